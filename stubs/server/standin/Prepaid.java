package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;

// The stand-in's messages and pages for the prepaid purchase jobs (see StandIn). Data lines:
//   denom|<number prefix>|<product: 002 credit, 003 data>|<denomination code>|<label>|<price>|<note>
//   (a voucher's or prepaid TV's denominations: denom|<product code>|<type>|...)
//   vprod|<list page: refvoucher, reftvpra>|<product code><type>|<name>
//   wallet|<product: 050 OVO, 040 OVO of inqovo's saved batch, 075 DANA>|<account phone>|<name>|<admin fee>|<DANA denominations, comma separated>
//   meter|<PLN prepaid meter id>|<name>|<tariff/power>|<admin fee>|<denominations, comma separated>
class Prepaid {
    static void register() {
        web("refdenompulsa_v3", Prepaid::denoms);
        for (String page : new String[] {"refvoucher", "reftvpra"}) web(page, prm -> products(page));
        // prm HakAkses|USER|KdAgent|KdMain|KdMbis|USER|PASS|OTP|type|product|Imei
        web("refprdbeli_m", prm -> prm.length < 10 ? "err: parameter" : denoms(new String[] {"", "", "", "", "", prm[9], prm[8]}));
    }

    /** prm HakAkses|USER|KdAgent|KdMain|KdMbis|prefix|product: label-Harga Rp.price-code[-note]|... */
    static String denoms(String[] prm) {
        StringBuilder b = new StringBuilder();
        for (String[] d : rows("denom")) {
            if (prm.length > 6 && d[1].equals(prm[5]) && d[2].equals(prm[6])) {
                b.append(d[4]).append("-Harga Rp.").append(com.example.lenovo.tektayapoint.param.rupiah(d[5])).append('-').append(d[3]);
                b.append(d[6].isEmpty() ? "" : "-" + d[6]).append('|');
            }
        }
        return b.length() == 0 ? "err: tidak ada produk untuk nomor ini" : b.toString();
    }

    /** Voucher and prepaid TV products: code+type+name|... */
    static String products(String page) {
        StringBuilder b = new StringBuilder();
        for (String[] v : rows("vprod")) if (v[1].equals(page)) b.append(v[2]).append(v[3]).append('|');
        return b.length() == 0 ? "err: tidak ada produk" : b.toString();
    }

    static String[] denom(String code) {
        for (String[] d : rows("denom")) if (d[3].equals(code)) return d;
        return null;
    }

    static String[] wallet(String product, String phone) {
        for (String[] w : rows("wallet")) if (w[1].equals(product) && w[2].equals(phone)) return w;
        return null;
    }

    /** A prepaid inquiry (0200/380000); false when the message is a bill's (Bills). */
    static boolean inquiry(MessLokal q, Member m, Reply r) {
        if (q.getB61().equals("CC0050") || q.getB61().equals("CC0075") || q.getB61().equals("CC0040")) {
            walletInquiry(q, r);
            return true;
        }
        if (!q.getB61().equals("CC0601")) return false;
        // PLN token: B48 the meter id typed; reply B2 the admin fee, B63 the denominations
        String[] t = row("meter", q.getB48());
        if (t == null) {
            r.error("14", "IDPEL " + q.getB48() + " tidak ditemukan");
            return true;
        }
        r.ok();
        r.set(B2, t[4]);
        r.set(B4, "000000000000");
        r.set(B46, "INQ601" + t[1]);
        r.set(B60, t[1] + "|" + t[2] + "|" + t[3]);
        r.set(B61, "IDPEL   : " + t[1] + "\nNAMA    : " + t[2] + "\nTARIF   : " + t[3]);
        r.set(B63, t[5].replace(',', '|'));
        return true;
    }

    /** A prepaid purchase (0200/170000); false when the message pays a bill (Bills). */
    static boolean pay(MessLokal q, Member m, Reply r) {
        if (q.getB61().equals("CC0601")) {
            token(q, m, r);
            return true;
        }
        if (q.getB61().equals("CC0050") || q.getB61().equals("CC0075") || q.getB61().equals("CC0040")) {
            // OVO / DANA top-up: B48 the account, B4 the amount (plus the admin fee for OVO, whose inquiry added it)
            String[] w = wallet(q.getB61().substring(3), q.getB48());
            long amount = Long.parseLong(q.getB4().trim());
            if (w == null) r.error("14", "Akun " + q.getB48() + " tidak ditemukan");
            else sell(q, m, r, amount, w[2] + " " + w[3], w[1].equals("075") ? "DANA" : "OVO", // DANA's admin fee is 0
                    "TOP UP Rp. " + (amount - Long.parseLong(w[4])) + (w[1].equals("050") ? " " + q.getB63() : "")); // 050: B63 the note
            return true;
        }
        if (!q.getB50().equals("300")) return false;
        // phone credit and data: B48 the number (62...), B60 number~denomination code
        String[] b60 = q.getB60().split("~", -1);
        String[] d = b60.length < 2 ? null : denom(b60[1]);
        if (d == null) {
            r.error("12", "Produk tidak dikenal");
            return true;
        }
        sell(q, m, r, Long.parseLong(d[5]), q.getB48(), d[3], d[4] + (d[6].isEmpty() ? "" : " " + d[6]));
        return true;
    }

