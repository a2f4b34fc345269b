/*
 * Holds one complaint-status record as six strings, read back through getters in the order the
 * constructor takes them. Nothing is parsed or checked here, so each field is exactly what the
 * caller passed, null or empty included.
 */
package com.example.lenovo.tektayapoint;

// refstatus_komplen.php records are tgl~ket~status~kategori~url~notiket.
public class konten_komplain {
    private String tgl;
    private String ket;
    private String status;
    private String kategori;
    private String url;
    private String notiket;

    public konten_komplain(String tgl, String ket, String status, String kategori, String url, String notiket) {
        this.tgl = tgl;
        this.ket = ket;
        this.status = status;
        this.kategori = kategori;
        this.url = url;
        this.notiket = notiket;
    }
    public String getTgl() {
        return tgl;
    }
    public String getKet() {
        return ket;
    }
    public String getStatus() {
        return status;
    }
    public String getKategori() {
        return kategori;
    }
    public String getUrl() {
        return url;
    }
    public String getNotiket() {
        return notiket;
    }
}
