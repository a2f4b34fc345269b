/*
 * A plain data holder for one shop record. The constructor sets all nine string fields together,
 * and each field has a getter and setter with no checks, so null or any text is kept as given.
 */
package com.example.lenovo.tektayapoint;

public class warung {
    private String kdtoko;
    private String gmtoko;
    private String nmtoko;
    private String alamat;
    private String jambuka;
    private String jamtutup;
    private String buka;
    private String logowarung;
    private String ongkir;
    /**
     * The parameter order differs from the field order: the name comes second and gmtoko fourth.
     * Callers must follow this signature, not the field list.
     */
    public warung(String kdtoko, String nmtoko, String alamat, String gmtoko, String jambuka, String jamtutup, String buka, String logowarung, String ongkir) {
        this.kdtoko = kdtoko;
        this.gmtoko = gmtoko;
        this.nmtoko = nmtoko;
        this.alamat = alamat;
        this.jambuka = jambuka;
        this.jamtutup = jamtutup;
        this.buka = buka;
        this.logowarung = logowarung;
        this.ongkir = ongkir;
    }
    public String getKdtoko() {
        return kdtoko;
    }
    /**
     * Each setter replaces a single field. Nothing links the fields, so, for example, opening and
     * closing hours are never compared.
     */
    public void setKdtoko(String kdtoko) {
        this.kdtoko = kdtoko;
    }
    public String getNmtoko() {
        return nmtoko;
    }
    public void setNmtoko(String nmtoko) {
        this.nmtoko = nmtoko;
    }
    public String getGmtoko() {
        return gmtoko;
    }
    public void setGmtoko(String gmtoko) {
        this.gmtoko = gmtoko;
    }
    public String getAlamat() {
        return alamat;
    }
    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }
    public String getJambuka() {
        return jambuka;
    }
    public void setJambuka(String jambuka) {
        this.jambuka = jambuka;
    }
    public String getJamtutup() {
        return jamtutup;
    }
    public void setJamtutup(String jamtutup) {
        this.jamtutup = jamtutup;
    }
    public String getBuka() {
        return buka;
    }
    public void setBuka(String buka) {
        this.buka = buka;
    }
    public String getLogowarung() {
        return logowarung;
    }
    public void setLogowarung(String logowarung) {
        this.logowarung = logowarung;
    }
    public String getOngkir() {
        return ongkir;
    }
    public void setOngkir(String ongkir) {
        this.ongkir = ongkir;
    }
}
