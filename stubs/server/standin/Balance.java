package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;


// The stand-in's messages and pages for the balance, transfer and card/VA payment jobs (see StandIn).
// Data lines: bank|code|name|logo|account no|holder (transfer accounts), vabank|code|name|logo (virtual accounts),
// bpr|account|name (accounts at the BPR), kkbank|code|name|logo (card and debit channels
// of the payment gateway), instan / ritel|fee percent|minimum amount|logo (instant-payment and retail channels),
// ecash|number|holder|balance|OTP the holder got for a cash-out (e-cash accounts).
class Balance {
    static void register() {
        when("380000", q -> "CC0090".equals(q.getB61()), Balance::shareInquiry);
        when("170000", q -> "CC0090".equals(q.getB61()), Balance::sharePay);
        when("380000", q -> "CC0091".equals(q.getB61()), Balance::bprInquiry);
        when("170000", q -> "CC0091".equals(q.getB61()), Balance::bprPay);
        when("170000", q -> "CC0061".equals(q.getB61()), Balance::ecashTopup);
        when("170000", q -> "CC0062".equals(q.getB61()), Balance::ecashCashout);
        sub580000.put("016", Balance::atm);
        sub580000.put("017", Balance::va);
        sub580000.put("015", Balance::va);
        socket("370000", Balance::payByTransfer);
        sub580000.put("013", Balance::tickets);
        sub580000.put("005", Balance::ticket);
        web("refnorek", prm -> list("bank"));
        web("refva", prm -> list("vabank"));
        web("isisaldo", Balance::history);
        web("refkk", prm -> list("kkbank"));
        web("refinstan", prm -> list("instan"));
        web("refritel", prm -> list("ritel"));
        socket("330001", Balance::gatewayOpen);
        socket("331001", Balance::gatewayStatus);
        paidByGateway("170000");
    }

    static boolean signedIn(MessLokal q, Member m, Reply r) {
        String[] b46 = q.getB46().split("\\|", -1);
        return StandIn.session(b46.length > 1 ? b46[1] : "", m, r);
    }

    static String rp(long v) {
        return "Rp. " + String.format("%,d", v).replace(',', '.');
    }

    /** Pays amount from m's balance, or refuses with "51". */
    static boolean debit(Member m, long amount, Reply r) {
        if (amount <= 0 || m.balance < amount) {
            r.error("51", "Saldo tidak mencukupi");
            return false;
        }
        m.balance -= amount;
        return true;
    }

    // ---- share balance (product 090): B48 = receiving member ----

    static void shareInquiry(MessLokal q, Member m, Reply r) {
        if (!signedIn(q, m, r)) return;
        Member to = members.get(q.getB48());
        long amount = Long.parseLong(q.getB4().trim());
        if (to == null || to == m) {
            r.error("14", "ID " + q.getB48() + " tidak terdaftar");
            return;
        }
        r.ok();
        r.set(B16, "0000");
        r.set(B60, to.user + "|" + to.name);
        r.set(B61, "BERBAGI SALDO\nKe    : " + to.user + "\nNama  : " + to.name + "\nJumlah: " + rp(amount));
    }

    static void sharePay(MessLokal q, Member m, Reply r) {
        if (!signedIn(q, m, r)) return;
        Member to = members.get(q.getB48());
        long amount = Long.parseLong(q.getB4().trim());
        if (to == null || to == m) {
            r.error("14", "ID " + q.getB48() + " tidak terdaftar");
            return;
        }
        if (!debit(m, amount, r)) return;
        to.balance += amount;
        String ket = q.getB63();
        record(m.user, "170000", to.user, "090", amount, "Berbagi saldo ke " + to.name + " " + ket);
        record(to.user, "170000", m.user, "090", amount, "Berbagi saldo dari " + m.name + " " + ket).moved = amount;
        r.ok();
        r.set(B60, receipt("BERBAGI SALDO", "KE        : " + to.user, "NAMA      : " + to.name, "JUMLAH    : " + rp(amount),
                "KETERANGAN: " + ket, "SISA SALDO: " + rp(m.balance)));
    }

