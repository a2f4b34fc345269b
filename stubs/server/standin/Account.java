package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;
import com.example.lenovo.tektayapoint.parame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The stand-in's messages and pages for the start and account jobs (see StandIn).
public class Account {
    /** Registrations waiting for their OTP and PIN (B63 001 → 018), by phone. */
    public static final Map<String, Member> pending = new HashMap<>();
    /** Each member's profile, in the order of profil's premium message (B63 022). */
    public static final Map<String, String[]> profiles = new HashMap<>();
    /** MD5 of a PIN set through 008 / 003 (the app sends new PINs hashed), by user. */
    public static final Map<String, String> pinHash = new HashMap<>();
    /** OTPs of forgotten-password requests (006), by phone; true once checked (007). */
    public static final Map<String, String> lupaOtp = new HashMap<>();
    static final Map<String, Boolean> lupaOk = new HashMap<>();


    static void register() {
        socket("580015", Account::login);
        socket("582015", Account::confirmDevice);
        for (String[] p : rows("profile")) profiles.put(p[1], java.util.Arrays.copyOfRange(p, 2, 15));
        sub580000.put("001", Account::registerData);
        sub580000.put("018", Account::setPin);
        sub580000.put("006", Account::forgot);
        sub580000.put("007", Account::forgotOtp);
        sub580000.put("008", Account::forgotPin);
        sub580000.put("003", Account::changePin);
        sub580000.put("010", Account::profile);
        sub580000.put("021", Account::profile);
        sub580000.put("009", Account::updateProfile);
        sub580000.put("022", Account::updatePremium);
        for (String c : new String[] {"001", "018", "006", "007"}) unknownAllowed.add("580000/" + c);
        web("refagama", prm -> list("agama"));
        web("refpekerjaan", prm -> list("pekerjaan"));
    }

    /** The data file's names of one kind, joined by '|'. */
    static String list(String kind) {
        List<String> l = new ArrayList<>();
        for (String[] r : rows(kind)) l.add(r[1]);
        return String.join("|", l);
    }

    /** The device serial the switch gives a member's phone. */
    static String serial(String user) {
        return "SN" + user.substring(user.length() - 4);
    }

