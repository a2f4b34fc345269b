/*
 * Keeps the status, tanggal and jam of one record, fixed at construction and read through getters.
 */
package com.example.lenovo.tektayapoint;

// refstatus_barang.php records are status~yyyyMMdd~HHmmss~ket1~ket2; ket1 and ket2 are not shown.
public class statusdetail {
    private String status;
    private String tanggal;
    private String jam;

    /**
     * ket1 and ket2 are accepted in record order but discarded.
     */
    public statusdetail(String status, String tanggal, String jam, String ket1, String ket2) {
        this.status = status;
        this.tanggal = tanggal;
        this.jam = jam;
    }
    public String getStatus() {
        return status;
    }
    public String getTanggal() {
        return tanggal;
    }
    public String getJam() {
        return jam;
    }
}
