package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;

import java.util.HashMap;
import java.util.Map;

// The stand-in's messages and pages for the points, donation and QR payment jobs (see StandIn).
class Points {
    /** Payment QRs registered by 370003: the hash the QR carries -> the payer. */
    static final Map<String, String> qr = new HashMap<>();

    static void register() {
        web("reftukarpoint", Points::catalogue);
        socket("580004", Points::exchange);
        socket("580014", Points::donate);
        socket("370003", Points::newQr);
        socket("370001", Points::payer);
        socket("370002", Points::pay);
    }

    /** reftukarpoint.php: the point catalogue, code-description items joined by '|'. */
    static String catalogue(String[] prm) {
        String out = "";
        for (String[] t : rows("tukarpoint")) out += (out.isEmpty() ? "" : "|") + t[1] + "-" + t[2] + " (" + t[3] + " point)";
        return out.isEmpty() ? "err: tidak ada data" : out;
    }

    /** B4 as a number, or -1. */
    static long amount(String b4) {
        try {
            return Long.parseLong(b4.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static String rp(long v) {
        return String.format("%,d", v).replace(',', '.');
    }

    /** 0200/580004: B60 "lain" exchanges points for the catalogue item B63, otherwise B4 points for balance. */
    static void exchange(MessLokal q, Member m, Reply r) {
        if (!session(q.getB61(), m, r)) return;
        long n = amount(q.getB4());
        if (n <= 0) {
            r.error("13", "Jumlah point tidak valid");
            return;
        }
        if ("lain".equals(q.getB60())) {
            String[] t = row("tukarpoint", q.getB63());
            if (t == null || !t[4].equals("hadiah")) {
                r.error("14", "Hadiah " + q.getB63() + " tidak dikenal");
                return;
            }
            n = Long.parseLong(t[3]);
            if (n > m.points) {
                r.error("51", "Point tidak cukup: " + t[2] + " perlu " + n + " point, point anda " + m.points);
                return;
            }
            m.points -= n;
            record(m.user, "580004", t[1], "HADIAH", n, t[2]).moved = 0; // points only
            r.ok();
            r.set(B60, "Tukar " + n + " point dengan " + t[2] + " berhasil. Sisa point " + m.points);
            return;
        }
        if (n > m.points) {
            r.error("51", "Point tidak cukup, point anda " + m.points);
            return;
        }
        long rupiah = n * Long.parseLong(rows("tukarsaldo").get(0)[1]);
        m.points -= n;
        m.balance += rupiah;
        record(m.user, "580004", "SALDO", "SALDO", n, "Tukar " + n + " point = Rp " + rp(rupiah)).moved = rupiah;
        r.ok();
        r.set(B60, "Tukar " + n + " point menjadi saldo Rp " + rp(rupiah) + " berhasil. Sisa point " + m.points);
    }

    /** 0200/580014: a donation of B4 rupiah from the balance to the recipient B63. */
    static void donate(MessLokal q, Member m, Reply r) {
        if (!session(q.getB61(), m, r)) return;
        String[] t = row("tukarpoint", q.getB63());
        if (t == null || !t[4].equals("sumbangan")) {
            r.error("14", q.getB63() + " tidak menerima sumbangan");
            return;
        }
        long n = amount(q.getB4());
        if (n <= 0) {
            r.error("13", "Jumlah sumbangan tidak valid");
            return;
        }
        if (!charge(m, n, r)) return;
        record(m.user, "580014", t[1], "SUMBANGAN", n, "Sumbangan untuk " + t[2]);
        r.ok();
        r.set(B60, "Sumbangan Rp " + rp(n) + " untuk " + t[2] + " berhasil. Terima kasih");
    }

    /** 0200/370003: the payer registers the hash (B48) its payment QR will carry. */
    static void newQr(MessLokal q, Member m, Reply r) {
        if (!session(q.getB61(), m, r)) return;
        qr.put(q.getB48(), m.user);
        r.ok();
        r.set(B60, "QR pembayaran siap");
    }

    /** The payer named by a scanned code (B48): a registered payment QR's hash, or a member card (the member's id). */
    static Member scanned(String code) {
        String user = qr.get(code);
        return members.get(user != null ? user : code);
    }

    /** 0200/370001: who pays, for the merchant's screen: B60 = payer|name. */
    static void payer(MessLokal q, Member m, Reply r) {
        if (!session(q.getB61(), m, r)) return;
        Member p = scanned(q.getB48());
        if (p == null) {
            r.error("14", "Kode QR / kartu tidak dikenal");
            return;
        }
        r.ok();
        r.set(B60, p.user + "|" + p.name);
    }

    /**
     * 0200/370002: the merchant (sender) takes B4 from the payer of the scanned code B48. B60 = payer|card PIN|1 for
     * a member card, ...|0 for a payment QR (the QR is used up).
     */
    static void pay(MessLokal q, Member m, Reply r) {
        if (!session(q.getB61(), m, r)) return;
        String[] b60 = q.getB60().split("\\|", -1);
        boolean card = b60[b60.length - 1].equals("1");
        Member p = card ? members.get(q.getB48()) : members.get(String.valueOf(qr.get(q.getB48())));
        if (p == null) {
            r.error("14", "Kode QR / kartu tidak dikenal");
            return;
        }
        if (card && (b60.length < 3 || !b60[1].equals(p.pin))) {
            r.error("55", "PIN kartu salah");
            return;
        }
        long n = amount(q.getB4());
        if (n <= 0) {
            r.error("13", "Nominal tidak valid");
            return;
        }
        if (n > p.balance) {
            r.error("51", "Saldo " + p.name + " tidak cukup");
            return;
        }
        if (!card) qr.remove(q.getB48());
        p.balance -= n;
        m.balance += n;
        record(p.user, "370002", m.user, card ? "KARTU" : "QR", n, "Bayar ke " + m.name);
        record(m.user, "370002", p.user, card ? "KARTU" : "QR", n, "Bayar dari " + p.name).moved = n;
        r.ok();
        r.set(B60, "Pembayaran Rp " + rp(n) + " dari " + p.name + " berhasil");
    }
}
