package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// The stand-in's messages and pages for the e-Warung shop jobs (see StandIn): shops, categories and goods from the
// data file (kinds toko, kategori, barang, provinsi), orders paid from the balance (0200/170000 B50 560) kept in
// memory with their goods and status timeline.
class Warung {

    /** A paid order: its goods (name~qty~price~kdbarang) and its timeline (status~yyyyMMdd~HHmmss~~). */
    static class Order {
        String no, user, date, shipping;
        long total;
        List<String> goods = new ArrayList<>(), timeline = new ArrayList<>();
    }

    static final List<Order> orders = new ArrayList<>();

    static void register() {
        for (String[] p : rows("pesanan")) { // an order paid before: no|user|yyyyMMdd|kdtoko|kdbarang*qty,..|status yyyyMMdd HHmmss,..
            Order o = new Order();
            o.no = p[1];
            o.user = p[2];
            o.date = p[3].substring(6) + "-" + p[3].substring(4, 6) + "-" + p[3].substring(0, 4);
            o.total = Long.parseLong(row("toko", p[4])[7]);
            for (String g : p[5].split(",")) {
                String[] b = row("barang", g.split("\\*")[0]);
                long qty = Long.parseLong(g.split("\\*")[1]);
                o.total += Long.parseLong(b[9]) * qty;
                o.goods.add(b[4] + "~" + qty + "~" + b[9] + "~" + b[1]);
            }
            for (String t : p[6].split(",")) o.timeline.add(t.replaceFirst(" (\\d{8}) (\\d{6})$", "~$1~$2~" + p[4] + "~-"));
            orders.add(o);
        }
        web("reftoko", Warung::shops);
        web("refkategori", Warung::categories);
        web("refbarang", Warung::goods);
        web("prov", prm -> Account.list("provinsi"));
        web("kota2", Warung::cities);
        web("refstatus_trx", Warung::orderList);
        web("warung_prod/refstatus_detail", Warung::orderGoods);
        web("warung_prod/refstatus_barang", Warung::orderTimeline);
        when("170000", q -> "560".equals(q.getB50()), Warung::order);
    }

    /** reftoko.php, prm KdBank|KdMbis|KdMain|USER|OTP: kdtoko~nmtoko~alamat~-~picture~opens~closes~BUKA~logo~ongkir. */
    static String shops(String[] prm) {
        if (prm.length < 4 || !members.containsKey(prm[3])) return "err: ID tidak terdaftar";
        StringBuilder b = new StringBuilder();
        for (String[] t : rows("toko")) {
            b.append(b.length() == 0 ? "" : "|").append(String.join("~", t[1], t[2], t[3], "-", IMG + "toko-" + t[1] + ".png",
                    t[4], t[5], t[6], IMG + "logo-" + t[1] + ".png", t[7]));
        }
        return b.length() == 0 ? "err: belum ada warung" : b.toString();
    }

    /** refkategori.php, prm KdBank|KdMbis|KdMain|kdtoko|USER|OTP: kdkategori~nmkategori~picture. */
    static String categories(String[] prm) {
        StringBuilder b = new StringBuilder();
        for (String[] k : rows("kategori")) {
            if (prm.length > 3 && k[1].equals(prm[3])) {
                b.append(b.length() == 0 ? "" : "|").append(k[2] + "~" + k[3] + "~" + IMG + "kategori-" + k[2] + ".png");
            }
        }
        return b.length() == 0 ? "err: kategori tidak ada" : b.toString();
    }

    /** refbarang.php, prm KdBank|KdMbis|KdMain|kdtoko|kdkategori|USER|OTP: the goods of one category of a shop. */
    static String goods(String[] prm) {
        StringBuilder b = new StringBuilder();
        for (String[] g : rows("barang")) {
            if (prm.length > 4 && g[2].equals(prm[3]) && g[3].equals(prm[4])) {
                b.append(b.length() == 0 ? "" : "|").append(String.join("~", g[1], g[3], g[4], g[5], g[6],
                        IMG + "barang-" + g[1] + ".png", g[7], g[8], g[9]));
            }
        }
        return b.length() == 0 ? "err: barang tidak ada" : b.toString();
    }

