/*
 * Plain mutable holder of six String values for one payment choice, set through the constructor
 * and changed through matching setters. Nothing is checked or converted, so null, empty or
 * non-numeric text is stored and returned exactly as given.
 */
package com.example.lenovo.tektayapoint;

public class metodepay {
    private String url,persentasi,nmproduk,idpel,nominal,nominalpersentasi;

    /**
     * Argument order differs from the field list: nominalpersentasi comes third and nmproduk last,
     * and since all six are Strings a swapped call still compiles.
     */
    public metodepay(String url, String persentasi, String nominalpersentasi, String idpel, String nominal, String nmproduk) {
        this.url = url;
        this.persentasi = persentasi;
        this.idpel = idpel;
        this.nmproduk = nmproduk;
        this.nominal = nominal;
        this.nominalpersentasi = nominalpersentasi;
    }

    public String getPersentasi() {
        return persentasi;
    }

    public void setPersentasi(String persentasi) {
        this.persentasi = persentasi;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNmproduk() {
        return nmproduk;
    }

    public void setNmproduk(String nmproduk) {
        this.nmproduk = nmproduk;
    }

    public String getIdpel() {
        return idpel;
    }

    public void setIdpel(String idpel) {
        this.idpel = idpel;
    }

    public String getNominalpersentasi() {
        return nominalpersentasi;
    }

    public void setNominalpersentasi(String nominalpersentasi) {
        this.nominalpersentasi = nominalpersentasi;
    }
}
