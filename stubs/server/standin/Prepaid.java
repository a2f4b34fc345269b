package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;

// The stand-in's messages and pages for the prepaid purchase jobs (see StandIn). Data lines:
//   denom|<number prefix>|<product: 002 credit, 003 data>|<denomination code>|<label>|<price>|<note>
class Prepaid {
    static void register() {
        web("refdenompulsa_v3", Prepaid::denoms);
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

    static String[] denom(String code) {
        for (String[] d : rows("denom")) if (d[3].equals(code)) return d;
        return null;
    }

    /** A prepaid inquiry (0200/380000); false when the message is a bill's (Bills). */
    static boolean inquiry(MessLokal q, Member m, Reply r) {
        return false;
    }

    /** A prepaid purchase (0200/170000); false when the message pays a bill (Bills). */
    static boolean pay(MessLokal q, Member m, Reply r) {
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
        if (m.balance < price) {
            r.error("51", "Saldo tidak cukup");
            return;
        }
        m.balance -= price;
        String sn = String.format("%016d", transactions.size() + 1);
        r.ok();
        r.set(B12, new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date()));
        r.set(B60, "x|STRUK PEMBELIAN|NOMOR   : " + id + "|PRODUK  : " + label + "|KODE    : " + code + "|HARGA   : Rp. " + price
                + "|SN      : " + sn + "|STATUS  : SUKSES||||||Terima kasih|Simpan struk ini|sebagai bukti bayar");
        record(m.user, "170000", id, code, price, r.f[B60]);
    }
}
