/*
 * Holds one complaint status entry with status, date, message and time as text; the constructor
 * drops its fifth argument.
 */
package com.example.lenovo.tektayapoint;

// complaint refstatus_detail.php records are status~yyyyMMdd~pesan~jam~ket; ket is not shown.
public class detailstatuskomplain {
    private String status;
    private String tanggal;
    private String pesan;
    private String jam;

    public detailstatuskomplain(String status, String tanggal, String pesan, String jam, String ket) {
        this.status = status;
        // The date is kept as the raw text it was built from, and no date parsing happens here.
        this.tanggal = tanggal;
        this.pesan = pesan;
        this.jam = jam;
    }
    public String getTanggal() {
        return tanggal;
    }
    public String getJam() {
        return jam;
    }
    public String getStatus() {
        return status;
    }
    public String getPesan() {
        return pesan;
    }
}
