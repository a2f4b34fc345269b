/*
 * Holds process-wide session data, settings and reference names as static fields that any class
 * can read or overwrite directly, for example the OTP, device and location values that
 * ubahpasslupa joins into its request. Nothing here validates or synchronises access, so a value
 * is whatever the last writer stored and lasts only as long as the process. Fields without an
 * initialiser start as null, or zero for the int fields.
 */
package com.example.lenovo.tektayapoint;

import android.graphics.Bitmap;

public class umum {
    public static String VerApp = "0113";
    public static String BBit63;
    public static String BBit4;
    public static String BBit11;
    public static String BBit46;
    public static String Pmenu;
    public static String Hp_reg;
    public static String SN;
    public static String BKI;
    public static String PASS;
    public static String USER;
    public static String OTP;
    public static String Badm;
    public static String prodak;
    public static String B123;
    public static String Bno;
    public static String Bnomi;
    public static String Mresi;
    public static String Lkode;
    public static String Lidpel;
    public static String Tresi;
    public static String Lprod;
    public static String Lprod2;
    public static String Lbit11;
    public static String Lbit60;
    public static String Lbit62;
    public static String Mebit61;
    public static String Lbit46;
    public static String Lalamat;
    public static String Lbit63;
    public static String Lbit4;
    public static String Prog;
    public static String Jrpt;
    public static String Lket;
    public static Bitmap Logo;
    public static String Mbit62;
    public static String BBit62;
    public static String Rrk;
    public static String Rrinci;
    public static String Rrekap;
    public static String Rpoint;
    public static String HakAkses;
    public static String NamaLogo;
    public static String simpanandesa;
    public static String KdAgent;
    public static String NamaAgent;
    public static String KdMbis;
    public static String KdMain;
    public static String KdBank;
    public static String NamaBank;
    public static String nmbannk;
    public static String dtempat;
    public static String dtanggal;
    public static String dnama;
    public static String dalamat;
    public static String dprov;
    public static String dkota;
    public static String dpekerjaan;
    public static String dnoktp;
    public static String demail;
    public static String dnohp;
    public static String dibu;
    public static String dKdBank;
    public static String dKdMain;
    public static String dKdMbis;
    public static String BBBit63;
    /**
     * Used by ubahpasslupa as one input to the hash it sends with the password change request.
     */
    public static String lupahp;
    public static String Customerid="";
    public static String akses="";
    public static String pesan;
    public static String kdst="0";
    public static String akunprimier="200";

    /**
     * Text that callers can show when a server call times out.
     */
    public static String timeout="SERVER TIDAK RESPON !";

    public static String almurl;
    public static String urlkomplain;
    public static String PKdPrd="";
    public static String URL;
    public static String b50;
    public static String menukol;

    /**
     * These fixed strings are reference names that other classes look up; mt holds the same string
     * as kp_dt.
     */
    public static String fn="reffinance";
    public static String pln="refpln";
    public static String pdam="refpdam";
    public static String ks="refbjsks_m";
    public static String tel="reftelko";
    public static String pb="refpbb";
    public static String tv="reftv";
    public static String hp="refpascahp";
    public static String as="refasuransi";
    public static String tvpra="reftvpra";
    public static String vc="refvoucher";
    public static String tk="reftoko";
    public static String km="refkom";
    public static String tp="reftukarpoint";
    public static String pm="promo";
    public static String lb3="580015";
    public static String lbotp="582015";
    public static String pls="refdenompulsa_v3";
    public static String spl1="splash1";
    public static String spl2="splash2";
    public static String lg="logobaru";
    public static String repbeli="refprdbeli_m";
    public static String kp="lapor";
    public static String kp_st="refstatus_komplen";
    public static String kp_dt="refstatus_detail";
    public static String mt="refstatus_detail";


    /**
     * Static counters default to zero except TOpay, which starts at 20; any class may change them.
     */
    public static int TOpos=0;
    public static int TOpre=0;
    public static int TOpay=20;
    public static int sp = 0;



    public static String nmtoko;
    public static String nmkom;
    public static String pengumuman="";
    public static int peng=0;

    public static int selisihmenit=0;
    public static int qty=0;
    public static String serial;
    public static String biaya;
    public static String Imei;
    public static String url;
    public static String almt;
    public static String saldo;
    public static String qrcode;
    public static int biayaongkir=0;
    public static String saldowaj;
    public static String saldopok;
    public static String userid;
    public static String linkkomplen;
    /**
     * Read by ubahpasslupa both inside its joined request field and as a separate CreateMess
     * argument.
     */
    public static String OTPPoho;
    public static String botp;
    public static String wurl;
    public static String bagama;
    public static String gps;
    public static String kdkorwil_reg;
    public static String email_reg;
    public static String nama_reg;
    public static String kdtoko;
    public static String jeniskelamin;
    public static String jambuka;
    public static String jamtutup;
    public static String jamkeluar;
    public static String kdkategori;
    /**
     * Unlike the rest, this field is not static, so reading it requires a umum instance.
     */
    public String iphttp="203.0.113.10:55080";

    /**
     * Setter for the static nmbannk field; Java allows a method and a field to share one name
     * because they live in separate namespaces.
     */
    public static void nmbannk(String namabank) {
        nmbannk = namabank;
    }
}
