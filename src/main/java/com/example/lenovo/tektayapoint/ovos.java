/*
 * A plain data holder for nine string fields of one transaction row, exposed through matching
 * getters and setters, with no validation or derived values.
 */
package com.example.lenovo.tektayapoint;

public class ovos {
    private  String produk;
    private  String idpel;
    private  String nama;
    private  String periode;
    private  String rptag ;
    private  String ket;
    private  String mess;
    private  String nominal;
    private  String nno;

    /**
     * Takes nno first and then the remaining fields in their declared order. All nine parameters
     * are String, so the compiler cannot catch swapped arguments, and callers must keep this
     * order.
     */
    public ovos(String nno, String produk, String idpel, String nama, String periode, String rptag, String ket, String mess, String nominal) {
        this.nno = nno;
        this.produk = produk;
        this.idpel = idpel;
        this.nama = nama;
        this.periode = periode;
        this.ket = ket;
        this.rptag = rptag;
        this.mess = mess;
        this.nominal = nominal;
    }

    public String getProduk() {
        return produk;
    }

    public void setProduk(String produk) {
        this.produk = produk;
    }

    public String getIdpel() {
        return idpel;
    }

    public void setIdpel(String idpel) {
        this.idpel = idpel;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public String getRptag() {
        return rptag;
    }

    public void setRptag(String rptag) {
        this.rptag = rptag;
    }

    public String getKet() {
        return ket;
    }

    public void setKet(String ket) {
        this.ket = ket;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getNno() {
        return nno;
    }

    public void setNno(String nno) {
        this.nno = nno;
    }
}
