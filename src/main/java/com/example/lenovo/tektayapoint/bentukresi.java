/*
 * Builds printable receipts and reports as single strings from delimited data strings. Each static
 * method splits its inputs on a separator ('|', '~', ':', '#', '=' or '*') and joins fixed labels
 * and fields into lines. Columns are padded with parameter.strkiri and parameter.strkanan, and
 * amounts are formatted with param.rupiah. Every receipt builder except resipdambali_4 ends with
 * the user, date and time lines and then a param.MD5 line. The report builders loop over
 * '|'-separated records, add up totals, and read umum.USER; the receipts also read umum.NamaBank
 * or umum.Mresi, and no method depends on another having been called first.
 */
package com.example.lenovo.tektayapoint;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Has no fields; each method's output depends only on its arguments and on what umum and param
 * return when it runs.
 */
public class bentukresi {

    /**
     * Builds the electricity-bill receipt as newline-separated lines. mref must contain a ':' and
     * t10 must split into at least three '~' parts; otherwise the indexing below throws
     * ArrayIndexOutOfBoundsException. The result has the same layout as resiplngabungpdf but uses
     * '\n' as the line separator.
     */
    public static String resiplngabung(String tgltrx, String jamtrx, String cu, int selisih, String t10, String t6, String tjmlbill,
                                       String tidpel, String tnama, String tbln, String tstan, String ttarif, String tnonsub, String trptag,
                                       String mref,String tadm, String ttotal, String uid, String uresi)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String ket1, b;
        String[] tref = mref.split("\\:");

        // A positive arrears count prints the remaining-arrears sentence with the count passed
        // through parame.nolkiri at width 2. Zero or a negative count prints the thank-you text
        // instead.
        if (selisih>0) {
            ket1 = "Anda masih memiliki sisa tunggakan " + parame.nolkiri(String.valueOf(selisih),2) +" bulan" ;

        } else {
            ket1 = "Terima kasih" ;

        }

        // The first three '~' parts of t10 become the three centred closing lines at the end of
        // the receipt.
        String[] ketresi = t10.split("\\~");

        String ket4 = "PLN menyatakan struk ini sbg";
        String ket6 = "bukti pembayaran yang sah" ;

        String jdl = "STRUK PEMBAYARAN TAG.LISTRIK";
        new umum();
        // The padding width is (34 - length) / 2, which centres text on a 34-column line. For
        // example, the 28-character title gets (34 - 28) / 2 = 3 columns of padding.
        b = parameter.strkanan("", (34 - umum.NamaBank.length()) / 2) + umum.NamaBank + "\n";
        b += parameter.strkanan("", (34 - jdl.length()) / 2) + jdl + "\n\n";

        // Labels are padded to 10, 11 or 12 columns. The colons line up only as far as those
        // widths match the label lengths; "STAND METER" is 11 characters long and is given 12.
        b += parameter.strkiri("IDPEL",10) + ": " + tidpel + "\n";
        b += parameter.strkiri("BL/TH",10) + ": " + tbln + "\n";
        b += parameter.strkiri("NAMA",10) + ": " + tnama + "\n";
        b += parameter.strkiri("STAND METER",12) + ": " + tstan + "\n";
        b += parameter.strkiri("TARIF/DAYA",10) + ": " + ttarif.trim()+ " VA\n";
        b += parameter.strkiri("RP TAG PLN",11) + ": Rp." + parameter.strkanan(param.rupiah(trptag),12) + "\n";
        // The reference label and its value go on two separate lines, each trimmed, followed by a
        // blank line.
        b += tref[0].trim() + " : " + "\n" + tref[1].trim() + "\n\n" ;

        b += parameter.strkanan("", (34 - ket4.length()) / 2) + ket4 + "\n";
        // Integer division rounds the padding down. The 25-character ket6 gets (34 - 25) / 2 = 4
        // columns, not 4.5.
        b += parameter.strkanan("", (34 - ket6.length()) / 2) + ket6 + "\n\n";
        b += parameter.strkiri("ADMIN BANK",11) + ": Rp." + parameter.strkanan(param.rupiah(tadm),12) + "\n";
        b += parameter.strkiri("TOTAL BAYAR", 11) + ": Rp." + parameter.strkanan(param.rupiah(ttotal),12) + "\n\n\n";
        b += parameter.strkanan("", (34 - ket1.length()) / 2) + ket1 + "\n";
        b += parameter.strkanan("", (34 - ketresi[0].trim().length()) / 2) + ketresi[0].trim() + "\n";
        b += parameter.strkanan("", (34 - ketresi[1].trim().length()) / 2) + ketresi[1].trim() + "\n";
        b += parameter.strkanan("", (34 - ketresi[2].trim().length()) / 2) + ketresi[2].trim() + "\n\n\n";

        // The footer is the receipt number joined to umum.USER with '-', then the formatted date
        // and time with cu after '/'.
        b += uresi +"-"+ umum.USER + "\n";
        b += param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "/" + cu + "\n";
        // The last line is param.MD5 of umum.USER + tgltrx + jamtrx + uresi + "ttyjava",
        // concatenated in exactly that order. Changing any of these parts or their order changes
        // the printed value.
        b +=  param.MD5(umum.USER + tgltrx + jamtrx + uresi +"ttyjava")+"\n";

