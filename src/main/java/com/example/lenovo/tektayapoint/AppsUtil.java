package com.example.lenovo.tektayapoint;

public class AppsUtil {

    ///ANGKA DENGAN KOMA RIBUAN: "150000" -> "150,000" (param.rupiah with commas for its dots)
    public static String generateMoneyFormat(String angka) {
        return param.rupiah(angka).replace('.', ',');
    }
}
