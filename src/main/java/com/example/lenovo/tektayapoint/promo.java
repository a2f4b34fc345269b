/*
 * Holds a promo's url and ket, fixed at construction and read through two getters.
 */
package com.example.lenovo.tektayapoint;

public class promo {
    private String url;
    private String ket;

    public promo(String url, String ket) {
        this.url = url;
        this.ket = ket;
    }
    public String getUrl() {
        return url;
    }
    public String getKet() {
        return ket;
    }
}