    // ---- BPR transfer (product 091): B48 = BPR account ----

    static void bprInquiry(MessLokal q, Member m, Reply r) {
        if (!signedIn(q, m, r)) return;
        String[] acc = row("bpr", q.getB48());
        if (acc == null) {
            r.error("14", "Rekening " + q.getB48() + " tidak ditemukan");
            return;
        }
        r.ok();
        r.set(B60, acc[2]);
    }

    static void bprPay(MessLokal q, Member m, Reply r) {
        if (!signedIn(q, m, r)) return;
        String[] acc = row("bpr", q.getB48());
        if (acc == null) {
            r.error("14", "Rekening " + q.getB48() + " tidak ditemukan");
            return;
        }
        long amount = Long.parseLong(q.getB4().trim());
        if (!debit(m, amount, r)) return;
        record(m.user, "170000", acc[1], "091", amount, "Transfer BPR ke " + acc[2] + " " + q.getB63());
        r.ok();
        r.set(B60, acc[2]);
    }

    /** A receipt B60: [0] unused, [1] title, [2..12] lines, [13..15] footer. */
    static String receipt(String title, String... lines) {
        String[] f = new String[16];
        java.util.Arrays.fill(f, "");
        f[1] = title;
        System.arraycopy(lines, 0, f, 2, lines.length);
        f[13] = "TERIMA KASIH";
        f[14] = "Tektaya Point";
        f[15] = "Simpan struk ini";
        return String.join("|", f);
    }

    // ---- top-up by bank transfer (016) or virtual account (017): billing, left unpaid ----

    /** B4 amount, B48 bank code; reply B48 total|unique code, B60 account-bank-holder. The top-up is recorded unpaid. */
    static void atm(MessLokal q, Member m, Reply r) {
        if (!StandIn.session(q.getB61(), m, r)) return;
        String[] bank = row("bank", q.getB48());
        if (bank == null) {
            r.error("14", "Bank " + q.getB48() + " tidak dikenal");
            return;
        }
        long amount = Long.parseLong(q.getB4().replace(".", "").trim());
        long code = 100 + transactions.size() % 900;
        topup(m, r, amount + code, amount, (amount + code) + "|" + code + "|", bank[4] + "-" + bank[2] + "-" + bank[5]);
    }

    /** B4 amount, B48 bank code; reply B48 code, B60 VA-bank-name: the member's own VA at that bank. */
    static void va(MessLokal q, Member m, Reply r) {
        if (!StandIn.session(q.getB61(), m, r)) return;
        String[] bank = row("vabank", q.getB48());
        if (bank == null) {
            r.error("14", "Bank " + q.getB48() + " tidak dikenal");
            return;
        }
        long amount = Long.parseLong(q.getB4().replace(".", "").trim());
        topup(m, r, amount, amount, bank[1] + "|", bank[1] + m.user + "-" + bank[2] + "-" + m.name);
    }

    /** Records the top-up of total (unpaid) and replies amount in B4, b48, and where to transfer in B60. */
    static void topup(Member m, Reply r, long total, long amount, String b48, String to) {
        if (amount <= 0) {
            r.error("13", "Nominal tidak valid");
            return;
        }
        unpaid(record(m.user, "TOPUP", to, "ISI SALDO", total, "Menunggu Pembayaran"));
        r.ok();
        r.set(B4, String.valueOf(amount));
        r.set(B48, b48);
        r.set(B60, to + "|");
    }

    /** isisaldo.php (prm[1] = user): the member's top-ups, time~amount~account-bank-holder~status records by '#'. */
    static String history(String[] prm) {
        String out = "";
        for (Trx t : transactions)
            if (t.code.equals("TOPUP") && prm.length > 1 && t.user.equals(prm[1]))
                out += (out.isEmpty() ? "" : "#") + Reports.fmt(t, "HH:mm") + "~" + t.amount + "~" + t.idpel + "~" + t.text;
        return out.isEmpty() ? "err: belum ada isi saldo" : out;
    }

