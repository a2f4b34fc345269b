package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// The stand-in's messages and pages for the postpaid bill jobs (see StandIn). Data lines:
//   ppob|<list page>|<product code>|<l: id may hold letters, else n>|<name>|<receipt form>|<admin fee>
//   bill|<product code>|<customer id>|<name>|<period yyyymm>|<amount>[|<stand from>|<stand to>|<tariff>|<power>]
//   (one line per month owed; the stands, tariff and power for PLN postpaid; for a PLN non-bill, 603: the registration
//   no as customer id, the registration date as period, then |<transaction>|<customer id>)
//   tkreg|<NIK>|<name>|<birthplace>|<birth date>|<address>|<kelurahan>|<kecamatan>|<city>|<post code>|<customer no>|<code>
//   (BPJS Ketenagakerjaan registrants: the registration fee is bill 452 of the customer no, dues are bill 453 of the KPJ)
//   tagprod|<product code>|<type letter: A water, B BPJS, H mobile, M finance, P tax>  (the saved-bills product list)
// Receipt forms: lembar (B60 labels, B61 one record per month, '~'), multi (B60 the receipt lines), pst (PLN), ntg (PLN
// non-bill: B60 title|6 label: lines|label: ref|centred line|admin|total|3 footer lines),
// bali (PDAM 432: B61 months~a 28-field record a month).
// 0200/380000 (inquiry) and 0200/170000 (payment) are shared with the prepaid jobs: those go to Prepaid.
class Bills {
    /** Bills paid: product|id|period. */
    static final Set<String> paid = new HashSet<>();
    /** The receipt fields (B60, B61) of each payment, by user|product|id|yyyyMMdd, for reprints. */
    static final java.util.Map<String, String[]> receipts = new java.util.HashMap<>();

    static void register() {
        Set<String> lists = new java.util.LinkedHashSet<>();
        for (String[] p : rows("ppob")) if (!p[1].equals("-")) lists.add(p[1]);
        for (String page : lists) web(page, prm -> list(page));
        socket("380000", Bills::inquiry);
        socket("170000", Bills::pay);
        socket("380003", Bills::reprint);
        // the reprint screen's product list (prm: validasi.prm, 9 fields; other callers of this page send 5)
        // the saved-bills product list: code+type letter-name|...
        web("refproduktag", prm -> {
            StringBuilder b = new StringBuilder();
            for (String[] t : rows("tagprod")) b.append(t[1]).append(t[2]).append('-').append(product(t[1])[4]).append('|');
            return b.toString();
        });
        web("refstatus_detail", prm -> prm.length < 9 ? "err: tidak ada data" : allProducts());
    }

    /** A product list page: code+type-name|... */
    static String list(String page) {
        StringBuilder b = new StringBuilder();
        for (String[] p : rows("ppob")) if (p[1].equals(page)) b.append(p[2]).append(p[3]).append('-').append(p[4]).append('|');
        return b.length() == 0 ? "err: tidak ada produk" : b.toString();
    }

    static String allProducts() {
        StringBuilder b = new StringBuilder();
        for (String[] p : rows("ppob")) b.append(p[2]).append(p[3]).append('-').append(p[4]).append('|');
        return b.toString();
    }

    static String[] product(String code) {
        for (String[] p : rows("ppob")) if (p[2].equals(code)) return p;
        return null;
    }

    /** The product a message names: the three characters after B61's "CC0" (payments of saved bills send the whole saved
     *  entry, e.g. CC0560H-HALO PASCABAYAR), or B50 (PLN postpaid payment). */
    static String code(MessLokal q) {
        return q.getB61().startsWith("CC0") ? q.getB61().substring(3, Math.min(6, q.getB61().length())) : q.getB50();
    }

    /** The months of a customer's bill still owed. */
    static List<String[]> owed(String code, String id) {
        List<String[]> l = new ArrayList<>();
        for (String[] b : rows("bill")) if (b[1].equals(code) && b[2].equals(id) && !paid.contains(code + "|" + id + "|" + b[4])) l.add(b);
        return l;
    }

    static boolean known(String code, String id) {
        for (String[] b : rows("bill")) if (b[1].equals(code) && b[2].equals(id)) return true;
        return false;
    }

    static long total(String[] p, List<String[]> months) {
        long t = 0;
        for (String[] b : months) t += Long.parseLong(b[5]) + Long.parseLong(p[6]);
        return t;
    }

