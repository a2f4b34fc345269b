/*
 * Holds one item's data entirely as strings, with getters and setters and no parsing or
 * validation.
 */
package com.example.lenovo.tektayapoint;

public class barang {
  private String kdbarang;
  private String kdkategori;
  private String nmbarang;
  private String harga;
  private String hargajual;
  private String ket;
  private String status;
  private String urlbarang;
  private String diskon;
  /**
   * Not set by the constructor, so getNNo returns null until setNNo is called.
   */
  private String nNo;

    /**
     * The parameter order differs from the field order (ket and urlbarang come before status, and
     * diskon before hargajual), so callers must pass arguments in exactly this sequence; swapping
     * two of them compiles without error because all are Strings.
     */
    public barang(String kdbarang, String kdkategori, String nmbarang, String harga, String ket, String urlbarang, String status,String diskon,String hargajual) {
        this.kdbarang = kdbarang;
        this.urlbarang = urlbarang;
        this.nmbarang = nmbarang;
        this.harga = harga;
        this.kdkategori = kdkategori;
        this.hargajual = hargajual;
        this.diskon = diskon;
        this.ket = ket;
        this.status = status;

    }

    public String getKdbarang() {
        return kdbarang;
    }

    public void setKdbarang(String kdbarang) {
        this.kdbarang = kdbarang;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNmbarang() {
        return nmbarang;
    }

    public void setNmbarang(String nmbarang) {
        this.nmbarang = nmbarang;
    }

    public String getUrlbarang() {
        return urlbarang;
    }

    public void setUrlbarang(String urlbarang) {
        this.urlbarang = urlbarang;
    }

    public String getKdkategori() {
        return kdkategori;
    }

    public void setKdkategori(String kdkategori) {
        this.kdkategori = kdkategori;
    }

    public String getHarga() {
        return harga;
    }

    public void setHarga(String harga) {
        this.harga = harga;
    }

    public void setKet(String ket) {
        this.ket = ket;
    }

    public String getKet() {
        return ket;
    }

    public String getNNo() {
        return nNo;
    }

    public void setNNo(String NNo) {
        this.nNo = NNo;
    }

    public String getDiskon() {
        return diskon;
    }

    public void setDiskon(String diskon) {
        this.diskon = diskon;
    }

    public String getHargajual() {
        return hargajual;
    }

    public void setHargajual(String hargajual) {
        this.hargajual = hargajual;
    }
}