    /** refnorek / refva / refkk.php: code~name~logo records by '|'; refinstan / refritel.php: fee~minimum~logo. */
    static String list(String kind) {
        String out = "";
        for (String[] f : rows(kind)) out += (out.isEmpty() ? "" : "|") + f[1] + "~" + f[2] + "~" + IMG + f[3];
        return out.isEmpty() ? "err: tidak ada bank" : out;
    }

    // ---- deposit ticket: 013 shows the member's tickets, 005 (B4 amount) requests one (product TIKET DEPOSIT, unpaid) ----

    static void tickets(MessLokal q, Member m, Reply r) {
        if (!StandIn.session(q.getB61(), m, r)) return;
        String out = "";
        for (Trx t : transactions)
            if (t.product.equals("TIKET DEPOSIT") && t.user.equals(m.user)) out += t.idpel + "  " + rp(t.amount) + "  " + t.state + "\n";
        r.ok();
        r.set(B48, out.isEmpty() ? "Belum ada tiket deposit" : "TIKET DEPOSIT\n" + out);
    }

    static void ticket(MessLokal q, Member m, Reply r) {
        if (!StandIn.session(q.getB61(), m, r)) return;
        long amount = Long.parseLong(q.getB4().trim().isEmpty() ? "0" : q.getB4().trim());
        if (amount <= 0) {
            r.error("13", "Nominal deposit tidak valid");
            return;
        }
        String no = String.valueOf(7000 + transactions.size());
        unpaid(record(m.user, "580000", no, "TIKET DEPOSIT", amount, "TIKET DEPOSIT " + no));
        tickets(q, m, r);
        r.set(B60, "Tiket " + no + " sebesar " + rp(amount) + " dibuat, silakan transfer");
    }

    // ---- payment gateway (card / VA / instant): billing, a session stays UNPAID unless a test marks it PAID ----

    /**
     * 0200/330001: opens a gateway session for B4 (the total), B48 idpel, B63 [["product","amount","1"]]. Recorded as
     * a transaction code 330001, idpel = trxid, text = sessionid, unpaid. Reply B60 the session's page,
     * B61 token|trxid|sessionid.
     */
    static void gatewayOpen(MessLokal q, Member m, Reply r) {
        if (!signedIn(q, m, r)) return;
        long total = Long.parseLong(q.getB4().trim().isEmpty() ? "0" : q.getB4().trim());
        if (total <= 0) {
            r.error("13", "Nominal tidak valid");
            return;
        }
        String trxid = "TRX" + String.format("%06d", transactions.size() + 1);
        String sessionid = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase();
        String[] b63 = q.getB63().split("\"", -1);
        unpaid(record(m.user, "330001", trxid, b63.length > 1 ? b63[1] : "", total, sessionid));
        r.ok();
        r.set(B60, "https://api.payment-gateway.example:8990/payment-method/?sessionid=" + sessionid);
        r.set(B61, "TK" + sessionid.substring(0, 8) + "|" + trxid + "|" + sessionid);
    }

    /** 0200/331001: B59 = DK|trxid|sessionid; "A1" while unpaid, "00" once paid, "05" for an unknown session. */
    static void gatewayStatus(MessLokal q, Member m, Reply r) {
        if (!signedIn(q, m, r)) return;
        String[] dk = q.getB59().split("\\|", -1);
        for (Trx t : transactions) {
            if (t.code.equals("330001") && t.user.equals(m.user) && dk.length > 2 && t.idpel.equals(dk[1])
                    && t.text.equals(dk[2])) {
                if (t.state.equals("UNPAID")) r.error("A1", "Menunggu pembayaran");
                else r.ok();
                return;
            }
        }
        r.error("05", "Transaksi tidak ditemukan");
    }

