/*
 * Holds one goods row of a status detail, keeping the name, quantity and price as text exactly as
 * received; the fourth constructor argument is discarded.
 */
package com.example.lenovo.tektayapoint;

// refstatus_detail.php records are nmbarang~qty~harga~ket; ket is not shown.
public class detailstatusbarang {
    /**
     * The values are stored unchanged, with no parsing or formatting.
     */
    private String nmbarang;
    private String qty;
    private String harga;

    public detailstatusbarang(String nmbarang, String qty, String harga, String ket) {
        this.nmbarang = nmbarang;
        this.qty = qty;
        this.harga = harga;
    }
    public String getNmbarang() {
        return nmbarang;
    }
    public String getQty() {
        return qty;
    }
    public String getHarga() {
        return harga;
    }
}
