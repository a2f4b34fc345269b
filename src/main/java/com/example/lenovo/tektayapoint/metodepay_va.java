/*
 * Holds seven String values for one payment choice, with the same set of values and constructor
 * order as metodepay_kk. Values are stored as given and read or replaced through getters and
 * setters, with no conversion, so numeric amounts remain text and nulls are kept.
 */
package com.example.lenovo.tektayapoint;

public class metodepay_va {
    private String kdbank,nmbank,url,admin,nmproduk,idpel,nominal;
    /**
     * The order is kdbank, nmbank, url, idpel, nominal, nmproduk, admin; because every parameter
     * is a String, a misordered call compiles and stores values in the wrong fields.
     */
    public metodepay_va(String kdbank, String nmbank, String url, String idpel, String nominal, String nmproduk, String admin) {
        this.url = url;
        this.nmbank = nmbank;
        this.idpel = idpel;
        this.nmproduk = nmproduk;
        this.nominal = nominal;
        this.kdbank = kdbank;
        this.admin = admin;
    }

    public String getNmbank() {
        return nmbank;
    }

    public void setNmbank(String nmbank) {
        this.nmbank = nmbank;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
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

    public String getKdbank() {
        return kdbank;
    }

    public void setKdbank(String kdbank) {
        this.kdbank = kdbank;
    }
}
