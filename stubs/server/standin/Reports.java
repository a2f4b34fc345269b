package standin;

import static standin.StandIn.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The stand-in's pages for the reports and payment-status jobs (see StandIn), each computed from the recorded
// transactions: reflap_t (report names), rincianlkt_m, rekaplkt_m, rkloket_m, histori_tdeposit, rkpoint_m (a date
// range: prm = yyyyMMdd|yyyyMMdd|HakAkses|USER|...) and statustrx (the member's payments). data.txt:
// trx|user|code|idpel|product|amount|yyyy-MM-dd HH:mm:ss|note|what it did to the balance|state are past transactions,
// recorded at the start. A point exchange is one whose product names POINT.
class Reports {
    static final String[] NAMES = {"RINCIAN TRANSAKSI", "REKAP TRANSAKSI", "REKENING KORAN", "TIKET DEPOSIT", "REKENING POINT"};
    static final String NONE = "errTidak ada transaksi pada tanggal tersebut";

    static void register() {
        for (String[] t : rows("trx")) {
            try {
                Trx r = record(t[1], t[2], t[3], t[4], Long.parseLong(t[5]), t[7]);
                r.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t[6]).getTime();
                r.moved = Long.parseLong(t[8]);
                r.state = t[9];
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        web("reflap_t", prm -> member(prm, 1) == null ? "errID tidak terdaftar" : String.join("|", NAMES));
        web("rincianlkt_m", Reports::rincian);
        web("rekaplkt_m", Reports::rekap);
        web("rkloket_m", prm -> ledger(prm, false));
        web("rkpoint_m", prm -> ledger(prm, true));
        web("histori_tdeposit", Reports::tickets);
        web("statustrx", Reports::status);
    }

    static Member member(String[] prm, int i) {
        return prm.length > i ? members.get(prm[i]) : null;
    }

    static String fmt(Trx t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t.time));
    }

    /** Text safe inside a record: no separators of the reply formats, at most 40 characters. */
    static String clean(String s) {
        s = s == null ? "" : s.replaceAll("[|~*$#\\r\\n]+", " ").trim();
        return s.length() > 40 ? s.substring(0, 40) : s;
    }

    /** The member's transactions from prm[0] to prm[1] (yyyyMMdd, both included), oldest first. */
    static List<Trx> inRange(String[] prm, Member m) {
        List<Trx> out = new ArrayList<>();
        for (Trx t : transactions) {
            String day = fmt(t, "yyyyMMdd");
            if (t.user.equals(m.user) && day.compareTo(prm[0]) >= 0 && day.compareTo(prm[1]) <= 0) out.add(t);
        }
        out.sort(Comparator.comparingLong(t -> t.time));
        return out;
    }

    /** Records no~time~idpel~name~count~amount~product~date~note, grouped by product. */
    static String rincian(String[] prm) {
        Member m = member(prm, 3);
        if (m == null) return "errID tidak terdaftar";
        List<Trx> ts = inRange(prm, m);
        ts.sort(Comparator.comparing((Trx t) -> t.product));
        String out = "";
        int no = 1;
        for (Trx t : ts) {
            out += (out.isEmpty() ? "" : "|") + no++ + "~" + fmt(t, "HH:mm") + "~" + clean(t.idpel) + "~" + clean(t.product) + "~1~"
                    + t.amount + "~" + clean(t.product) + "~" + fmt(t, "dd-MM-yyyy") + "~" + clean(t.text.isEmpty() ? t.product : t.text);
        }
        return out.isEmpty() ? NONE : out;
    }

    /** Records no~date~product~count~amount per day and product. */
    static String rekap(String[] prm) {
        Member m = member(prm, 3);
        if (m == null) return "errID tidak terdaftar";
        Map<String, long[]> sums = new LinkedHashMap<>();
        for (Trx t : inRange(prm, m)) {
            long[] s = sums.computeIfAbsent(fmt(t, "dd-MM-yyyy") + "~" + clean(t.product), k -> new long[2]);
            s[0]++;
            s[1] += t.amount;
        }
        String out = "";
        int no = 1;
        for (Map.Entry<String, long[]> e : sums.entrySet()) {
            out += (out.isEmpty() ? "" : "|") + no++ + "~" + e.getKey() + "~" + e.getValue()[0] + "~" + e.getValue()[1];
        }
        return out.isEmpty() ? NONE : out;
    }

    /**
     * opening balance*no~date-time~debit~credit~note|... of what moved the balance (or the points); the opening balance
     * is today's less what moved since.
     */
    static String ledger(String[] prm, boolean points) {
        Member m = member(prm, 3);
        if (m == null) return "errID tidak terdaftar";
        long opening = points ? m.points : m.balance;
        for (Trx t : transactions) {
            if (t.user.equals(m.user) && fmt(t, "yyyyMMdd").compareTo(prm[0]) >= 0) opening -= moved(t, points);
        }
        String out = "";
        int no = 1;
        for (Trx t : inRange(prm, m)) {
            long v = moved(t, points);
            if (v == 0) continue;
            out += (out.isEmpty() ? "" : "|") + no++ + "~" + fmt(t, "dd-MM HH:mm") + "~" + Math.max(0, -v) + "~" + Math.max(0, v) + "~"
                    + clean(t.product + " " + t.idpel);
        }
        return out.isEmpty() ? NONE : opening + "*" + out;
    }

    /** What t did to the member's balance, or to the points (a point exchange takes them). */
    static long moved(Trx t, boolean points) {
        return !points ? t.moved : t.product.toUpperCase().contains("POINT") ? -t.amount : 0;
    }

    /** Records date~ticket no~amount~status (n: not yet paid). */
    static String tickets(String[] prm) {
        Member m = member(prm, 3);
        if (m == null) return "errID tidak terdaftar";
        String out = "";
        for (Trx t : inRange(prm, m)) {
            if (!t.product.toUpperCase().contains("DEPOSIT")) continue;
            out += (out.isEmpty() ? "" : "|") + fmt(t, "dd-MM-yy") + "~" + t.idpel.replaceAll("\\D", "") + "~" + t.amount + "~n";
        }
        return out.isEmpty() ? NONE : out;
    }

    /**
     * The member's payments, newest first: no~date~time~total~status~account-bank-holder~deadline$product~idpel~total.
     * status sends KdBank|KdAgent|KdMain|KdMbis|USER|..., bstatus date|USER|...: the member is the first user named.
     */
    static String status(String[] prm) {
        Member m = null;
        for (int i = 0; m == null && i < prm.length; i++) m = members.get(prm[i]);
        if (m == null) return "errID tidak terdaftar";
        String out = "";
        for (int i = transactions.size() - 1; i >= 0; i--) {
            Trx t = transactions.get(i);
            if (!t.user.equals(m.user)) continue;
            out += (out.isEmpty() ? "" : "*") + "TRX" + (i + 1) + "~" + fmt(t, "dd-MM-yyyy") + "~" + fmt(t, "HH:mm:ss") + "~" + t.amount
                    + "~" + t.state + "~SALDO-Tektaya Point-" + clean(m.name) + "~-$"
                    + clean(t.product) + "~" + clean(t.idpel) + "~" + t.amount;
        }
        return out.isEmpty() ? "errBelum ada transaksi" : out;
    }
}
