/*
 * Builds the requests the screens send. reqU fetches a reference page over HTTPS and returns its
 * body as one string. reqinq, reqpay and reqinqlgn build 0200 message texts with param.CreateMess
 * and leave the sending to the caller. The three message builders share one scheme: b46 packs PIN,
 * OTP, device id and location into pipe-separated slots, and b47 is an MD5 over time, date,
 * processing code, user and kunci. All of them read login state from umum's static fields, so
 * those fields must be set before a call.
 */
package com.example.lenovo.tektayapoint;

import org.apache.commons.codec.binary.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;

// The requests the screens share: the HTTPS reference GETs and the socket inquiry, payment and login texts.
public class paramater {

    /**
     * Base address; nama and the .php suffix are appended directly after its trailing slash.
     */
    static String urlref = "https://api.backend.example:8989/ksp-prod/";
    static String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    static String kunci = "SALT_PLACEHOLDER";

    ///GET <nama>.php?id=<acak+Base64(prm)+acak+MD5>, BALASAN TANPA PEMISAH BARIS, "" BILA GAGAL
    public static String reqU(String prm, String nama) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // commons-codec's encodeBase64 adds no line breaks, so the whole id value stays on one
        // line of the URL.
        String st = param.rands(ch, 5) + new String(Base64.encodeBase64(prm.getBytes())) + param.rands(ch, 5)
                + param.MD5(umum.USER + param.TglNow());
        String result = "";
        try {
            URLConnection conn = new URL(urlref + nama + ".php?id=" + st).openConnection();
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            try {
                String line;
                // readLine strips line ends, so a reply of the lines "A" and "B" comes back as
                // "AB".
                while ((line = rd.readLine()) != null) {
                    result += line;
                }
            } finally {
                rd.close();
            }
        } catch (IOException e) {
            // Any IOException, from connecting or from reading, returns the same empty string that
            // a blank page would.
            return "";
        }
        return result;
    }

    public static String pls(String prm, String nama) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Sends the same request as reqU and returns the same result.
        return reqU(prm, nama);
    }

    ///INQUIRY 0200/380000
    public static String reqinq(String idpel, String prod, String b50, String b63, String amount) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // tjam is read once so that the time hashed into b47 matches the seventh CreateMess
        // argument; the sixth argument is a fresh JamNow call and can differ if the second changes
        // between the calls.
        String tjam = param.JamNow();
        // Example: PASS "123456", OTP "X", Imei "I", gps "G" give "123456|X| |I|G"; the third slot
        // is a single space.
        String b46 = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei + "|" + umum.gps;
        String b47 = param.MD5(tjam + param.TglNow() + "380000" + umum.USER + kunci);
        return param.CreateMess("0200", "0" + umum.B123 + "|" + umum.OTP, "380000", amount, param.WaktuGMT(), param.JamNow(), tjam, param.MMDD(), "", "", "",
                umum.VerApp, umum.USER, "", "", b46, b47, idpel, b50, umum.Imei, "CC0" + prod, umum.Mbit62, b63, "b", "");
    }

    ///PAYMENT 0200/170000
    public static String reqpay(String idpel, String amount, String b11, String b50, String b60, String prod, String b62, String ket) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Unlike reqinq, the sixth argument here is the caller's b11 and not the current time.
        String tjam = param.JamNow();
        String b46 = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei + "|" + umum.gps;
        String b47 = param.MD5(tjam + param.TglNow() + "170000" + umum.USER + kunci);
        return param.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", amount, param.WaktuGMT(), b11, tjam, param.MMDD(), "", "", "",
                umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, idpel, b50, b60, "CC0" + prod, b62, ket, "b", "");
    }

    ///LOGIN 0200/<pc>
    public static String reqinqlgn(String user, String pc, String b63) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String tjam = param.JamNow();
        String b46 = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei + "|" + umum.gps;
        // The pc and user passed in take the place of the fixed processing code and umum.USER,
        // both in this hash and in the message itself.
        String b47 = param.MD5(tjam + param.TglNow() + pc + user + kunci);
        return param.CreateMess("0200", "", pc, "", param.WaktuGMT(), param.JamNow(), tjam, param.MMDD(), "", "", "",
                umum.VerApp, user, "", "", b46, b47, "", "", umum.Imei, "", "", b63, "b", "");
    }
}
