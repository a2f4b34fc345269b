package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The stand-in's messages and pages for the complaint (e-Lapor) jobs (see StandIn).
public class Komplain {
    /** Complaints: ticket|user|yyyyMMdd|subject|message|status|photo|location (data-file fields after the kind). */
    public static final List<String[]> complaints = new ArrayList<>();
    /** Each complaint's history: ticket|status|yyyyMMdd|HHmm|message. */
    static final List<String[]> history = new ArrayList<>();
    /** Photos uploaded through upload.php, by name. */
    public static final Map<String, byte[]> photos = new LinkedHashMap<>();
    /** Where the app uploads complaint photos (ApiClient's base URL). */
    static final String BASE = "https://api.backend.example:8989/elapor/";

    static void register() {
        for (String[] k : rows("komplain")) complaints.add(java.util.Arrays.copyOfRange(k, 1, k.length));
        for (String[] h : rows("komplainlog")) history.add(java.util.Arrays.copyOfRange(h, 1, h.length));
        web("lapor", prm -> BASE + "|");
        web("upload", Komplain::upload);
        web("refstatus_komplen", Komplain::list);
        // refstatus_detail.php also gives an order's lines (e-Warung): a complaint ticket is answered here
        Page other = pages.get("refstatus_detail");
        web("refstatus_detail", prm -> prm.length > 4 && ticket(prm[4]) != null ? detail(prm)
                : other != null ? other.page(prm) : "err: tidak ada data");
        sub580000.put("011", Komplain::complain);
    }

    static String[] ticket(String t) {
        for (String[] k : complaints) if (k[0].equals(t)) return k;
        return null;
    }

    /** upload.php (POST image_name, image = Base64 of the picture): keeps the photo; JSON reply. */
    static String upload(String[] form) {
        String name = "", image = "";
        for (String f : form) {
            if (f.startsWith("image_name=")) name = f.substring(11);
            if (f.startsWith("image=")) image = f.substring(6);
        }
        if (name.isEmpty() || image.isEmpty()) return "{\"response\":\"gagal: foto kosong\"}";
        photos.put(name, java.util.Base64.getMimeDecoder().decode(image));
        return "{\"response\":\"Upload sukses\",\"image_name\":\"" + name + "\",\"image\":\"" + IMG + name + ".jpg\"}";
    }

    /** 0800/580000 B63 011: a new complaint, B60 = subject|message|photo name, the location in B46[4]. */
    static void complain(MessLokal q, Member m, Reply r) {
        if (!session(q.getB61(), m, r)) return;
        String[] f = q.getB60().split("\\|", -1);
        if (f.length < 3 || f[0].isEmpty() || f[1].isEmpty()) {
            r.error("13", "Subjek dan pesan harus diisi");
            return;
        }
        if (!photos.containsKey(f[2])) {
            r.error("14", "Foto " + f[2] + " belum diunggah");
            return;
        }
        String[] b46 = q.getB46().split("\\|", -1);
        String t = String.format("KP%04d", complaints.size() + 1);
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd").format(now);
        complaints.add(new String[] {t, m.user, day, f[0], f[1], "REQUEST", f[2] + ".jpg", b46.length > 4 ? b46[4] : ""});
        history.add(new String[] {t, "REQUEST", day, new SimpleDateFormat("HHmm").format(now), f[1]});
        r.ok();
        r.set(B60, "Komplain anda diterima dengan nomor tiket " + t);
    }

    /** refstatus_komplen.php (KdBank|KdMbis|KdMain|USER): the member's complaints, date~message~status~subject~photo~ticket. */
    static String list(String[] prm) {
        String out = "";
        for (String[] k : complaints) {
            if (prm.length < 4 || !k[1].equals(prm[3])) continue;
            String date = k[2].substring(6) + "-" + k[2].substring(4, 6) + "-" + k[2].substring(0, 4);
            out += (out.isEmpty() ? "" : "|") + date + "~" + k[4] + "~" + k[5] + "~" + k[3] + "~" + IMG + k[6] + "~" + k[0];
        }
        return out.isEmpty() ? "err: belum ada komplain" : out;
    }

    /** refstatus_detail.php for a complaint ticket (prm[4]) of the member prm[3]: status~yyyyMMdd~message~HHmm~ticket. */
    static String detail(String[] prm) {
        if (!ticket(prm[4])[1].equals(prm[3])) return "err: tiket bukan milik anda";
        String out = "";
        for (String[] h : history) {
            if (h[0].equals(prm[4])) out += (out.isEmpty() ? "" : "|") + h[1] + "~" + h[2] + "~" + h[4] + "~" + h[3] + "~" + h[0];
        }
        return out;
    }
}