    static String md5(String s) {
        try {
            return parame.MD5(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean pinOk(Member m, String pin) {
        String h = pinHash.get(m.user);
        return h == null ? m.pin.equals(pin) : h.equals(md5(pin));
    }

    /**
     * 0200/580015: log in, or check the PIN before a payment. B46 = PIN|device OTP|...; a device the member has not
     * confirmed gets B70 "000" and an SMS OTP (then 582015).
     */
    static void login(MessLokal q, Member m, Reply r) {
        String[] b46 = q.getB46().split("\\|", -1);
        if (!pinOk(m, b46[0])) {
            r.error("55", "PIN yang anda masukkan salah");
            return;
        }
        r.ok();
        r.set(B61, m.name + "|" + m.user + "|Tektaya Point|" + serial(m.user));
        r.set(B62, m.bit62);
        if (m.otp.isEmpty() || b46.length < 2 || !m.otp.equals(b46[1])) {
            sms(m);
            r.set(B70, "000");
            return;
        }
        r.set(B16, "1");
        r.set(B48, "Koperasi Tektaya|" + m.name);
        r.set(B46, "30|30|20|1|2500");
        r.set(B60, m.name + "|" + m.phone + "|||||||" + m.akses);
        r.set(B50, m.akses);
        r.set(B63, "Selamat datang, " + m.name);
        r.set(B70, "001");
    }

    /** 0200/582015: the OTP the member got by SMS (B63) confirms this device; it becomes the device's OTP. */
    static void confirmDevice(MessLokal q, Member m, Reply r) {
        if (m.smsOtp == null || !m.smsOtp.equals(q.getB63())) {
            r.error("54", "Kode OTP salah");
            return;
        }
        m.otp = m.smsOtp;
        m.smsOtp = null;
        r.ok();
    }

    /** 0800/580000 B63 001 (gabung): a new member's data (B60, profile order) for phone B32; texts an OTP. */
    static void registerData(MessLokal q, Member m, Reply r) {
        String hp = q.getB32();
        String[] d = q.getB60().split("\\|", -1);
        if (m != null || members.containsKey(hp)) {
            r.error("13", "No.HP " + hp + " sudah terdaftar");
            return;
        }
        if (hp.isEmpty() || d.length < 13) {
            r.error("30", "Data pendaftaran tidak lengkap");
            return;
        }
        Member p = new Member();
        p.user = hp;
        p.phone = hp;
        p.name = d[0];
        pending.put(hp, p);
        profiles.put(hp, d);
        sms(p);
        r.ok();
        r.set(B48, serial(hp));
        r.set(B60, "Kode OTP telah dikirim ke " + hp);
    }

    /** 0800/580000 B63 018 (gabung_pass): the OTP (B61) and the new PIN (B62) make the registration a member. */
    static void setPin(MessLokal q, Member m, Reply r) {
        Member p = pending.get(q.getB32());
        if (p == null) {
            r.error("14", "Pendaftaran " + q.getB32() + " tidak ada");
            return;
        }
        if (!q.getB61().equals(p.smsOtp)) {
            r.error("54", "Kode OTP salah");
            return;
        }
        if (!q.getB62().matches("[0-9]{6}")) {
            r.error("13", "PIN harus 6 angka");
            return;
        }
        pending.remove(p.user);
        p.pin = q.getB62();
        p.otp = "";
        p.akses = "REGULER";
        p.smsOtp = null;
        p.bit62 = bit62();
        members.put(p.user, p);
        r.ok();
        r.set(B62, p.bit62.substring(0, 1) + "|" + p.bit62.substring(1, 3) + "|" + p.bit62.substring(3, 6));
        r.set(B60, "Pendaftaran berhasil, silakan login");
    }

    /** The members whose phone is hp. */
    static List<Member> ofPhone(String hp) {
        List<Member> l = new ArrayList<>();
        for (Member x : members.values()) if (x.phone.equals(hp)) l.add(x);
        return l;
    }

    /** 0800/580000 B63 006 (lupapassword): texts an OTP to phone B48. */
    static void forgot(MessLokal q, Member m, Reply r) {
        List<Member> l = ofPhone(q.getB48());
        if (l.isEmpty()) {
            r.error("14", "No.HP " + q.getB48() + " tidak terdaftar");
            return;
        }
        lupaOtp.put(q.getB48(), sms(l.get(0)));
        lupaOk.remove(q.getB48());
        r.ok();
        r.set(B60, "Kode OTP telah dikirim ke " + q.getB48());
    }

    /** 0800/580000 B63 007 (otplupa): checks the OTP (B61) of phone B32; B60 lists that phone's users. */
    static void forgotOtp(MessLokal q, Member m, Reply r) {
        String hp = q.getB32();
        if (lupaOtp.get(hp) == null || !lupaOtp.get(hp).equals(q.getB61())) {
            r.error("54", "Kode OTP salah");
            return;
        }
        lupaOk.put(hp, true);
        List<String> users = new ArrayList<>();
        for (Member x : ofPhone(hp)) users.add(x.user);
        r.ok();
        r.set(B60, String.join("|", users));
    }

    /** 0800/580000 B63 008 (ubahpasslupa): new PIN (MD5 in B48) for user B32, with the checked OTP in B61. */
    static void forgotPin(MessLokal q, Member m, Reply r) {
        if (!Boolean.TRUE.equals(lupaOk.get(m.phone)) || !lupaOtp.get(m.phone).equals(q.getB61())) {
            r.error("54", "Kode OTP salah");
            return;
        }
        lupaOtp.remove(m.phone);
        lupaOk.remove(m.phone);
        pinHash.put(m.user, q.getB48());
        r.ok();
        r.set(B60, "Password berhasil diubah");
    }

    /** 0800/580000 B63 003 (ubahpass): B46 = old PIN|device OTP|...; new PIN as MD5 in B48. */
    static void changePin(MessLokal q, Member m, Reply r) {
        String[] b46 = q.getB46().split("\\|", -1);
        if (!session(b46.length > 1 ? b46[1] : "", m, r)) return;
        if (!pinOk(m, b46[0])) {
            r.error("55", "Password lama salah");
            return;
        }
        pinHash.put(m.user, q.getB48());
        r.ok();
        r.set(B60, "Password berhasil diubah");
    }

    /** The member's profile; a member the data file gives none starts with a blank one bearing the name. */
    static String[] profile(Member m) {
        if (!profiles.containsKey(m.user)) {
            String[] p = new String[13];
            java.util.Arrays.fill(p, " ");
            p[0] = m.name;
            profiles.put(m.user, p);
        }
        return profiles.get(m.user);
    }

    /** 0800/580000 B63 010 / 021 (profil): the profile in B60, the provinces in B61. B46 = PIN|device OTP|... */
    static void profile(MessLokal q, Member m, Reply r) {
        if (!session(q.getB46().split("\\|", -1)[1], m, r)) return;
        r.ok();
        r.set(B60, String.join("|", profile(m)));
        r.set(B61, list("provinsi"));
    }

    /** 0800/580000 B63 009 (profil, basic): B60 = phone|code|name|address|city|email|province. */
    static void updateProfile(MessLokal q, Member m, Reply r) {
        if (!session(q.getB46().split("\\|", -1)[1], m, r)) return;
        String[] d = q.getB60().split("\\|", -1);
        String[] p = profile(m);
        if (d.length < 7 || d[2].trim().isEmpty()) {
            r.error("30", "Nama tidak boleh kosong");
            return;
        }
        p[0] = d[2];
        p[1] = d[3];
        p[2] = d[4];
        p[4] = d[5];
        p[3] = d[6];
        m.name = d[2];
        r.ok();
        r.set(B60, "Profil berhasil diubah");
    }

    /**
     * 0800/580000 B63 022 (profil premium; detail_fotoktp): the whole profile in B60. With an uploaded ID-card photo
     * named in field 5, a member who is not premium yet becomes one; a blank photo name keeps the stored one.
     */
    static void updatePremium(MessLokal q, Member m, Reply r) {
        if (!session(q.getB46().split("\\|", -1)[1], m, r)) return;
        String[] d = q.getB60().split("\\|", -1);
        if (d.length < 13) {
            r.error("30", "Data tidak lengkap");
            return;
        }
        if (d[5].trim().isEmpty()) d[5] = profile(m)[5];
        boolean upgrade = !m.akses.equals("PREMIUM");
        if (upgrade && !Komplain.photos.containsKey(d[5])) {
            r.error("30", "Foto KTP belum diunggah");
            return;
        }
        profiles.put(m.user, d);
        m.name = d[0];
        r.ok();
        if (upgrade) {
            m.akses = "PREMIUM";
            r.set(B60, "Selamat, akun anda sekarang PREMIUM");
        } else {
            r.set(B60, "Profil berhasil diubah");
        }
    }
}
