/*
 * Holds fixed alert texts for empty-input and no-response cases, plus two pipe-joined strings
 * built from umum's session fields.
 */
package com.example.lenovo.tektayapoint;

public class validasi {
    public static String idpel = "IDPEL Tidak Boleh Kosong !";
    public static String timeout = "SERVER TIDAK RESPON !";
    public static String prod = "Produk Tidak Boleh Kosong ! !";
    public static String prodnot = "Data Tidak Ada !";
    public static String otp = "OTP Tidak Boleh Kosong !";
    /**
     * Built once, when the class first loads, so later changes to umum are not reflected here.
     * prmv is rebuilt for each instance.
     */
    public static String prm =
            umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.USER + "|" + umum.PASS + "|" + umum.OTP + "|" + umum.Imei;
    String prmv =
            umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;

}
