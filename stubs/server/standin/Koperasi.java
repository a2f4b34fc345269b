/*
 * Answers the cooperative's 0200/580017 socket messages and three history pages from in-memory
 * state that register loads once: the dues and margin from the ksp row, each member's last paid
 * wajib period, and loan rows whose paid-instalment field is changed in place. Each accepted
 * payment goes through pay, which charges the balance and echoes the amount in B4, then records a
 * transaction; history later selects these by member, product and code. A loan application is
 * recorded with no money moved and the state DIAJUKAN.
 */
package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// The stand-in's messages and pages for the cooperative savings and loan jobs (see StandIn): 0200/580017 by B63
// (01/02 simpanan pokok, 03/04 simpanan wajib, 05/06 loan instalment, 07/08 loan application) and the histories
// simpananpokok.php, simpananwajib.php, angsuran_sp.php, read from the recorded transactions.
// data.txt: ksp|pokok required|wajib per month|nisbah %; wajibpaid|user|last paid period yyyyMM;
// loan|user|principal|tenor|instalment|instalments paid|start yyyy-MM-dd; past payments are trx lines (see Reports).
class Koperasi {
    static final String CODE = "580017";
    static long pokokDue, wajibDue, nisbah;
    static final Map<String, String> wajibPaid = new HashMap<>();
    static final Map<String, String[]> loans = new HashMap<>();

    static void register() {
        String[] k = rows("ksp").get(0);
        pokokDue = Long.parseLong(k[1]);
        wajibDue = Long.parseLong(k[2]);
        nisbah = Long.parseLong(k[3]);
        for (String[] w : rows("wajibpaid")) wajibPaid.put(w[1], w[2]);
        for (String[] l : rows("loan")) loans.put(l[1], l);
        socket(CODE, Koperasi::ksp);
        web("simpananpokok", prm -> history(prm, "POKOK", true));
        web("simpananwajib", prm -> history(prm, "WAJIB", false));
        web("angsuran_sp", prm -> history(prm, "ANGSURAN", false));
    }

