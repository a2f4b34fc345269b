/*
 * Holds one category as three mutable strings, kdkategori, nmkategori and gmkategori, with a plain
 * getter and setter for each.
 */
package com.example.lenovo.tektayapoint;

public class kategori {
    private String nmkategori,gmkategori,kdkategori;
    /**
     * Arguments arrive as kdkategori, nmkategori, gmkategori, which differs from the order the
     * fields are declared, so callers must follow this parameter order.
     */
    public kategori(String kdkategori, String nmkategori, String gmkategori) {
        this.kdkategori = kdkategori;
        this.gmkategori = gmkategori;
        this.nmkategori = nmkategori;
    }
    public String getKdkategori() {
        return kdkategori;
    }
    public void setKdkategori(String kdkategori) {
        this.kdkategori = kdkategori;
    }

    public String getNmkategori() {
        return nmkategori;
    }
    public void setNmkategori(String nmkategori) {
        this.nmkategori = nmkategori;
    }
    public String getGmkategori(){
        return gmkategori;
    }
    public void setGmkategori(String gmkategori) {
        this.gmkategori = gmkategori;
    }

}
