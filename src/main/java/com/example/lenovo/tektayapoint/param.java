/*
 * Adds money formatting, random text, padding and local-clock helpers to parame. It also adds a
 * static message builder that forwards every argument to a new MessLokal. Each clock helper
 * formats the current moment afresh on every call, so two calls can fall on different sides of a
 * second or day boundary. rands draws from one shared SecureRandom.
 */
package com.example.lenovo.tektayapoint;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;

// The date, pad, money and MD5 helpers; nolkiri, TglNow, JamNow, MMDD, TglAsli, WaktuGMT and MD5 are parame's.
public class param extends parame {

    /**
     * A single generator shared by every rands call.
     */
    private static final SecureRandom acak = new SecureRandom();

    ///RUPIAH: ANGKA DENGAN TITIK RIBUAN
    public static String rupiah(String angka) {
        DecimalFormatSymbols simbol = new DecimalFormatSymbols();
        simbol.setGroupingSeparator('.');
        simbol.setDecimalSeparator(',');
        // Parsed as a double, then formatted with no decimals; DecimalFormat rounds half-even.
        // Example: "1500.5" gives 1.500 and "150000" gives 150.000. A non-numeric string throws
        // NumberFormatException.
        return new DecimalFormat("#,##0", simbol).format(Double.parseDouble(angka.trim()));
    }

    ///HURUF ACAK SEPANJANG jml DARI huruf
    public static String rands(String huruf, int jml) {
        StringBuilder a = new StringBuilder();
        for (int s = 0; s < jml; s++) {
            // Each character is drawn independently and uniformly from huruf, so repeats can
            // occur. An empty huruf makes nextInt(0) throw unless jml is zero.
            a.append(huruf.charAt(acak.nextInt(huruf.length())));
        }
        return a.toString();
    }

    /**
     * Repeats litera jml times; a zero or negative count gives an empty string. Example:
     * strString("0", 3) gives 000.
     */
    public static String strString(String litera, int jml) {
        StringBuilder a = new StringBuilder();
        for (int s = 0; s < jml; s++) {
            a.append(litera);
        }
        return a.toString();
    }

    private static String sekarang(String pola) {
        // Uses the device's default time zone and locale, with a new formatter on each call.
        return new SimpleDateFormat(pola).format(new Date());
    }

    public static String YYYY() {
        return sekarang("yyyy");
    }

    public static String JamAsli() {
        return sekarang("HH:mm:ss");
    }

    public static String TglJamCetak() {
        return sekarang("dd/MM/yyyy HH:mm:ss");
    }

    public static String TglJamfie() {
        return sekarang("yyyyMMdd_HHmmss");
    }

    ///yyyyMMdd -> dd/MM/yyyy
    public static String PecahTgl(String tgl) {
        // Characters 6–8 become the day, 4–6 the month and 0–4 the year. Input shorter than eight
        // characters throws StringIndexOutOfBoundsException.
        return tgl.substring(6, 8) + "/" + tgl.substring(4, 6) + "/" + tgl.substring(0, 4);
    }

    ///HHmmss -> HH:mm:ss
    public static String PecahJam(String jam) {
        // Takes characters 0–2, 2–4 and 4–6. Example: "093015" gives 09:30:15. Shorter input
        // throws StringIndexOutOfBoundsException.
        return jam.substring(0, 2) + ":" + jam.substring(2, 4) + ":" + jam.substring(4, 6);
    }

    public static String CreateMess(String mti, String pan, String processingCode, String amount, String transmissionDateTime, String traceNumber, String localTime, String localDate, String expiryDate,
                                    String settlementDate, String conversionDate, String merchantType, String acquiringInstitutionCode, String forwardingInstitutionCode, String responseCode,
                                    String feeAmount, String additionalAmounts, String additionalData, String settlementCurrency, String networkData,
                                    String posData, String privateData, String reservedData, String networkManagementCode, String nationalData) {
        // Static wrapper that builds each message with a new MessLokal, passing the arguments in
        // the same order.
        return new MessLokal().CreateMess(mti, pan, processingCode, amount, transmissionDateTime, traceNumber, localTime, localDate, expiryDate,
                settlementDate, conversionDate, merchantType, acquiringInstitutionCode, forwardingInstitutionCode, responseCode,
                feeAmount, additionalAmounts, additionalData, settlementCurrency, networkData, posData, privateData, reservedData, networkManagementCode, nationalData);
    }
}