        return b;
    }

    /**
     * Produces the same receipt as resiplngabung, but joins lines with '|' instead of '\n', and "|
     * |" stands for a blank line. It uses the longer title and notice texts and pads the ID, name
     * and tariff values to 24 columns so that every line has a fixed width. The mref and t10 rules
     * from resiplngabung apply here too.
     */
    public static String resiplngabungpdf(String tgltrx, String jamtrx, String cu, int selisih, String t10, String t6, String tjmlbill,
                                          String tidpel, String tnama, String tbln, String tstan, String ttarif, String tnonsub, String trptag,
                                          String mref,String tadm, String ttotal, String uid, String uresi)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String ket1, b;
        String[] tref = mref.split("\\:");

        if (selisih>0) {
            ket1 = "Anda masih memiliki sisa tunggakan " + parame.nolkiri(String.valueOf(selisih),2) +" bulan" ;

        } else {
            ket1 = "Terima kasih" ;

        }

        String[] ketresi = t10.split("\\~");

        String ket4 = "PLN menyatakan struk ini sebagai";
        String ket6 = "bukti pembayaran yang sah." ;

        String jdl = "STRUK PEMBAYARAN TAGIHAN LISTRIK";
        new umum();

        b = parameter.strkanan("", (34 - umum.NamaBank.length()) / 2) + umum.NamaBank + "|";
        b += parameter.strkanan("", (34 - jdl.length()) / 2) + jdl + "| |";

        // Only the IDPEL line starts with an extra space.
        b += " "+parameter.strkiri("IDPEL",10) + ": " + parameter.strkiri(tidpel,24) + "|";
        b += parameter.strkiri("BL/TH",10) + ": " + tbln + "|";
        b += parameter.strkiri("NAMA",10) + ": " + parameter.strkiri(tnama,24) + "|";
        b += parameter.strkiri("STAND METER",12) + ": " + tstan + "|";
        b += parameter.strkiri("TARIF/DAYA",10) + ": " + parameter.strkiri(ttarif.trim()+ " VA",24) + "|";
        b += parameter.strkiri("RP TAG PLN",10) + ": Rp." + parameter.strkanan(param.rupiah(trptag),16) + "|";
        // Unlike resiplngabung, the label is padded to 10 columns and the value after ':' is not
        // trimmed, so any leading space from mref stays in the output.
        b += parameter.strkiri(tref[0].trim(),10) + ": " + tref[1] + " |" ;

        b += parameter.strkanan("", (34 - ket4.length()) / 2) + ket4 + "|";
        b += parameter.strkanan("", (34 - ket6.length()) / 2) + ket6 + "| |";
        // Amounts here are right-aligned in 16 columns instead of 12.
        b += parameter.strkiri("ADMIN BANK ",12) + ": Rp." + parameter.strkanan(param.rupiah(tadm),16) + "|";
        b += parameter.strkiri("TOTAL BAYAR ", 12) + ": Rp." + parameter.strkanan(param.rupiah(ttotal),16) + "| |";
        b += parameter.strkanan("", (34 - ket1.length()) / 2) + ket1 + "|";
        b += parameter.strkanan("", (34 - ketresi[0].trim().length()) / 2) + ketresi[0].trim() + "|";
        b += parameter.strkanan("", (34 - ketresi[1].trim().length()) / 2) + ketresi[1].trim() + "|";
        // The trailing "| | | " adds empty segments before the footer, matching the three blank
        // lines in the newline version.
        b += parameter.strkanan("", (34 - ketresi[2].trim().length()) / 2) + ketresi[2].trim() + "| | | ";

        // The footer has the same three parts as resiplngabung; the hash uses the same inputs, so
        // both variants print the same value for the same transaction.
        b += uresi +"-"+ umum.USER + "|";
        b += param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "/" + cu + "|";
        b +=  param.MD5(umum.USER + tgltrx + jamtrx + uresi +"ttyjava")+"|";

        return b;
    }


    /**
     * Builds a receipt from two '|'-separated strings whose entries are aligned by index. b60 must
     * have at least 17 entries and b61 at least 14.
     */
    public static String resimultilembar_4(String tgltrx, String jamtrx, String cu, String sbit60, String sbit61)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String b;
        String[] b60 = sbit60.split("\\|");
        String[] b61 = sbit61.split("\\|");
        new umum();

        // b60[0] and b60[2] are centred as the header; b60[1] is not printed.
        b = parameter.strkanan("", (34 - b60[0].length()) / 2) + b60[0] + "\n";
        b += parameter.strkanan("", (34 - b60[2].length()) / 2) + b60[2] + "\n\n";
        // Each body line joins the entry with the same index from both strings, b60[i] directly
        // followed by b61[i], for i from 3 to 13. Shifting either string by one entry misaligns
        // every line.
        b += b60[3] + b61[3] + "\n";
        b += b60[4] + b61[4] + "\n";
        b += b60[5] + b61[5] + "\n";
        b += b60[6] + b61[6] + "\n";
        b += b60[7] + b61[7] + "\n";
        b += b60[8] + b61[8] + "\n";
        b += b60[9] + b61[9] + "\n";
        b += b60[10] + b61[10] + "\n";
        b += b60[11] + b61[11] + "\n";
        b += b60[12] + b61[12] + "\n";
        b += b60[13] + b61[13] + "\n\n\n";

        // b60[14] to b60[16] are centred as the closing text.
        b += parameter.strkanan("", (34 - b60[14].length()) / 2) + b60[14] + "\n";
        b += parameter.strkanan("", (34 - b60[15].length()) / 2) + b60[15] + "\n";
        b += parameter.strkanan("", (34 - b60[16].length()) / 2) + b60[16] + "\n\n\n";

        // The first footer line is umum.USER with the date and time formatted by param.PecahTgl
        // and param.PecahJam. The second uses param.TglAsli and param.JamAsli, which take no
        // arguments, with cu after '/'.
        b += umum.USER + " " + param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "\n";
        b += param.TglAsli() + " " + param.JamAsli() + "/" + cu + "\n";
        // Here the hash input uses b60[2], the second header entry, in place of a receipt number.
        b += param.MD5(umum.USER + tgltrx + jamtrx + b60[2] +"ttyjava")+"\n\n";
        return b;
    }

    /**
     * Builds a receipt from one '|'-separated string under the bank name Nmbank. b61 needs at
     * least 16 entries.
     */
    public static String resimulti_ecash(String tgltrx, String jamtrx, String cu, String sbit61, String Nmbank)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String b;
        String[] b61 = sbit61.split("\\|");

        b = parameter.strkanan("", (34 - Nmbank.length()) / 2) + Nmbank + "\n";
        b += parameter.strkanan("", (34 - b61[1].length()) / 2) + b61[1] + "\n\n";
        b += b61[2]  +"\n";
        b += b61[3]  +"\n";
        b += b61[4]  +"\n";
        b += b61[5]  +"\n";
        b += b61[6]  +"\n";
        b += b61[7]  +"\n";
        b += b61[8]  +"\n";
        b += b61[9]  +"\n";
        b += b61[10]  +"\n\n";

        b += "\n";
        // An extra blank line separates the body from the five centred closing lines b61[11] to
        // b61[15].
        b += parameter.strkanan("", (34 - b61[11].length()) / 2) + b61[11] + "\n";
        b += parameter.strkanan("", (34 - b61[12].length()) / 2) + b61[12] + "\n";
        b += parameter.strkanan("", (34 - b61[13].length()) / 2) + b61[13] + "\n";
        b += parameter.strkanan("", (34 - b61[14].length()) / 2) + b61[14] + "\n";
        b += parameter.strkanan("", (34 - b61[15].length()) / 2) + b61[15] + "\n\n\n";

        b += umum.USER + " " + param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "\n";
        b += param.TglAsli() + " " + param.JamAsli() + "/" + cu + "\n";
        // The hash takes b61[2], the first body line.
        b += param.MD5(umum.USER + tgltrx + jamtrx + b61[2] +"ttyjava")+"\n\n";
        return b;
    }

    /**
     * Builds a receipt that starts with the centred b60[1] and no bank-name line. b60 needs at
     * least 16 entries.
     */
    public static String resimulti_4(String tgltrx, String jamtrx, String cu, String sbit60, String Nmbank)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String b;
        String[] b60 = sbit60.split("\\|");

        b = parameter.strkanan("", (34 - b60[1].length()) / 2) + b60[1] + "\n\n";
        // b60[2] to b60[12] are printed as received, then "\n\n" adds two blank lines before the
        // centred lines b60[13] to b60[15].
        b += b60[2]  +"\n";
        b += b60[3]  +"\n";
        b += b60[4]  +"\n";
        b += b60[5]  +"\n";
        b += b60[6]  +"\n";
        b += b60[7]  +"\n";
        b += b60[8]  +"\n";
        b += b60[9]  +"\n";
        b += b60[10]  +"\n";
        b += b60[11]  +"\n";
        b += b60[12]  +"\n";
        b += "\n\n";

        b += parameter.strkanan("", (34 - b60[13].length()) / 2) + b60[13] + "\n";
        b += parameter.strkanan("", (34 - b60[14].length()) / 2) + b60[14] + "\n";
        b += parameter.strkanan("", (34 - b60[15].length()) / 2) + b60[15] + "\n\n\n";

        b += umum.USER + " " + param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "\n";
        b += param.TglAsli() + " " + param.JamAsli() + "/" + cu + "\n";
        // As in the other multi-line receipts, the hash uses b60[2].
        b += param.MD5(umum.USER + tgltrx + jamtrx + b60[2] +"ttyjava")+"\n\n";
        return b;
    }

    /**
     * Does the same as resimulti_4 but with a centred Nmbank line on top and five centred closing
     * lines, b60[13] to b60[17]. b60 therefore needs at least 18 entries.
     */
    public static String resimulti_4_lain(String tgltrx, String jamtrx, String cu, String sbit60, String Nmbank)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String b;
        String[] b60 = sbit60.split("\\|");

        b = parameter.strkanan("", (34 - Nmbank.length()) / 2) + Nmbank + "\n";
        b += parameter.strkanan("", (34 - b60[1].length()) / 2) + b60[1] + "\n\n";
        b += b60[2]  +"\n";
        b += b60[3]  +"\n";
        b += b60[4]  +"\n";
        b += b60[5]  +"\n";
        b += b60[6]  +"\n";
        b += b60[7]  +"\n";
        b += b60[8]  +"\n";
        b += b60[9]  +"\n";
        b += b60[10]  +"\n";
        b += b60[11]  +"\n";
        b += b60[12]  +"\n\n";

        b += parameter.strkanan("", (34 - b60[13].length()) / 2) + b60[13] + "\n";
        b += parameter.strkanan("", (34 - b60[14].length()) / 2) + b60[14] + "\n";
        b += parameter.strkanan("", (34 - b60[15].length()) / 2) + b60[15] + "\n";
        b += parameter.strkanan("", (34 - b60[16].length()) / 2) + b60[16] + "\n";
        b += parameter.strkanan("", (34 - b60[17].length()) / 2) + b60[17] + "\n\n\n";

        b += umum.USER + " " + param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "\n";
        b += param.TglAsli() + " " + param.JamAsli() + "/" + cu + "\n";
        b += param.MD5(umum.USER + tgltrx + jamtrx + b60[2] +"ttyjava")+"\n\n";
        return b;
    }
    /**
     * Builds a water-bill receipt from the '|'-separated Datarpt, using entries 3 to 25. Centring
     * here uses a 35-column line, and no hash or user footer is added.
     */
    public static String resipdambali_4(String Datarpt, String fot1, String fot2, String Fot3, String Pesan1, String Pesan2, String StDup)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String b;
        String[] b60 = Datarpt.split("\\|");
        // fot1 is printed first, followed by two fixed text lines.
        b =fot1+"\nNPWP: 01.799.721.4-904.000\nPPN AIR DIBEBASKAN, PP NOMOR 40 TAHUN 2015";
        b =b+"\n\n";
        // Fot3 is centred with (35 - length) / 2 columns of padding.
        b += parameter.strkanan("", (35 - Fot3.length()) / 2) + Fot3 + "\n\n";
        b +="AREAL   : "+b60[3]+" SBG     : "+b60[4]+"\n";
        b +="REK BLN : "+b60[5]+"\n";
        b +="IDPEL   : "+b60[6]+"\n";
        b +="NAMA    : "+b60[7]+"\n";
        b +="ALAMAT  : "+b60[8]+"\n";
        b +="NOREK   : "+b60[9]+"\n";
        b +="GOL     : "+b60[10]+"  RAYON : "+b60[11]+"\n";
        // The stand reading prints b60[12] and b60[13] joined by '-', then the usage b60[14] on
        // the same line.
        b +="STAND   : "+b60[12]+"-" +b60[13]+"  PEMAKAIAN: "+b60[14]+"\n";
        // The nine amount lines, b60[15] to b60[23], use labels of equal length and values
        // right-aligned in 13 columns so that the "Rp." columns line up.
        b +="RP AIR          : Rp." + parameter.strkanan(param.rupiah(b60[15]),13)+"\n";
        b +="BIAYA PEMEL.MTR : Rp." + parameter.strkanan(param.rupiah(b60[16]),13)+" \n";
        b +="DENDA I         : Rp." + parameter.strkanan(param.rupiah(b60[17]),13)+"\n";
        b +="RET.KBRSH       : Rp." + parameter.strkanan(param.rupiah(b60[18]),13)+"\n";
        b +="DENDA II        : Rp." + parameter.strkanan(param.rupiah(b60[19]),13)+"\n";
        b +="METERAI         : Rp." + parameter.strkanan(param.rupiah(b60[20]),13)+"\n";
        b +="DENDA III       : Rp." + parameter.strkanan(param.rupiah(b60[21]),13)+"\n";
        b +="ADMIN PPOB      : Rp." + parameter.strkanan(param.rupiah(b60[22]),13)+"\n";
        b +="WAJIB BAYAR     : Rp." + parameter.strkanan(param.rupiah(b60[23]),13)+"\n";
        b +="\n";
        // b60[24] is read as an eight-character YYYYMMDD string and reordered to DD-MM-YYYY. A
        // shorter string throws StringIndexOutOfBoundsException.
        b +="TGL BAYAR  : "+ b60[24].substring(6,8)+"-"+ b60[24].substring(4,6)+"-"+ b60[24].substring(0,4)+"\n";
        b += "LOKET/LPP  : "+b60[25]+"\n\n";
        // Pesan1 and Pesan2 are centred in 35 columns.
        b += parameter.strkanan("", (35 - Pesan1.length()) / 2) + Pesan1 + "\n";
        b += parameter.strkanan("", (35 - Pesan2.length()) / 2) + Pesan2 + "\n\n";
        return b;
    }
    /**
     * Builds the longer paired-entry receipt. It pairs b60[i] with b61[i] for i from 3 to 17, so
     * b60 needs at least 21 entries and b61 at least 18. Unlike resimultilembar_4, b60[0] is
     * printed without centring.
     */
    public static String resimultilembar_4_15(String tgltrx, String jamtrx, String cu, String sbit60, String sbit61)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String d;
        String[] b60 = sbit60.split("\\|");
        String[] b61 = sbit61.split("\\|");

        // b60[0] starts the receipt without padding, and b60[2] below it is centred.
        d = b60[0] + "\n";
        d += parameter.strkanan("", (34 - b60[2].length()) / 2) + b60[2] + "\n\n";
        d += b60[3] + b61[3] + "\n";
        d += b60[4] + b61[4] + "\n";
        d += b60[5] + b61[5] + "\n";
        d += b60[6] + b61[6] + "\n";
        d += b60[7] + b61[7] + "\n";
        d += b60[8] + b61[8] + "\n";
        d += b60[9] + b61[9] + "\n";
        d += b60[10] + b61[10] + "\n";
        d += b60[11] + b61[11] + "\n";
        d += b60[12] + b61[12] + "\n";
        d += b60[13] + b61[13] + "\n";
        d += b60[14] + b61[14] + "\n";
        d += b60[15] + b61[15] + "\n";
        d += b60[16] + b61[16] + "\n";
        d += b60[17] + b61[17] + "\n\n\n";

        // The closing lines b60[18] to b60[20] are followed by a single blank line rather than
        // two.
        d += parameter.strkanan("", (34 - b60[18].length()) / 2) + b60[18] + "\n";
        d += parameter.strkanan("", (34 - b60[19].length()) / 2) + b60[19] + "\n";
        d += parameter.strkanan("", (34 - b60[20].length()) / 2) + b60[20] + "\n\n";

        d += umum.USER + " " + param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "\n";
        d += param.TglAsli() + " " + param.JamAsli() + "/" + cu + "\n";
        d += param.MD5(umum.USER + tgltrx + jamtrx + b60[2] +"ttyjava")+"\n\n";
        return d;
    }

    /**
     * Builds the prepaid-electricity token receipt. Several "label:value" entries of b60 are
     * relabelled with fixed labels of equal width so that their colons line up. b60 needs at least
     * 19 entries.
     */
    public static String resipln601_4_pb(String tgltrx, String jamtrx, String cu, String sbit60, String nresi)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        umum s = new umum();
        String e;
        String[] b60 = sbit60.split("\\|");
        // Each split keeps only index 1, which is the text between the first and second ':'. For
        // example, "A:1:2" yields "1". An entry without ':' throws ArrayIndexOutOfBoundsException
        // when index 1 is read.
        String[] ref = b60[4].split("\\:");
        String[] rps = b60[10].split("\\:");
        String[] tadm = b60[12].split("\\:");
        String[] tmat = b60[6].split("\\:");
        String[] tppn = b60[7].split("\\:");
        String[] tppj = b60[8].split("\\:");
        String[] tang = b60[9].split("\\:");
        String[] tkwh = b60[11].split("\\:");

        // The reference keeps its own label, trimmed, followed by ':' and the untrimmed value.
        String rref = ref[0].trim()+":"+ref[1];

        // The fixed labels are padded to the same width so the values start in the same column,
        // whatever label text the data carried.
        String Trps = "RP STROOM :"+rps[1];
        String Tadm = "ADM BANK  :"+tadm[1];
        String Tmat = "MATERAI   :"+tmat[1];
        String Tppn = "PPN       :"+tppn[1];
        String Tppj = "PPJ       :"+tppj[1];
        String Tang = "ANGSURAN  :"+tang[1];
        String Tkwh = "JML KWH   :"+tkwh[1];

        // The bank name is read through the instance s, and the title b60[0] is centred in 30
        // columns rather than 34.
        e = parameter.strkanan("", (34 - s.NamaBank.length()) / 2) + s.NamaBank + "\n";
        e += parameter.strkanan("", (30 - b60[0].length()) / 2) + b60[0] + "\n\n";
        // The print order differs from the index order. b60[18] comes right after b60[1], and the
        // rebuilt cost lines come before the reference.
        e += b60[1] + "\n";
        e += b60[18] + "\n";
        e += b60[2] + "\n";
        e += b60[3] + "\n";
        e += Tmat + "\n";
        e += Tppn + "\n";
        e += Tppj + "\n";
        e += Tang + "\n";
        e += rref + "\n";
        e += Trps + "\n";
        e += Tkwh + "\n";
        e += b60[5] + "\n";
        e += Tadm + "\n\n";
        // The token b60[14] goes on its own line under the "STROOM/TOKEN" label.
        e += "STROOM/TOKEN : \n" + b60[14] + "\n\n\n";
        e += parameter.strkanan("", (34 - b60[15].length()) / 2) + b60[15] + "\n";
        e += parameter.strkanan("", (34 - b60[16].length()) / 2) + b60[16] + "\n";
        e += parameter.strkanan("", (34 - b60[17].length()) / 2) + b60[17] + "\n\n\n";
        e += umum.USER + " " + param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "\n";
        e += param.TglAsli() + " " + param.JamAsli() + "/" + cu + "\n";
        // The hash uses b60[2], the third printed body line.
        e += param.MD5(umum.USER + tgltrx + jamtrx + b60[2] +"ttyjava")+"\n\n";

        return e;
    }


    /**
     * Builds a receipt from '|'-separated b60, where entries 1 to 7, 9 and 10 contain
     * "label:value". b60 needs at least 14 entries.
     */
    public static String resipln603_4(String tgltrx, String jamtrx, String cu, String sbit60, String nresi)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String h;
        String[] b60 = sbit60.split("\\|");
        String[] tra = b60[1].split("\\:");
        String s1 = "TRANS   : "+tra[1];
        String[] noreg = b60[2].split("\\:");
        String s2 = "NOREG   : "+noreg[1];
        String[] tglref = b60[3].split("\\:");
        String s3 = "TGL REG : "+tglref[1];
        String[] nm = b60[4].split("\\:");
        String s4 = "NAMA    : "+nm[1];
        String[] idp = b60[5].split("\\:");
        String s5 = "IDPEL   : "+idp[1];
        String[] brp = b60[6].split("\\:");
        String s6 = "BIAYA   : "+brp[1];
        String[] nref = b60[7].split("\\:");
        // The reference is rebuilt as the trimmed label, " : ", and the value; the other body
        // entries are printed as received.
        String Tref = nref[0].trim()+" : "+nref[1];
        String[] adm = b60[9].split("\\:");
        String s7 = "ADMIN   : "+adm[1];
        String[] tbyr = b60[10].split("\\:");
        String s8 = "TOTAL   : "+tbyr[1];

        h = parameter.strkanan("", (34 - umum.NamaBank.length()) / 2) + umum.NamaBank + "\n";
        h += parameter.strkanan("", (34 - b60[0].length()) / 2) + b60[0] +  "\n\n";
        h += b60[1] + "\n";
        h += b60[2] + "\n";
        h += b60[3] + "\n";
        h += b60[4] + "\n";
        h += b60[5] + "\n";
        h += b60[6] + "\n";
        h += Tref + "\n\n";
        // b60[8] is centred between the body and the admin and total lines.
        h += parameter.strkanan("", (34 - b60[8].length()) / 2) + b60[8] + "\n\n";
        h += b60[9] + "\n";
        h += b60[10] + "\n\n\n";
        h += parameter.strkanan("", (34 - b60[11].length()) / 2) + b60[11] + "\n";
        h += parameter.strkanan("", (34 - b60[12].length()) / 2) + b60[12] + "\n";
        h += parameter.strkanan("", (34 - b60[13].length()) / 2) + b60[13] + "\n\n\n";
        // Unlike the other receipts, the raw tgltrx and jamtrx are printed without param.PecahTgl
        // or param.PecahJam.
        h += umum.USER + "-" + tgltrx+" "+jamtrx+"\n";
        h += param.TglAsli() + " " + param.JamAsli() + "/" + cu + "\n";
        // The hash input adds nresi and b60[1] between the time and the fixed suffix.
        h += param.MD5(umum.USER + tgltrx + jamtrx+ nresi + b60[1] +"ttyjava")+"\n\n";

        return h;
    }

    /**
     * Builds the transaction summary report. ddat holds '|'-separated records with '~'-separated
     * fields: ff[1] date, ff[2] product, ff[3] count and ff[4] amount. An empty ddat splits into
     * one empty record, so reading ff[1] throws ArrayIndexOutOfBoundsException.
     */
    public static String Rekap(String ddat, String ttgl, String ttg2) {
        String ff[];
        long TotJml = 0;
        double TotBsu = 0;
        int no = 1;

        String lebel = "\n REKAPITULASI TRANSAKSI\n";
        String lebel2 = " USERID   : " + umum.USER + "\n";
        String lebel3 = " TANGGAL  : " + ttgl + "-" + ttg2 + "\n";
        String tglcetak = " Tgl Cetak : "+param.TglJamCetak()+"\n";

        String[] dd = ddat.split("\\|");

        String jdl = lebel + lebel2 + lebel3 + "\n\n";
        // param.strString is called with "-" and 70 to build the separator line; each table block
        // is framed by this line.
        String garis =" "+param.strString("-", 70) + "\n";
        String jdl1 =parameter.strkiri(" NO.",10)+parameter.strkiri("TANGGAL",15)+parameter.strkiri("NAMA PRODUK", 15) +
                parameter.strkanan("JML TRX",15) + parameter.strkanan("JML UANG Rp.", 15) + "\n";

        String hasil2 = jdl + tglcetak + garis + jdl1 + garis;
        for (int i = 0; i < dd.length; i++) {
            ff = dd[i].split("\\~");
            // The row number is counted by the loop, so rows are numbered 1, 2, 3 regardless of
            // any number in ff[0].
            String rec = " " +parameter.strkiri(String.valueOf(no),9)+parameter.strkiri(ff[1],15) +
                    parameter.strkiri(ff[2],15) + parameter.strkanan(param.rupiah(ff[3]), 15)+
                    parameter.strkanan(param.rupiah(ff[4]), 15) + "\n";
            hasil2 += rec;
            // The count is parsed as a long and the amount as a double. A non-numeric field throws
            // NumberFormatException and no report is returned.
            TotJml+=Long.valueOf(ff[3]);
            TotBsu+=Double.valueOf(ff[4]);
            no++;
        }
        hasil2+=garis;

        // The totals row leaves the first three columns blank. TotBsu is a double, so
        // String.valueOf gives a string like "12000.0", which is then passed to param.rupiah. For
        // example, the records "a~d~P~2~5000" and "b~d~Q~3~7000" give TotJml 5 and TotBsu 12000.0.
        String fot = " " +parameter.strkiri("",9)+parameter.strkiri("",15)+parameter.strkiri("",15) +
                parameter.strkanan(param.rupiah(String.valueOf(TotJml)),15) +
                parameter.strkanan(param.rupiah(String.valueOf(TotBsu)),15) + "\n";
        hasil2 = hasil2 +fot + garis;
        return hasil2;
    }
    /**
     * Produces the same records as Rekap as delimited text: each row is a leading space, the row
     * number and fields 1 to 4 joined by '|', and ended with '~'. No header or totals are added,
     * and fields are not parsed as numbers.
     */
    public static String RekapCsv(String ddat, String ttgl, String ttg2) {
        String ff[];

        String hasil2 ="";
        int no = 1;
        String[] dd = ddat.split("\\|");
        for (int i = 0; i < dd.length; i++) {
            ff = dd[i].split("\\~");
            String rec = " " +String.valueOf(no) +"|"+ff[1]+"|"+ff[2]+"|"+ff[3]+"|"+ff[4]+"~";
            hasil2 += rec;
            no++;
        }
        return hasil2;
    }
    /**
     * Builds an account statement. ddat is "opening balance*records". Each '~'-separated record
     * holds ff[1] date and time, ff[2] debit, ff[3] credit and ff[4] description.
     */
    public static String Rk(String ddat, String ttgl, String ttg2) {
        String ff[];
        double Totdebet = 0;
        double Totkredit = 0;
        int no = 1;

        String lebel = "\n REKENING KORAN\n";
        String lebel2 = " USERID   : " + umum.USER + "\n";
        String lebel3 = " TANGGAL  : " + ttgl + "-" + ttg2 + "\n";
        String ss = " Tgl Cetak: "+param.TglJamCetak()+"\n";

        // ddat without a '*' leaves only rec2[0], so reading rec2[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] rec2 = ddat.split("\\*");
        String[] dd = rec2[1].split("\\|");
        String jdl = lebel + lebel2 + lebel3 + "\n\n";
        String garis =" "+param.strString("-", 90) + "\n";
        String jdl1 =parameter.strkiri(" NOMOR",10)+parameter.strkiri("TANGGALJAM",15)+
                parameter.strkanan("DEBET",15) + parameter.strkanan("KREDIT",15) + "  "+parameter.strkiri("KETERANGAN",30)  + "\n";
        String sawal = " SALDO AWAL : Rp. " + param.rupiah(rec2[0])  + "\n";
        // The opening balance is parsed as a double, so decimal values are accepted here, unlike
        // Rkcsv.
        double SaldoAwal = Double.valueOf(rec2[0]);
        String hasil2 = jdl + sawal + garis + jdl1 + garis;
        for (int i = 0; i < dd.length; i++) {
            ff = dd[i].split("\\~");
            // The row number is passed through param.nolkiri at width 5 and the description is
            // padded to 30 columns.
            String rec = " " +parameter.strkiri(param.nolkiri(String.valueOf(no),5),9)+parameter.strkiri(ff[1],15) +
                    parameter.strkanan(param.rupiah(ff[2]), 15)+
                    parameter.strkanan(param.rupiah(ff[3]), 15) + "  " + parameter.strkiri(ff[4],30)  +"\n";
            hasil2 += rec;
            Totdebet+=Double.valueOf(ff[2]);
            Totkredit+=Double.valueOf(ff[3]);
            no++;
        }
        hasil2+=garis;

        String fot = " " +parameter.strkiri("",9)+parameter.strkiri("",15) +
                parameter.strkanan(param.rupiah(String.valueOf(Totdebet)),15) +
                parameter.strkanan(param.rupiah(String.valueOf(Totkredit)),15) + "\n";

        // The closing balance is opening + credits - debits. For example, 100000 opening, 50000
        // credited and 30000 debited gives 120000.
        double sisa =SaldoAwal +Totkredit-Totdebet;
        String ssaldo = " SALDO AKHIR : Rp. " + param.rupiah(String.valueOf(sisa))  + "\n";

        hasil2 = hasil2 +fot + garis + ssaldo;
        return hasil2;
    }

    /**
     * Produces the Rk statement as rows of the form "no|date|debit|credit|description~". The
     * opening and closing balance rows carry "| | | | ~" so that every row has five '|'-separated
     * columns. All amounts are parsed as long values, so a decimal amount throws
     * NumberFormatException.
     */
    public static String Rkcsv(String ddat, String ttgl, String ttg2) {
        String ff[];
        long Totdebet = 0;
        long Totkredit = 0;
        int no = 1;

        String[] rec2 = ddat.split("\\*");
        String[] dd = rec2[1].split("\\|");
        String sawal = " SALDO AWAL : Rp. " + param.rupiah(rec2[0])  + "| | | | ~";
        long SaldoAwal = Long.valueOf(rec2[0]);
        String hasil2 = sawal;
        for (int i = 0; i < dd.length; i++) {
            ff = dd[i].split("\\~");
            String rec = String.valueOf(no) +"|"+ff[1]+"|"+ff[2]+"|"+ff[3]+"|"+ff[4]+"~";
            hasil2 += rec;
            Totdebet+=Long.valueOf(ff[2]);
            Totkredit+=Long.valueOf(ff[3]);
            no++;
        }

        // The closing balance uses the same formula as Rk, opening + credits - debits, here in
        // long arithmetic.
        long sisa =SaldoAwal +Totkredit-Totdebet;
        String ssaldo = " SALDO AKHIR : Rp. " + param.rupiah(String.valueOf(sisa))  + "| | | | ~";

        hasil2 = hasil2 + ssaldo;
        return hasil2;
    }

    /**
     * Builds the deposit-ticket history. Each '~'-separated record holds ff[0] date, ff[1] ticket
     * number, ff[2] nominal and ff[3] status flag. No totals are computed.
     */
    public static String TiketDeposit(String ddat, String ttgl, String ttg2) {
        String ff[], st;
        int no = 1;

        String lebel = "\n HISTORI TIKET DEPOSIT\n";
        String lebel2 = " USERID   : " + umum.USER + "\n";
        String lebel3 = " TANGGAL  : " + ttgl + "-" + ttg2 + "\n";
        String ss = " Tgl Cetak: "+param.TglJamCetak()+"\n";

        String[] dd = ddat.split("\\|");
        String jdl = lebel + lebel2 + lebel3 + "\n\n";
        String garis =" "+param.strString("-", 55) + "\n";
        String jdl1 =parameter.strkiri(" NO",5)+parameter.strkiri("TANGGAL",10)+
                parameter.strkanan("NO.TIKET",9) + parameter.strkanan("NOMINAL",15) + parameter.strkanan("STATUS",10) + "\n";

        String hasil2 = jdl + garis + jdl1 + garis;
        for (int i = 0; i < dd.length; i++) {
            ff = dd[i].split("\\~");
            // Only the exact lowercase "n" prints "No"; any other flag, including "N" or an empty
            // string, prints "Yes".
            if (ff[3].equals("n")){
                st = "No";
            } else {
                st = "Yes";
            }
            // The ticket number is also passed through param.rupiah before being right-aligned in
            // 9 columns.
            String rec = " " +parameter.strkiri(param.nolkiri(String.valueOf(no),3),5)+parameter.strkiri(ff[0],10) +
                    parameter.strkanan(param.rupiah(ff[1]), 9)+
                    parameter.strkanan(param.rupiah(ff[2]), 15) + parameter.strkanan(st,10)  +"\n";
            hasil2 += rec;
            no++;
        }
        hasil2+=garis;

        return hasil2;
    }

    /**
     * Builds the same layout and balance formula as Rk for points, with three differences: no
     * "Rp." prefix on the balances, long arithmetic, and NumberFormatException on decimal values.
     */
    public static String Rkpoint(String ddat, String ttgl, String ttg2) {
        String ff[];
        long Totdebet = 0;
        long Totkredit = 0;
        int no = 1;

        String lebel = "\n REKENING POINT\n";
        String lebel2 = " USERID   : " + umum.USER + "\n";
        String lebel3 = " TANGGAL  : " + ttgl + "-" + ttg2 + "\n";
        String ss = " Tgl Cetak: "+param.TglJamCetak()+"\n";

        String[] rec2 = ddat.split("\\*");
        String[] dd = rec2[1].split("\\|");
        String jdl = lebel + lebel2 + lebel3 + "\n\n";
        String garis =" "+param.strString("-", 90) + "\n";
        String jdl1 =parameter.strkiri(" NOMOR",10)+parameter.strkiri("TANGGALJAM",15)+
                parameter.strkanan("DEBET",15) + parameter.strkanan("KREDIT",15) + "  "+parameter.strkiri("KETERANGAN",30)  + "\n";
        String sawal = " SALDO AWAL : " + param.rupiah(rec2[0])  + "\n";
        long SaldoAwal = Long.valueOf(rec2[0]);
        String hasil2 = jdl + sawal + garis + jdl1 + garis;
        for (int i = 0; i < dd.length; i++) {
            ff = dd[i].split("\\~");
            String rec = " " +parameter.strkiri(param.nolkiri(String.valueOf(no),5),9)+parameter.strkiri(ff[1],15) +
                    parameter.strkanan(param.rupiah(ff[2]), 15)+
                    parameter.strkanan(param.rupiah(ff[3]), 15) + "  " + parameter.strkiri(ff[4],30)  +"\n";
            hasil2 += rec;
            Totdebet+=Long.valueOf(ff[2]);
            Totkredit+=Long.valueOf(ff[3]);
            no++;
        }
        hasil2+=garis;

        String fot = " " +parameter.strkiri("",9)+parameter.strkiri("",15) +
                parameter.strkanan(param.rupiah(String.valueOf(Totdebet)),15) +
                parameter.strkanan(param.rupiah(String.valueOf(Totkredit)),15) + "\n";

        // The closing points are opening + credits - debits, e.g. 500 + 200 - 50 = 650.
        long sisa =SaldoAwal +Totkredit-Totdebet;
        String ssaldo = " SALDO AKHIR : " + param.rupiah(String.valueOf(sisa))  + "\n";

        hasil2 = hasil2 +fot + garis + ssaldo;
        return hasil2;
    }

    /**
     * Produces the delimited form of Rkpoint; its row format and padded balance rows match Rkcsv
     * except for the missing "Rp." prefix.
     */
    public static String Rkpointcsv(String ddat, String ttgl, String ttg2) {
        String ff[];
        long Totdebet = 0;
        long Totkredit = 0;
        int no = 1;

        String[] rec2 = ddat.split("\\*");
        String[] dd = rec2[1].split("\\|");
        String sawal = " SALDO AWAL : " + param.rupiah(rec2[0])  + "| | | | ~";
        long SaldoAwal = Long.valueOf(rec2[0]);
        String hasil2 = sawal;
        for (int i = 0; i < dd.length; i++) {
            ff = dd[i].split("\\~");
            String rec = String.valueOf(no) +"|"+ff[1]+"|"+ff[2]+"|"+ff[3]+"|"+ff[4]+"~";
            hasil2 += rec;
            Totdebet+=Long.valueOf(ff[2]);
            Totkredit+=Long.valueOf(ff[3]);
            no++;
        }

        long sisa =SaldoAwal +Totkredit-Totdebet;
        String ssaldo = " SALDO AKHIR : " + param.rupiah(String.valueOf(sisa))  + "| | | | ~";

        hasil2 = hasil2 + ssaldo;
        return hasil2;
    }

    /**
     * Builds a detailed transaction list grouped by the partner field ff[6], with a subtotal after
     * each group and a grand total at the end. Records must be ordered by ff[6]; a partner that
     * appears in two separate runs gets two groups.
     */
    public static String Rincian(String ddat, String ttgl, String ttg2) {
        String ff[];
        long TotJml = 0;
        double TotBsu = 0;
        long STotJml = 0;
        double STotBsu = 0;
        int i = 0;

        String nama;
        String lebel = "\n RINCIAN TRANSAKSI\n";
        String lebel2 = " USERID   : " + umum.USER + "\n";
        String lebel3 = " TANGGAL  : " + ttgl + "-" + ttg2 + "\n";

        int no = 1;
        String[] dd = ddat.split("\\|");
        String jdl = lebel + lebel2 + lebel3 + "\n\n";
        String garis =" "+param.strString("-", 112) + "\n";
        String tglcetak = " Tgl Cetak : "+param.TglJamCetak()+"\n";
        String fot;

        String jdl1 =parameter.strkiri(" NOMOR",7)+parameter.strkiri("JAM",7)+parameter.strkiri("IDPEL",15) +
                parameter.strkiri("NAMA", 25) + parameter.strkanan("JML TRX",15) + parameter.strkanan("JML UANG Rp.", 15) + "  KETERANGAN \n";

        String hasil2 = jdl + tglcetak + garis + jdl1 + garis;
        // i is still 0 here, so the first record seeds cekmitra, and the first loop pass does not
        // print an empty subtotal before any rows.
        String cekmitra = dd[i].split("\\~")[6];

        for (i = 0; i < dd.length; i++) {
            ff = dd[i].split("\\~");

            // Names are cut to 30 characters before being padded into a 25-column field.
            if (ff[3].trim().length() > 30) {
                nama = ff[3].trim().substring(0, 30);
            } else {
                nama = ff[3].trim();
            }

            // a new partner starts: close the previous group with its subtotal
            if (!cekmitra.equals(ff[6])) {

                hasil2 = hasil2 +garis;
                fot = " " +parameter.strkiri("",6)+parameter.strkiri("",7)+parameter.strkiri("",15) +
                        parameter.strkiri("SUBTOTAL",25)+
                        parameter.strkanan(param.rupiah(String.valueOf(STotJml)),15) +
                        parameter.strkanan(param.rupiah(String.valueOf(STotBsu)),15) + "\n";
                hasil2 = hasil2 +fot ;

                hasil2 = hasil2 +garis;
                STotJml = 0;
                STotBsu = 0;
            }
            // The current row is added after the possible reset, so it opens the subtotal of its
            // own group.
            STotJml+=Long.valueOf(ff[4]);
            STotBsu+=Double.valueOf(ff[5]);

            String rec = " " +parameter.strkiri(String.valueOf(no),6)+parameter.strkiri(ff[1],7)+parameter.strkiri(ff[2],15)+"" + parameter.strkiri(nama,25)+
                    parameter.strkanan(param.rupiah(ff[4]), 15)+
                    parameter.strkanan(param.rupiah(ff[5]), 15) + "  " + ff[8]  +"\n";
            hasil2 += rec;

            // Remembering this row's partner lets the next pass detect a group change.
            cekmitra = ff[6];

            TotJml +=Long.valueOf(ff[4]);
            TotBsu +=Double.valueOf(ff[5]);
            no++;
        }
        // The last group never hits a partner change inside the loop, so its subtotal is printed
        // here. For example, partners A, A, B give rows 1 and 2, then the A subtotal, row 3, the B
        // subtotal, and finally the total of all three rows.
        hasil2 = hasil2 +garis ;

        fot = " " +parameter.strkiri("",6)+parameter.strkiri("",7)+parameter.strkiri("",15) +
                parameter.strkiri("SUBTOTAL",25)+
                parameter.strkanan(param.rupiah(String.valueOf(STotJml)),15) +
                parameter.strkanan(param.rupiah(String.valueOf(STotBsu)),15) + "\n";
        hasil2 = hasil2 +fot;

        hasil2 = hasil2 +garis;


        fot = " " +parameter.strkiri("",6)+parameter.strkiri("",7)+parameter.strkiri("",15) +
                parameter.strkiri("TOTAL",25)+
                parameter.strkanan(param.rupiah(String.valueOf(TotJml)),15) +
                parameter.strkanan(param.rupiah(String.valueOf(TotBsu)),15) + "\n";

        hasil2 = hasil2 +fot + garis;
        return hasil2;
    }

    /**
     * Produces the Rincian rows as '~'-ended lines: row number, ff[1] and ff[2] each prefixed with
     * an apostrophe, the name cut to 30 characters, ff[4], ff[5] and ff[8], all joined by '|'. No
     * grouping or totals are added.
     */
    public static String RincianCSV(String ddat, String ttgl, String ttg2) {
        String ff[];
        int i = 0;
        String nama ="";


        int no = 1;
        String[] dd = ddat.split("\\|");

        String hasil2 ="";
        String cekmitra = dd[i].split("\\~")[6];

        for (i = 0; i < dd.length; i++) {
            ff = dd[i].split("\\~");

            if (ff[3].trim().length() > 30) {
                nama = ff[3].trim().substring(0, 30);
            } else {
                nama = ff[3].trim();
            }

            String rec = String.valueOf(no) +"|'"+ff[1]+"|'"+ff[2]+"|" +nama+"|"+
                    ff[4] + "|"+ff[5] + "|"+ff[8] +"~";
            hasil2 += rec;

            no++;
        }
        return hasil2;
    }
    /**
     * Builds the BPJS Ketenagakerjaan contribution receipt from the '|'-separated sbit61, which
     * needs at least 13 entries. The transaction fee printed is the sum of two fee fields.
     */
    public static String resimultilembar_bpjs(String tgltrx, String jamtrx, String cu, String sbit61, String b60, String nmppob, String uresi)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String f;
        String tk1 = "BUKTI PEMBAYARAN INI ADALAH BUKTI PEMBAYARAN BPJS KETENAGAKERJAAN YANG SAH " ;
        String tk4 = "KARTU PESERTA DI KANTOR CABANG KEPESERTAAN";
        String tk2 = "TUKARKAN BUKTI PEMBAYARAN ANDA DENGAN";
        String tk3 = "APABILA ANDA BELUM MEMILIKI KARTU PESERTA";
        String bpjs = "STRUK PEMBAYARAN";
        String bpjs1 = "IURAN BPJS KETENAGAKERJAAN";
        String[] b61 = sbit61.split("\\|");
        // b61[5] is split on '#' into the program amounts. Each part loses its first four
        // characters through substring(4), e.g. "abcd15000" becomes "15000". A part shorter than
        // four characters throws StringIndexOutOfBoundsException.
        String[] nom = b61[5].split("\\#");

        String jht,jkk,jkm;
        // Three parts fill JHT, JKK and JKM in that order. With any other count, JHT is set to "0"
        // and the first two parts become JKK and JKM.
        if (nom.length==3){

            jht =nom[0].toString().substring(4);
            jkk =nom[1].toString().substring(4);
            jkm =nom[2].toString().substring(4);

        } else {
            jht ="0";
            jkk =nom[0].substring(4);
            jkm =nom[1].substring(4);
        }
        String[] prm = b61[6].split("\\#");
        // The dots are removed before parsing, so "2.500" and "1.000" become 2500 and 1000, and
        // the fee printed is their sum, 3500.
        String adm = b61[8].replace(".","");
        String reg = b61[7].replace(".","");
        Long nadm = Long.valueOf(adm.replace(".",""));
        Long nreg = Long.valueOf(reg.replace(".",""));
        String transaksi = String.valueOf(nadm+nreg);

        f = parameter.strkiri("",13) + "\n";
        // The padding here is 20 - length / 2. For example, the 16-character bpjs text gets 12
        // columns and the 26-character bpjs1 text gets 7.
        f += parameter.strkiri("",20-bpjs.length()/2) + bpjs + "\n";
        f += parameter.strkiri("",20-bpjs1.length()/2) + bpjs1 + "\n\n";
        f += parameter.strkiri("KODE IURAN  : "+b61[0],13) + "\n";
        f += parameter.strkiri("N0.REG      : "+b61[1],13) + "\n";
        f += parameter.strkiri("NIK         : "+b61[2],13) + "\n";
        f += parameter.strkiri("NAMA        : "+b61[3],13) + "\n";
        f += parameter.strkiri("- JHT       : Rp."+parameter.strkanan(param.rupiah(jht),13),13) + "\n";
        f += parameter.strkiri("- JKK       : Rp."+parameter.strkanan(param.rupiah(jkk),13),13) + "\n";
        f += parameter.strkiri("- JKM       : Rp."+parameter.strkanan(param.rupiah(jkm),13),13) + "\n\n";
        // The amount paid comes from b61[6] and the total from b61[9]; the two fee fields appear
        // only inside the summed transaction fee.
        f += parameter.strkiri("JML BAYAR   : Rp."+parameter.strkanan(param.rupiah(b61[6]),13),13) + "\n";
        f += parameter.strkiri("BIAYA TRAN  : Rp."+parameter.strkanan(param.rupiah(transaksi),13),13) + "\n";
        f += parameter.strkiri("TOT.BAYAR   : Rp."+parameter.strkanan(param.rupiah(b61[9]),13),13) + "\n\n";
        f += parameter.strkiri("TGL EFEKTIF : "+b61[11],13) + "\n";
        f += parameter.strkiri("TGL BERAKHIR: "+b61[12],13) + "\n";
        f += parameter.strkiri("STATUS BAYAR: SUDAH BAYAR",13) + "\n\n";
        f += parameter.strkanan("", (20 - tk1.length()) / 2) + tk1 + "\n";
        f += parameter.strkanan("", (30 - tk2.length()) / 2) + tk2 + "\n\n";
        f += parameter.strkanan("", (30 - tk4.length()) / 2) + tk4 + "\n";
        f += parameter.strkanan("", (30 - tk3.length()) / 2) + tk3 + "\n\n";
        f += umum.USER + " " + param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "\n";
        f += param.TglAsli() + " " + param.JamAsli() + "/" + cu + "\n";
        // The hash uses uresi as the receipt number.
        f += param.MD5(umum.USER + tgltrx + jamtrx + uresi +"ttyjava") + "\n\n";

        return f;
    }
    /**
     * Builds a BPJS receipt from sbit61 with the same program-amount split as
     * resimultilembar_bpjs. The differences are that labels are padded to 20 columns and the
     * registration and transaction fees, b61[7] and b61[8], are printed on separate lines as
     * received.
     */
    public static String CUBPJS(String tgltrx, String jamtrx, String cu, String sbit61, String sbit60)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String f;
        String tk1 = "BUKTI PEMBAYARAN INI ADALAH BUKTI PEMBAYARAN BPJS KETENAGAKERJAAN YANG SAH " ;
        String tk4 = "KARTU PESERTA DI KANTOR CABANG KEPESERTAAN";
        String tk2 = "TUKARKAN BUKTI PEMBAYARAN ANDA DENGAN";
        String tk3 = "APABILA ANDA BELUM MEMILIKI KARTU PESERTA";

        String bpjs = "STRUK PEMBAYARAN";
        String bpjs1 = "IURAN BPJS KETENAGAKERJAAN";
        String[]  b61 = sbit61.split("\\|");
        String[] nom = b61[5].split("\\#");
        String jht,jkk,jkm;
        // As in resimultilembar_bpjs, three '#' parts fill all three programs and two parts set
        // JHT to "0".
        if (nom.length==3){
            jht =nom[0].substring(4);
            jkk =nom[1].substring(4);
            jkm =nom[2].substring(4);
        } else {
            jht ="0";
            jkk =nom[0].substring(4);
            jkm =nom[1].substring(4);
        }

        String[] prm = b61[5].split("\\:");

        f = "\n\n";
        f += parameter.strkiri("",20-bpjs.length()/2) + bpjs + "\n";
        f += parameter.strkiri("",20-bpjs1.length()/2) + bpjs1 + "\n\n";
        // Labels are padded to 20 columns before ": ", so the values start in the same column.
        f += parameter.strkiri("KODE IURAN",20)+": "+b61[0] + "\n";
        f += parameter.strkiri("NO.REGISTRASI(KPJ)",20)+": "+b61[1] + "\n";
        f += parameter.strkiri("NO.KEPESERTAAN(NIK)",20)+": "+b61[2] + "\n";
        f += parameter.strkiri("NAMA LENGKAP",20)+": "+b61[3] + "\n\n";
        f += parameter.strkiri("PROGRAM BPJS-TK :",20) + "\n";
        f += parameter.strkiri("- JHT",20)+": Rp."+parameter.strkanan(param.rupiah(jht),13) + "\n";
        f += parameter.strkiri("- JKK",20)+": Rp."+parameter.strkanan(param.rupiah(jkk),13) + "\n";
        f += parameter.strkiri("- JKM",20)+": Rp."+parameter.strkanan(param.rupiah(jkm),13) + "\n\n";
        f += parameter.strkiri("JML BAYAR",20)+": Rp."+parameter.strkanan(param.rupiah(b61[6]),13) + "\n";
        f += parameter.strkiri("BIAYA REGISTRASI",20)+": Rp."+parameter.strkanan(param.rupiah(b61[7]),13) + "\n";
        f += parameter.strkiri("BIAYA TRANSAKSI",20)+": Rp."+parameter.strkanan(param.rupiah(b61[8]),13) + "\n";
        f += parameter.strkiri("TOTAL BAYAR",20)+": Rp."+parameter.strkanan(param.rupiah(b61[9]),13) + "\n\n";
        f += parameter.strkiri("TGL.EFEKTIF",20)+": "+b61[11] + "\n";
        f += parameter.strkiri("TGL.BERAKHIR",20)+": "+b61[12] + "\n";
        f += parameter.strkiri("STATUS BAYAR",20)+": SUDAH BAYAR\n\n";

        f += parameter.strkanan("", (20 - tk1.length()) / 2) + tk1 + "\n";
        f += parameter.strkanan("", (30 - tk2.length()) / 2) + tk2 + "\n\n";
        f += parameter.strkanan("", (30 - tk4.length()) / 2) + tk4 + "\n";
        f += parameter.strkanan("", (30 - tk3.length()) / 2) + tk3 + "\n";

        f += umum.USER +" "+ param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "\n";
        f += param.TglAsli() + " " + param.JamAsli() + "/" + cu + "\n";
        // The hash input here has no receipt number, only umum.USER, tgltrx, jamtrx and the fixed
        // suffix.
        f += param.MD5(umum.USER + tgltrx + jamtrx + "ttyjava") + "\n\n";

        return f;
    }
    /**
     * Lists mandatory-savings records with a print-time line and header but no title or totals.
     * Each '~'-separated record holds ff[0] date, ff[1] installment number and ff[2] nominal.
     */
    public static String wajib(String ddat, String ttgl, String ttg2) {
        String jdl = "";
        int no = 1;
        String tglcetak = " Tgl Cetak : "+param.TglJamCetak()+"\n";
        String[] dd = ddat.split("\\|");
        String garis =" "+param.strString("-", 100) + "\n";
        String jdl1 =parameter.strkiri(" NO.",15)+parameter.strkiri("TANGGAL",15)+parameter.strkiri("TAG KE", 15) +
                parameter.strkanan("NOMINAL",15) + "\n";

        String hasil2 = jdl + tglcetak + garis + jdl1 + garis;
        for (int i = 0; i < dd.length; i++) {
            String[] ff = dd[i].split("\\~");

            // The nominal is the only field passed through param.rupiah and right-aligned; the
            // other fields are left-padded to 15 columns.
            String rec = " " +parameter.strkiri(String.valueOf(no),15)+parameter.strkiri(ff[0],15) +
                    parameter.strkiri(ff[1],15) + parameter.strkanan(param.rupiah(ff[2]), 15)+ "\n";

            hasil2 += rec;
            no++;
        }

        return hasil2;
    }

    /**
     * Lists principal-savings records under a title and user line. Each record holds ff[0] date,
     * ff[1] time and ff[2] nominal; no totals or closing line are added.
     */
    public static String pokok(String ddat, String ttgl, String ttg2) {
        String ff[];
        int no = 1;

        String lebel = "\n HISTORI SIMPAAN POKOK\n";
        String lebel2 = " USERID   : " + umum.USER + "\n";
        String tglcetak = " Tgl Cetak : "+param.TglJamCetak()+"\n";

        String[] dd = ddat.split("\\|");
        String jdl = lebel + lebel2 + "\n\n";
        String garis =" "+param.strString("-", 90) + "\n";
        String jdl1 =parameter.strkiri(" NO.",15)+parameter.strkiri("TANGGAL",15)+
                parameter.strkiri("JAM",15) + parameter.strkanan("NOMINAL",15) + "\n";

        String hasil2 = jdl + tglcetak + garis + jdl1 + garis;
        for (int i = 0; i < dd.length; i++) {
            ff = dd[i].split("\\~");

            String rec = " " +parameter.strkiri(String.valueOf(no),15)+parameter.strkiri(ff[0],15) +
                    parameter.strkiri(ff[1],15) + parameter.strkanan(param.rupiah(ff[2]), 15)+ "\n";
            hasil2 += rec;
            no++;
        }

        return hasil2;
    }

    /**
     * Builds a water-bill receipt from the fixed-width sbit60, which must be at least 125
     * characters long or substring throws StringIndexOutOfBoundsException. sbit61 must be
     * "period=amount" so that sb61[1] exists.
     */
    public static String resimultilembar_serang(String tgltrx, String jamtrx, String cu, String sbit60, String sbit61, String sbit47)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String sa;

          String[] sb61 = sbit61.split("\\=");

        // fixed-width fields of bit 60
        String idp = sbit60.substring(0,15);
        // The name and address fields are 30 characters each, covering offsets 15 to 45 and 45 to
        // 75. The characters between offsets 75 and 80 and between 90 and 112 are not used.
        String tnm = sbit60.substring(15,45);
        String talm = sbit60.substring(45,75);
        String tadm = sbit60.substring(80,90);
        String tref = sbit60.substring(112,125);
        // The total is the trimmed bill plus the admin field parsed as an int. For example, "
        // 150000" and "0000002500" give 152500. An admin field containing spaces throws
        // NumberFormatException.
        String ttot = String.valueOf(Long.valueOf(sb61[1].trim())+Integer.valueOf(tadm));


        // The first line is the centred sbit47, followed by the fixed title.
        sa =parameter.strkanan("", (34 - sbit47.length()) / 2)+sbit47+"\n";
        sa =sa+parameter.strkiri("", (34 - "BUKTI BAYAR REKENING PDAM SERANG".length()) / 2)+"BUKTI BAYAR REKENING PDAM SERANG\n\n";
        sa = sa + parameter.strkiri("IDPEL    : " + idp, 20) + "\n";
        sa = sa + parameter.strkiri("NAMA     : " + tnm, 20) + "\n";
        sa = sa + parameter.strkiri("ALAMAT   : " + talm, 20) + "\n";
        sa = sa + parameter.strkiri("PERIODE  : " + sb61[0].trim(), 20) + "\n";
        sa = sa + parameter.strkiri("NOREF    : "+tref, 20) + "\n";
        sa = sa + parameter.strkiri("TAGIHAN  : Rp."+parameter.strkanan(param.rupiah(sb61[1].trim()),13), 20) + "\n";
        sa = sa + parameter.strkiri("ADMIN    : Rp."+parameter.strkanan(param.rupiah(tadm),13), 20) + "\n";
        sa = sa + parameter.strkiri("TOTAL    : Rp."+parameter.strkanan(param.rupiah(ttot),13), 20) + "\n\n\n\n";
        sa = sa + parameter.strkanan("", (34 - "TERIMA KASIH".length()) / 2)+"TERIMA KASIH\n";
        // The notice text is longer than 34 characters, so it is passed to strkanan with a
        // negative width.
        sa = sa + parameter.strkanan("", (34 - "PDAM menyatakan struk ini sebagai bukti pembayaran yang sah".length()) / 2)+"PDAM menyatakan struk ini sebagai bukti pembayaran yang sah\n";
        sa = sa+parameter.strkanan("", (34 - "mohon disimpan".length()) / 2)+"mohon disimpan\n";
        sa = sa + umum.USER + " " + param.PecahTgl(tgltrx) + " " + param.PecahJam(jamtrx) + "\n";
        sa = sa + param.TglAsli() + " " + param.JamAsli() + "/" + cu + "\n";
        // This hash takes the receipt number from umum.Mresi rather than from an argument.
        sa = sa + param.MD5(umum.USER + tgltrx + jamtrx + umum.Mresi+"ttyjava") + "\n\n";
        return sa;

    }

}
