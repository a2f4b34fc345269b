package standin;

import static standin.StandIn.*;

import com.example.lenovo.tektayapoint.MessLokal;

// The stand-in's messages and pages for the start and account jobs (see StandIn).
class Account {
    static void register() {
        socket("580015", Account::login);
        socket("582015", Account::confirmDevice);
    }

    /** The device serial the switch gives a member's phone. */
    static String serial(Member m) {
        return "SN" + m.user.substring(m.user.length() - 4);
    }

    /**
     * 0200/580015: log in, or check the PIN before a payment. B46 = PIN|device OTP|...; a device the member has not
     * confirmed gets B70 "000" and an SMS OTP (then 582015).
     */
    static void login(MessLokal q, Member m, Reply r) {
        String[] b46 = q.getB46().split("\\|", -1);
        if (!b46[0].equals(m.pin)) {
            r.error("55", "PIN yang anda masukkan salah");
            return;
        }
        r.ok();
        r.set(B61, m.name + "|" + m.user + "|Tektaya Point|" + serial(m));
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
}