    /** 0200/380000: the bill of the id typed (B48) for the product in B61. */
    static void inquiry(MessLokal q, Member m, Reply r) {
        if (!session(q.getB2().substring(q.getB2().indexOf('|') + 1), m, r)) return; // B2 = 0<B123>|<device OTP>
        if (Prepaid.inquiry(q, m, r)) return;
        if (q.getB61().startsWith("901381")) {
            registrant(q, r);
            return;
        }
        String code = code(q), id = q.getB48(), period = "";
        int n = 0;
        String[] p = product(code);
        if (p == null) {
            r.error("12", "Produk " + code + " tidak dikenal");
            return;
        }
        if (!known(code, id) && id.length() == 18 && known(code, id.substring(0, 16))) {
            n = Integer.parseInt(id.substring(16)); // BPJS: 16-digit id, then the months to pay
            id = id.substring(0, 16);
        }
        if (!known(code, id)) {
            r.error("14", "IDPEL " + id + " tidak ditemukan");
            return;
        }
        if (q.getB63().startsWith(id)) period = q.getB63().substring(id.length()); // PBB: id, then the year
        List<String[]> months = new ArrayList<>();
        for (String[] b : owed(code, id)) if (b[4].startsWith(period) && (n == 0 || months.size() < n)) months.add(b);
        if (months.isEmpty()) {
            r.error("88", "Tagihan " + id + " sudah terbayar");
            return;
        }
        StringBuilder t = new StringBuilder(p[4] + "\nIDPEL   : " + id + "\nNAMA    : " + months.get(0)[3] + "\n");
        for (String[] b : months) t.append("BLN/THN : ").append(b[4]).append("  Rp. ").append(b[5]).append('\n');
        t.append("ADMIN   : Rp. ").append(Long.parseLong(p[6]) * months.size()).append('\n');
        long total = total(p, months);
        t.append("TOTAL   : Rp. ").append(total);
        r.ok();
        r.set(B4, String.format("%012d", total));
        r.set(B46, "INQ" + code + id);
        r.set(B60, id + "|" + months.get(0)[3] + "|" + months.size());
        r.set(B61, p[5].equals("ntg") ? String.join("\n", ntg(p, months.get(0))) : t.toString());
    }

    /** A PLN non-bill's lines: TRANS, NOREG, TGL REG, NAMA, IDPEL, BIAYA, ADMIN, TOTAL. */
    static String[] ntg(String[] p, String[] b) {
        long cost = Long.parseLong(b[5]), adm = Long.parseLong(p[6]);
        return new String[] {"TRANS   : " + b[6], "NOREG   : " + b[2], "TGL REG : " + b[4], "NAMA    : " + b[3], "IDPEL   : " + b[7],
                "BIAYA   : Rp. " + cost, "ADMIN   : Rp. " + adm, "TOTAL   : Rp. " + (cost + adm)};
    }