    /** kota2.php, prm HakAkses|USER|KdAgent|KdMain|province|...: the cities of the province named. */
    static String cities(String[] prm) {
        for (String[] p : rows("provinsi")) {
            if (prm.length > 4 && p[1].equals(prm[4])) {
                return String.join("|", java.util.Arrays.copyOfRange(p, 2, p.length));
            }
        }
        return "err: provinsi tidak dikenal";
    }

    /**
     * 0200/170000 B50 560: an e-Warung order paid from the balance. B60 = kdtoko|kdkategori|kdbarang|price|qty joined
     * by '~', B63 = name|phone|address|province|city~ongkir, B4 = goods plus the shop's shipping fee. The total is
     * worked out from the stand-in's own prices and fee; B60 of the reply is the order number.
     */
    static void order(MessLokal q, Member m, Reply r) {
        if (!session(q.getB46().split("\\|", -1)[1], m, r)) return;
        Order o = new Order();
        String kdtoko = null;
        for (String line : q.getB60().split("~")) {
            String[] f = line.split("\\|", -1);
            String[] g = f.length == 5 ? row("barang", f[2]) : null;
            if (g == null || !g[2].equals(f[0]) || (kdtoko != null && !kdtoko.equals(f[0]))) {
                r.error("14", "Barang " + (f.length > 2 ? f[2] : line) + " tidak ada");
                return;
            }
            kdtoko = f[0];
            long qty = Long.parseLong(f[4]);
            o.total += Long.parseLong(g[9]) * qty;
            o.goods.add(g[4] + "~" + qty + "~" + g[9] + "~" + g[1]);
        }
        o.total += Long.parseLong(row("toko", kdtoko)[7]);
        long asked = Long.parseLong(q.getB4().trim());
        if (asked != o.total) {
            r.error("13", "Total " + asked + " tidak sesuai, seharusnya " + o.total);
            return;
        }
        if (m.balance < o.total) {
            r.error("51", "Saldo tidak mencukupi");
            return;
        }
        m.balance -= o.total;
        Date now = new Date();
        o.no = "WRG" + new SimpleDateFormat("yyMMdd").format(now) + String.format("%04d", orders.size() + 1);
        o.user = m.user;
        o.date = new SimpleDateFormat("dd-MM-yyyy").format(now);
        o.shipping = q.getB63();
        o.timeline.add("BAYAR~" + new SimpleDateFormat("yyyyMMdd~HHmmss").format(now) + "~" + kdtoko + "~-");
        orders.add(o);
        record(m.user, "170000", o.no, "WARUNG " + kdtoko, o.total, q.getB60() + " / " + o.shipping);
        r.ok();
        r.set(B4, String.format("%012d", o.total));
        r.set(B60, o.no);
        r.set(B61, String.valueOf(m.balance));
    }

    static Order find(String[] prm) {
        for (Order o : orders) if (prm.length > 4 && o.user.equals(prm[3]) && o.no.equals(prm[4])) return o;
        return null;
    }

    /** refstatus_trx.php, prm KdBank|KdMbis|KdMain|USER: the member's orders, tanggal~noorder~total. */
    static String orderList(String[] prm) {
        StringBuilder b = new StringBuilder();
        for (Order o : orders) {
            if (prm.length > 3 && o.user.equals(prm[3])) b.append(b.length() == 0 ? "" : "|").append(o.date + "~" + o.no + "~" + o.total);
        }
        return b.length() == 0 ? "err: belum ada transaksi" : b.toString();
    }

    /** warung_prod/refstatus_detail.php, prm KdBank|KdMbis|KdMain|USER|noorder: the order's goods. */
    static String orderGoods(String[] prm) {
        Order o = find(prm);
        return o == null ? "err: order tidak ada" : String.join("|", o.goods);
    }

    /** warung_prod/refstatus_barang.php, prm as refstatus_detail: the order's status timeline. */
    static String orderTimeline(String[] prm) {
        Order o = find(prm);
        return o == null ? "err: order tidak ada" : String.join("|", o.timeline);
    }
}