    /**
     * A purchase whose B59 is DK|trxid|sessionid was paid through the gateway: its session must be PAID. The amount
     * paid goes into the member's balance (moved by the session), the session becomes SETTLED (never used twice), then
     * the purchase is made by the product's own handler.
     */
    static void paidByGateway(String b3) {
        Handler before = handlers.get(b3);
        socket(b3, (q, m, r) -> {
            String[] dk = q.getB59().split("\\|", -1);
            if (dk[0].equals("DK") && m != null) {
                Trx s = null;
                for (Trx t : transactions)
                    if (t.code.equals("330001") && dk.length > 2 && t.idpel.equals(dk[1]) && t.text.equals(dk[2])) s = t;
                if (s == null || !s.state.equals("PAID")) {
                    r.error("A1", s != null && s.state.equals("SETTLED") ? "Pembayaran sudah digunakan" : "Pembayaran belum diterima");
                    return;
                }
                s.state = "SETTLED";
                s.moved = s.amount;
                m.balance += s.amount;
            }
            if (before != null) before.handle(q, m, r);
            else r.error("12", "Transaksi " + b3 + " tidak dikenal");
        });
    }

    /**
     * 0200/370000: a product paid by transfer or virtual account. B63 total|..., or else B4, the amount; B48 idpel;
     * B61 the product or VA.
     * Billing: recorded unpaid (code 370000); reply B60 and B61 = the VA to pay to|amount.
     */
    static void payByTransfer(MessLokal q, Member m, Reply r) {
        if (!signedIn(q, m, r)) return;
        String total = q.getB63().split("\\|")[0].replace(".", "").trim();
        if (!total.matches("[0-9]+")) total = q.getB4().replace(".", "").trim();
        long amount = total.matches("[0-9]+") ? Long.parseLong(total) : 0;
        if (amount <= 0) {
            r.error("13", "Nominal tidak valid");
            return;
        }
        String va = "8808" + String.format("%08d", transactions.size() + 1);
        unpaid(record(m.user, "370000", q.getB48(), va, amount, "Bayar ke VA " + va));
        r.ok();
        r.set(B60, va + "|" + amount);
        r.set(B61, va + "|" + amount);
        r.set(B62, va + "|" + amount);
    }

    // ---- e-cash (products 061 top-up, 062 cash-out): B48 the e-cash number, B4 the amount, B63 the holder's OTP ----

    static String[] ecash(MessLokal q, Reply r) {
        String[] e = row("ecash", q.getB48());
        if (e == null) r.error("14", "Nomor e-cash " + q.getB48() + " tidak terdaftar");
        return e;
    }

    static void ecashTopup(MessLokal q, Member m, Reply r) {
        if (!signedIn(q, m, r)) return;
        String[] e = ecash(q, r);
        long amount = Long.parseLong(q.getB4().trim());
        if (e == null || !debit(m, amount, r)) return;
        e[3] = String.valueOf(Long.parseLong(e[3]) + amount);
        ecashDone(m, r, "061", e, amount, "TOP UP E-CASH");
    }

    static void ecashCashout(MessLokal q, Member m, Reply r) {
        if (!signedIn(q, m, r)) return;
        String[] e = ecash(q, r);
        if (e == null) return;
        long amount = Long.parseLong(q.getB4().trim());
        if (!e[4].equals(q.getB63())) {
            r.error("54", "OTP e-cash salah");
        } else if (amount <= 0 || Long.parseLong(e[3]) < amount) {
            r.error("51", "Saldo e-cash tidak mencukupi");
        } else {
            e[3] = String.valueOf(Long.parseLong(e[3]) - amount);
            m.balance += amount;
            ecashDone(m, r, "062", e, amount, "TARIK TUNAI E-CASH");
        }
    }

    /** Records the e-cash transaction (a cash-out, 062, brings money in); the receipt goes in B61 (16 fields) under B47. */
    static void ecashDone(Member m, Reply r, String product, String[] e, long amount, String title) {
        record(m.user, "170000", e[1], product, amount, title + " " + e[2]).moved = product.equals("062") ? amount : -amount;
        r.ok();
        r.set(B47, "Tektaya Point");
        r.set(B61, receipt(title, "NO E-CASH : " + e[1], "NAMA      : " + e[2], "JUMLAH    : " + rp(amount),
                "SISA SALDO: " + rp(m.balance)));
    }
}
