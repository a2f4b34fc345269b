/*
 * Static helpers that format the current date and time as fixed-width strings, pad text to a
 * width, and turn text into a lowercase hex MD5 digest. Each date method builds its own
 * SimpleDateFormat on a new Date, so calls share no formatter state. WaktuGMT uses nolkiri for its
 * two-digit fields and ddminus to step back a day.
 */
package com.example.lenovo.tektayapoint;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class parame {



    /**
     * Appends spaces until the buffer reaches len. Input that is already len or longer comes back
     * as is and is never cut, e.g. strpad("ab",4) gives "ab  ".
     */
    public static String strpad(String litera, int len) {
        StringBuffer d = new StringBuffer(litera);
        while(d.length() < len)
            d.append(' ');
        return d.toString();
    }

    //HITUNG JUMLAH NOL KIRI
    public static String nolkiri(String isi,int tot)
    {String a="";
        int s=1,jml = 0;
        jml=tot-isi.length();
        for(s=1;s<=jml;s++)
        {
            a=a+"0";
        }

        a=a+isi;


        return a;
    }


   public static String TglAsli() {
        String tglb="";

        SimpleDateFormat TglB = new SimpleDateFormat("dd/MM/yyyy");
        Date time1 = new Date();
        tglb= TglB.format(time1);

        return tglb;
    }

    ///RETURN TANGGAL YYYYMMDD
    public static String TglNow() {
        String tglb="";

        SimpleDateFormat TglB = new SimpleDateFormat("yyyyMMdd");
        Date time1 = new Date();
        tglb= TglB.format(time1);

        return tglb;
    }

    ///RETURN TANGGAL MMDD
    public static String MMDD() {
        String tglb="";

        SimpleDateFormat TglB = new SimpleDateFormat("MMdd");
        Date time1 = new Date();
        tglb= TglB.format(time1);

        return tglb;
    }

    ///RETURN JAM SEKARANG
    public static  String  JamNow()
    {
        String jamb="";

        SimpleDateFormat JamB = new SimpleDateFormat("HHmmss");
        Date time1 = new Date();
        jamb= JamB.format(time1);

        return jamb;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the text's ISO-8859-1 bytes. That charset
     * gives one byte per character, which is why text.length() serves as the byte count.
     */
    public static  String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("MD5");
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        byte[] md5hash = md.digest();
        return convertToHex(md5hash);
    }

    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();

        for (int byteIdx = 0; byteIdx < data.length; byteIdx++) {

            // Starts with the high nibble. The do-while runs exactly twice and switches to the low
            // nibble after the first digit, so byte 0xA3 gives "a3".
            int halfbyte = (data[byteIdx] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = data[byteIdx] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Builds MMddHHmmss for the current time shifted seven hours back. Minutes and seconds pass
     * through untouched.
     */
    public static String WaktuGMT(){
        String tmnt="";
        String tdet="";
        SimpleDateFormat  Tmnt = new SimpleDateFormat("mm");
        SimpleDateFormat Tdet = new SimpleDateFormat("ss");
        SimpleDateFormat  Tjam = new SimpleDateFormat("HH");
        SimpleDateFormat  Ttgl = new SimpleDateFormat("dd");
        SimpleDateFormat  Tbln = new SimpleDateFormat("MM");
        Date time1 = new Date();

        long jam=Long.valueOf((Tjam.format(time1)));
        long tgl=Long.valueOf((Ttgl.format(time1)));
        long bln=Long.valueOf((Tbln.format(time1)));
        tmnt= Tmnt.format(time1);
        tdet= Tdet.format(time1);

        // Hours 0 to 6 wrap into the previous day. For example, 03 on day 01 of month 01 becomes
        // hour 20, and month 01 becomes 12, with the day taken from ddminus.
        if(jam< 7) {
            jam=(24+jam)-7;
            if(jam==24)
            {jam=0;}
            if(tgl==1)
            {   tgl=Long.valueOf(ddminus());

                if(bln==1)
                {bln=12;}
                else
                {bln=bln-1;}
            }
            else
            {tgl=tgl-1;}
        }
        else{jam=jam-7;}

        return nolkiri(String.valueOf(bln),2)+ nolkiri(String.valueOf(tgl),2)+nolkiri(String.valueOf(jam),2)+tmnt+tdet;
    }
    /**
     * Gives yesterday's two-digit day of month through Calendar, so month lengths and leap years
     * come from the calendar.
     */
    private static String ddminus(){
        String ttgl="";
        SimpleDateFormat Ttgl = new SimpleDateFormat("dd");
        Calendar cal = Calendar.getInstance();
        Date time1 = new Date();
        cal.add(Calendar.DATE, -1);
        ttgl= Ttgl.format(cal.getTime());
        return ttgl;
    }
}
