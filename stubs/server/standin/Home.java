package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;

// The stand-in's messages and pages for the home and menu jobs (see StandIn): the sign-on with its announcement,
// the customer-service contacts, the notification list, promotions, programmes and the help page.
class Home {
    static void register() {
        sub580000.put("002", Home::signOn);
        socket("580011", Home::contacts);
        web("notifikasi", prm -> list(rows("notif"), 1, prm.length > 1 ? prm[1] : ""));
        web("promo", prm -> list(rows("promo"), 1, null));
        web("program", prm -> list(rows("program"), 1, null));
        web("help_hdhate", prm -> list(rows("help"), 1, null));
    }

    /** 0800/580000 B63 002: the device must still be the member's (B61); B60 = the current announcement. */
    static void signOn(MessLokal q, Member m, Reply r) {
        if (!session(q.getB61(), m, r)) return;
        r.ok();
        r.set(B60, rows("pengumuman").isEmpty() ? "-" : rows("pengumuman").get(rows("pengumuman").size() - 1)[1]);
    }

    /** 0200/580011: the customer-service contacts in B60: |telephone|sms|whatsapp|e-mail. */
    static void contacts(MessLokal q, Member m, Reply r) {
        if (!session(q.getB61(), m, r)) return;
        String[] cs = rows("cs").get(0);
        r.ok();
        r.set(B60, "CS|" + cs[1] + "|" + cs[2] + "|" + cs[3] + "|" + cs[4]);
    }

    /**
     * Records '|' of fields '~', from the data rows' fields from index `from`; with a member, only the rows whose
     * field 1 is that member (then from 2). "err" when there are none.
     */
    static String list(java.util.List<String[]> rows, int from, String member) {
        StringBuilder b = new StringBuilder();
        for (String[] row : rows) {
            if (member != null && !row[1].equals(member)) continue;
            if (b.length() > 0) b.append('|');
            for (int i = member == null ? from : from + 1; i < row.length; i++) {
                b.append(row[i].replace("${IMG}", IMG)).append(i < row.length - 1 ? "~" : "");
            }
        }
        return b.length() == 0 ? "err: tidak ada data" : b.toString();
    }
}