    /** Checks the amount and the balance, lowers it, records the sale and fills B60 with the receipt lines. */
    static void sell(MessLokal q, Member m, Reply r, long price, String id, String code, String label) {
        if (Long.parseLong(q.getB4().trim()) != price) {
            r.error("13", "Harga tidak sesuai");
            return;
        }
        if (!charge(m, price, r)) return;
        String sn = String.format("%016d", transactions.size() + 1);
        r.ok();
        r.set(B12, new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date()));
        r.set(B60, "x|STRUK PEMBELIAN|NOMOR   : " + id + "|PRODUK  : " + label + "|KODE    : " + code + "|HARGA   : Rp. " + price
                + "|SN      : " + sn + "|STATUS  : SUKSES||||||Terima kasih|Simpan struk ini|sebagai bukti bayar");
        record(m.user, "170000", id, code, price, r.f[B60]);
        if (q.getB59().startsWith("DK|") && q.getB50().equals("400")) sheet(r, code);
    }

    /**
     * A card-paid purchase (B59 DK|...) that doku has no branch for is printed as a sheet (resimultilembar_4): B60
     * header|title|labels 3-13|footer 14-16, B61 the values at 3-13 (" " for none, so that no trailing field is lost).
     */
    static void sheet(Reply r, String header) {
        String[] f = r.f[B60].split("\\|", -1);
        StringBuilder labels = new StringBuilder(header + "||" + f[1]), values = new StringBuilder(header + "||");
        for (int i = 2; i <= 12; i++) {
            String[] lv = f[i].split(": ", 2);
            labels.append('|').append(lv.length > 1 ? lv[0] + ": " : "");
            values.append('|').append(lv.length > 1 ? lv[1] : " ");
        }
        r.set(B60, labels + "|" + f[13] + "|" + f[14] + "|" + f[15]);
        r.set(B61, values.toString());
    }

    /** PLN token: B48 the meter, B4 a denomination plus the admin fee; B60 the 19 receipt fields with the token. */
    static void token(MessLokal q, Member m, Reply r) {
        String[] t = row("meter", q.getB48());
        long amount = Long.parseLong(q.getB4().trim());
        long adm = t == null ? 0 : Long.parseLong(t[4]);
        if (t == null || !("," + t[5] + ",").contains("," + (amount - adm) + ",")) {
            r.error("13", "Nominal token tidak tersedia");
            return;
        }
        if (!charge(m, amount, r)) return;
        long n = transactions.size() + 1;
        String token = String.format("%04d-%04d-%04d-%04d-%04d", n, (n * 7919) % 10000, (amount / 10) % 10000, 1234, n * 31 % 10000);
        r.ok();
        r.set(B12, new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date()));
        r.set(B60, "STRUK PEMBELIAN LISTRIK PRABAYAR|NO METER : " + t[1] + "|NAMA     : " + t[2] + "|TARIF    : " + t[3] + "|REF      :"
                + String.format("%016d", n) + "|DAYA     : " + t[3] + "|MATERAI:0|PPN:0|PPJ:0|ANGSURAN:0|RP STROOM:" + (amount - adm)
                + "|KWH:" + String.format("%.1f", (amount - adm) / 1444.7).replace(',', '.') + "|ADM:" + adm + "| |" + token
                + "|Informasi Hubungi Call Center 123|Terima kasih|Simpan struk ini|IDPEL    : " + t[1]);
        record(m.user, "170000", t[1], "601", amount, r.f[B60]);
    }

    /** OVO (B4 the amount typed) and DANA (B63 the denominations offered) account inquiries. */
    static void walletInquiry(MessLokal q, Reply r) {
        String[] w = wallet(q.getB61().substring(3), q.getB48());
        if (w == null) {
            r.error("14", "Akun " + q.getB48() + " tidak ditemukan");
            return;
        }
        r.ok();
        r.set(B46, "INQ" + w[1] + w[2]);
        r.set(B60, w[2] + "|" + w[3]);
        if (w[1].equals("075")) {
            r.set(B61, "DANA\nNO HP   : " + w[2] + "\nNAMA    : " + w[3]);
            r.set(B63, w[5].replace(',', '|'));
            return;
        }
        long amount = q.getB4().trim().isEmpty() ? 0 : Long.parseLong(q.getB4().trim());
        if (amount <= 0) {
            r.error("13", "Nominal harus diisi");
            return;
        }
        long total = amount + Long.parseLong(w[4]);
        r.set(B4, String.format("%012d", total));
        r.set(B16, "0000");
        r.set(B61, "OVO\nNO HP   : " + w[2] + "\nNAMA    : " + w[3] + "\nNOMINAL : Rp. " + amount + "\nADMIN   : Rp. " + w[4] + "\nTOTAL   : Rp. " + total);
    }
}