    /** 0200/170000: pays the whole bill owed from the member's balance. */
    static void pay(MessLokal q, Member m, Reply r) {
        if (!session(q.getB46().split("\\|", -1)[1], m, r)) return; // B46 = PIN|device OTP|...
        if (Prepaid.pay(q, m, r)) return;
        String code = code(q), id = q.getB48();
        String[] p = product(code);
        List<String[]> owed = p == null ? new ArrayList<String[]>() : owed(code, id), months = null;
        long amount = Long.parseLong(q.getB4().trim());
        // the months paid: the oldest ones owed whose total is the amount the inquiry gave
        for (int k = 1; k <= owed.size() && months == null; k++) if (total(p, owed.subList(0, k)) == amount) months = owed.subList(0, k);
        if (months == null) {
            r.error("88", owed.isEmpty() ? "Tidak ada tagihan " + id + " yang bisa dibayar" : "Jumlah bayar tidak sesuai tagihan");
            return;
        }
        if (!charge(m, amount, r)) return;
        months = new ArrayList<>(months);
        for (String[] b : months) paid.add(code + "|" + id + "|" + b[4]);
        String ref = String.format("%016d", transactions.size() + 1);
        String name = months.get(0)[3];
        r.ok();
        r.set(B12, new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date()));
        if (p[5].equals("bali")) {
            // PDAM 432: months~one 28-field record a month (header, footers, the month's bill, messages)
            StringBuilder b61 = new StringBuilder(String.valueOf(months.size()));
            String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
            for (String[] b : months) {
                long adm = Long.parseLong(p[6]), rp = Long.parseLong(b[5]);
                b61.append('~').append(p[4]).append("|x|STRUK PEMBAYARAN AIR|01|A|").append(b[4]).append('|').append(id).append('|').append(name)
                        .append("|-|").append(ref).append("|2A|R1|").append(b[6]).append('|').append(b[7]).append('|')
                        .append(Long.parseLong(b[7]) - Long.parseLong(b[6])).append('|').append(rp).append("|0|0|0|0|0|0|").append(adm).append('|')
                        .append(rp + adm).append('|').append(day).append("|TEKTAYA|Terima kasih|Simpan struk ini");
            }
            r.set(B61, b61.toString());
        } else if (p[5].equals("pst")) {
            // PLN postpaid: months owed|months paid|id|name|tariff|power|-|admin|total|label:ref|3 footer lines, then 6 fields a month
            StringBuilder b60 = new StringBuilder(owed.size() + "|" + months.size() + "|" + id + "|" + name + "|" + months.get(0)[8] + "|"
                    + months.get(0)[9] + "|-|" + Long.parseLong(p[6]) * months.size() + "|" + amount + "|NO REF:" + ref
                    + "|Rincian tagihan dapat diakses~di kantor PLN terdekat~Informasi hubungi 123");
            for (String[] b : months) b60.append('|').append(b[4]).append('|').append(b[6]).append('|').append(b[7]).append("|-|0|").append(b[5]);
            r.set(B60, b60.toString());
        } else if (p[5].equals("ntg")) {
            String[] l = ntg(p, months.get(0));
            r.set(B60, "STRUK NON TAGIHAN LISTRIK|" + String.join("|", java.util.Arrays.copyOf(l, 6)) + "|NO REF  :" + ref
                    + "|Simpan struk ini sebagai bukti bayar|" + l[6] + "|" + l[7] + "|Terima kasih|Informasi hubungi 123|Tektaya Point");
        } else if (p[5].equals("multi")) {
            StringBuilder b60 = new StringBuilder("x|STRUK PEMBAYARAN " + p[4] + "|IDPEL   : " + id + "|NAMA    : " + name);
            StringBuilder per = new StringBuilder();
            for (String[] b : months) per.append(per.length() == 0 ? "" : ",").append(b[4]);
            String[] lines = {"PERIODE : " + per, "JML BLN : " + months.size(), "TAGIHAN : Rp. " + (amount - Long.parseLong(p[6]) * months.size()),
                    "ADMIN   : Rp. " + Long.parseLong(p[6]) * months.size(), "TOTAL   : Rp. " + amount, "REF     : " + ref, "", "", ""};
            for (String l : lines) b60.append('|').append(l);
            b60.append("|Terima kasih|Simpan struk ini|sebagai bukti bayar");
            r.set(B60, b60.toString());
        } else {
            r.set(B60, "STRUK PEMBAYARAN|x|" + p[4] + "|IDPEL   : |NAMA    : |BLN/THN : |TAGIHAN : Rp. |ADMIN   : Rp. |TOTAL   : Rp. |REF     : | | | | "
                    + "|Terima kasih|Simpan struk ini|sebagai bukti bayar");
            StringBuilder b61 = new StringBuilder();
            for (String[] b : months) {
                long adm = Long.parseLong(p[6]);
                b61.append(b61.length() == 0 ? "" : "~").append("x|x|x|").append(id).append('|').append(name).append('|').append(b[4]).append('|')
                        .append(b[5]).append('|').append(adm).append('|').append(Long.parseLong(b[5]) + adm).append('|').append(ref).append("| | | | ");
            }
            r.set(B61, b61.toString());
        }
        record(m.user, "170000", id, code, amount, r.f[B60] + "\n" + r.f[B61]);
        receipts.put(m.user + "|" + code + "|" + id + "|" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()),
                new String[] {r.f[B60], r.f[B61]});
    }

    /** 0200/380003: the receipt of a payment made before; B2 = yyyyMMdd|time, B48 the id, B61 the product. */
    static void reprint(MessLokal q, Member m, Reply r) {
        if (!session(q.getB63(), m, r)) return;
        String day = q.getB2().split("\\|")[0];
        String[] f = receipts.get(m.user + "|" + q.getB61() + "|" + q.getB48() + "|" + day);
        if (f == null) {
            r.error("14", "Transaksi " + q.getB48() + " tanggal " + day + " tidak ditemukan");
            return;
        }
        r.ok();
        r.set(B13, day.substring(4));
        r.set(B60, f[0]);
        r.set(B61, f[1]);
    }

    /** 380000 B50 452, B61 "901381"+NIK|name|birth date|phone: the registrant's data, with the customer number to pay. */
    static void registrant(MessLokal q, Reply r) {
        String[] in = q.getB61().substring(6).split("\\|", -1);
        for (String[] t : rows("tkreg")) {
            if (t[1].equals(q.getB48()) && in.length > 2 && t[2].equalsIgnoreCase(in[1]) && t[4].equals(in[2])) {
                r.ok();
                r.set(B61, String.join("|", java.util.Arrays.copyOfRange(t, 1, 10)) + "|-|" + t[10] + "|" + t[11]);
                return;
            }
        }
        r.error("14", "Data NIK " + q.getB48() + " tidak sesuai");
    }
}