    /** 0200/580017: B46 = PIN|device OTP|...; B63 picks the inquiry or payment; B4 the amount paid. */
    static void ksp(MessLokal q, Member m, Reply r) {
        if (!Balance.signedIn(q, m, r)) return;
        String[] loan = loans.get(m.user);
        String period = new SimpleDateFormat("yyyyMM").format(new Date());
        boolean wajibLunas = period.compareTo(wajibPaid.getOrDefault(m.user, "")) <= 0;
        long amount = q.getB4().trim().isEmpty() ? 0 : Long.parseLong(q.getB4().trim());
        switch (q.getB63()) {
            case "01":
                r.ok();
                r.set(B48, m.user);
                r.set(B60, m.name + "|" + Math.max(0, pokokDue - m.pokok) + "|" + (m.pokok < pokokDue ? "BELUM LUNAS" : "LUNAS"));
                return;
            case "02":
                if (m.pokok >= pokokDue) { r.error("88", "Simpanan pokok sudah lunas"); return; }
                if (amount <= 0 || amount > pokokDue - m.pokok) { r.error("13", "Nominal tidak sesuai tagihan"); return; }
                if (!pay(m, amount, r)) return;
                m.pokok += amount;
                record(m.user, CODE, m.user, "POKOK", amount, "SIMPANAN POKOK");
                r.ok();
                return;
            case "03":
                r.ok();
                r.set(B48, m.user);
                r.set(B60, m.name + "|" + (m.wajib / wajibDue + (wajibLunas ? 0 : 1)) + "|" + wajibDue + "|" + (wajibLunas ? "LUNAS" : "BELUM LUNAS"));
                return;
            case "04":
                if (wajibLunas) { r.error("88", "Simpanan wajib periode " + period + " sudah lunas"); return; }
                if (amount != wajibDue) { r.error("13", "Nominal tidak sesuai tagihan"); return; }
                if (!pay(m, amount, r)) return;
                m.wajib += amount;
                wajibPaid.put(m.user, period);
                record(m.user, CODE, m.user, "WAJIB", amount, "SIMPANAN WAJIB KE " + (m.wajib / wajibDue));
                r.ok();
                return;
            case "05":
                if (loan == null || paid(loan) >= Long.parseLong(loan[3])) { r.error("14", "Tidak ada tagihan angsuran pinjaman"); return; }
                r.ok();
                r.set(B48, m.user);
                r.set(B60, m.name + "|" + (paid(loan) + 1) + "|" + loan[4] + "|" + due(loan));
                return;
            case "06":
                if (loan == null || paid(loan) >= Long.parseLong(loan[3])) { r.error("14", "Tidak ada tagihan angsuran pinjaman"); return; }
                String[] b60 = q.getB60().split("\\|", -1);
                if (b60.length < 2 || !b60[1].equals(String.valueOf(paid(loan) + 1))) { r.error("88", "Angsuran sudah dibayar"); return; }
                if (amount != Long.parseLong(loan[4])) { r.error("13", "Nominal tidak sesuai tagihan"); return; }
                if (!pay(m, amount, r)) return;
                loan[5] = String.valueOf(paid(loan) + 1);
                record(m.user, CODE, m.user, "ANGSURAN", amount, "ANGSURAN PINJAMAN KE " + loan[5]);
                r.ok();
                return;
            case "07":
                r.ok();
                r.set(B48, m.user);
                r.set(B60, m.name + "|" + nisbah);
                return;
            case "08":
                // name|amount|tenor|nisbah|instalment|margin per month
                String[] a = q.getB60().split("\\|", -1);
                long jml, tenor, ang;
                try {
                    jml = Long.parseLong(a[1]);
                    tenor = Long.parseLong(a[2]);
                    ang = Long.parseLong(a[4]);
                } catch (Exception e) {
                    r.error("13", "Data pengajuan tidak lengkap");
                    return;
                }
                if (jml <= 0 || tenor <= 0 || !a[3].equals(String.valueOf(nisbah)) || ang != (jml + jml * nisbah / 100) / tenor) {
                    r.error("13", "Data pengajuan tidak sesuai");
                    return;
                }
                Trx t = record(m.user, CODE, m.user, "PENGAJUAN", jml, "PENGAJUAN PINJAMAN " + tenor + " BULAN, ANGSURAN " + ang);
                t.moved = 0;
                t.state = "DIAJUKAN";
                r.ok();
                return;
            default:
                r.error("12", "Transaksi " + CODE + "/" + q.getB63() + " tidak dikenal");
        }
    }

    static boolean pay(Member m, long amount, Reply r) {
        if (!charge(m, amount, r)) return false;
        r.set(B4, String.format("%012d", amount));
        return true;
    }

    static long paid(String[] loan) {
        return Long.parseLong(loan[5]);
    }

    /** Due date of the next instalment: one month after the start per instalment. */
    static String due(String[] loan) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(loan[6]));
            c.add(Calendar.MONTH, (int) paid(loan) + 1);
            return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** prm = |||USER|...: records date~time (pokok) or date~number~amount of the member's product payments. */
    static String history(String[] prm, String product, boolean withTime) {
        Member m = Reports.member(prm, 3);
        if (m == null) return "errID tidak terdaftar";
        String out = "";
        for (Trx t : transactions) {
            if (!t.user.equals(m.user) || !t.product.equals(product) || !t.code.equals(CODE)) continue;
            String tag = t.text.substring(t.text.lastIndexOf(' ') + 1);
            out += (out.isEmpty() ? "" : "|") + new SimpleDateFormat("dd-MM-yyyy").format(new Date(t.time)) + "~"
                    + (withTime ? new SimpleDateFormat("HH:mm:ss").format(new Date(t.time)) : tag) + "~" + t.amount;
        }
        return out.isEmpty() ? "errBelum ada data" : out;
    }
}
