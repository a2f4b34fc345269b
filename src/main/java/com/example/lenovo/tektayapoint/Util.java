/*
 * Static fields that any screen can read and write, such as printerName, which SetPrinter sets.
 * There are also two helpers: one opens a fixed web page with an ACTION_VIEW intent and one
 * formats a price.
 */
package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.DecimalFormat;
import java.util.HashMap;

public class Util {

    public static boolean isAdvice = false;
    public static String myUsername;
    public static String myPass;
    public static String myToken;
    public static String msgPayReq;
    public static String cetakUlang;
    public static String refNumAdvice;
    public static String enableTestPrint;
    public static String deviceID;
    public static String phoneNumber;
    public static HashMap<String, String> advMsgArr = new HashMap<>();
    public static int retPrinter = -1;
    public static HashMap<String, String> arrRefNumAdv = new HashMap<>();
    /**
     * Starts as "" so that readers get an empty name, not null, before a printer is chosen.
     */
    public static String printerName = "";
    public static HashMap<String, String> uniqueAdvMsgArr = new HashMap<>();
    public static String newsText;
    public static String bankName;
    public static String myBalance;
    public static String nickname;

    public static void goToWeb(Context context) {
        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.pln.co.id"));
        context.startActivity(viewIntent);
    }

    /**
     * Groups thousands and always shows two decimals with no required integer digit, using the
     * default locale's symbols; 1234567.5 becomes "1,234,567.50" and 0.5 becomes ".50".
     */
    public static String priceWithDecimal (Double price) {
        DecimalFormat formatter = new DecimalFormat("###,###,###.00");
        return formatter.format(price);
    }



}
