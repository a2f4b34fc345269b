/*
 * Holds one transaction-status row as three unchanging strings: date, order number and total. The
 * total stays raw text, with no money formatting applied.
 */
package com.example.lenovo.tektayapoint;

// refstatus_trx.php records are tanggal~noorder~total.
public class konten_status {
    private String tanggal;
    private String noorder;
    private String total;

    public konten_status(String tanggal, String noorder, String total) {
        this.tanggal = tanggal;
        this.noorder = noorder;
        this.total = total;
    }
    public String getTanggal() {
        return tanggal;
    }
    public String getNoorder() {
        return noorder;
    }
    public String getTotal() {
        return total;
    }
}
