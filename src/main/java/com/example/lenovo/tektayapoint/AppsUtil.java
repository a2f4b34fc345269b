package com.example.lenovo.tektayapoint;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class AppsUtil {

    ///ANGKA DENGAN KOMA RIBUAN: "150000" -> "150,000"
    public static String generateMoneyFormat(String angka) {
        DecimalFormatSymbols simbol = new DecimalFormatSymbols();
        simbol.setGroupingSeparator(',');
        simbol.setDecimalSeparator('.');
        return new DecimalFormat("#,##0", simbol).format(Double.parseDouble(angka.trim()));
    }
}
