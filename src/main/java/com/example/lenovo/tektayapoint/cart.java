/*
 * Mutable value holder for one cart line. It has eight String fields, each with its own getter and
 * setter, and no validation or conversion.
 */
package com.example.lenovo.tektayapoint;

public class cart {
    /**
     * Price and quantity are kept as text, so any arithmetic needs the caller to parse them first.
     */
    private String kdtoko,kdkategori,kdbarang,nmbarang,jmlbarang,urlbarang,nno,harga;

    /**
     * The parameter order (nno, kdtoko, kdkategori, kdbarang, nmbarang, harga, jmlbarang,
     * urlbarang) differs from the field order. Since all are Strings, a swapped argument still
     * compiles.
     */
    public cart(String nno, String kdtoko, String kdkategori, String kdbarang, String nmbarang, String harga, String jmlbarang, String urlbarang) {
        this.kdbarang = kdbarang;
        this.kdtoko = kdtoko;
        this.nmbarang = nmbarang;
        this.harga = harga;
        this.jmlbarang = jmlbarang;
        this.urlbarang = urlbarang;
        this.nno = nno;
        this.kdkategori = kdkategori;
    }

    public String getKdtoko() {
        return kdtoko;
    }

    public void setKdtoko(String kdtoko) {
        this.kdtoko = kdtoko;
    }

    public String getKdbarang() {
        return kdbarang;
    }

    public void setKdbarang(String kdbarang) {
        this.kdbarang = kdbarang;
    }

    public String getNmbarang() {
        return nmbarang;
    }

    public void setNmbarang(String nmbarang) {
        this.nmbarang = nmbarang;
    }

    public String getJmlbarang() {
        return jmlbarang;
    }

    public void setJmlbarang(String jmlbarang) {
        this.jmlbarang = jmlbarang;
    }

    public String getUrlbarang() {
        return urlbarang;
    }

    public void setUrlbarang(String urlbarang) {
        this.urlbarang = urlbarang;
    }

    public String getHarga() {
        return harga;
    }

    public void setHarga(String harga) {
        this.harga = harga;
    }

    public String getNno() {
        return nno;
    }

    public void setNno(String nno) {
        this.nno = nno;
    }

    public String getKdkategori() {
        return kdkategori;
    }

    public void setKdkategori(String kdkategori) {
        this.kdkategori = kdkategori;
    }
}
