// Stand-in for the servers the app talks to and that can't be had here: the socket switch (KirimMess frames,
// DES+Base64 text of MessLokal fields) and the HTTPS web service (<dir>/<name>.php?id=...). Small and our own,
// written from the app's callers: state is kept in memory, seeded from stubs/data.txt, and every reply is
// computed from the request and that state. Started once per JVM by the tests and by the start command.
package standin;

import com.example.lenovo.tektayapoint.MessLokal;
import com.example.lenovo.tektayapoint.base64des;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.codec.binary.Base64;

public class StandIn {

    static final String KEY = "DES_KEY_PLACEHOLDER";
    static final String DIR = System.getProperty("standin.dir", "stubs");
    static final String IP = System.getProperty("standin.ip", "127.0.0.1");

    /** A member of the data file. */
    public static class Member {
        public String user, pin, phone, name, otp, akses, bit62;
        public long balance, points, wajib, pokok;
        /** The OTP the SMS gateway last texted this member (written to the log too). */
        public String smsOtp;
    }

    /** A recorded transaction. */
    public static class Trx {
        public String user, code, idpel, product, text;
        public long amount;
        /** What it did to the member's balance: -amount for a payment from it (as recorded), + what came in, 0: nothing. */
        public long moved;
        /** SUKSES, or the state of billing or an application (UNPAID, PAID, SETTLED, DIAJUKAN). */
        public String state = "SUKSES";
        /** When it was recorded (ms); reports pick transactions by date. */
        public long time = System.currentTimeMillis();
    }

    /** A socket message's handler: fills the reply for the member who sent it. */
    public interface Handler {
        void handle(MessLokal q, Member m, Reply r);
    }

    /** A web page: the reply text for the decoded prm fields. */
    public interface Page {
        String page(String[] prm);
    }

    public static final Map<String, Member> members = new LinkedHashMap<>();
    public static final List<Trx> transactions = new ArrayList<>();
    /** The data file's other records, by their first field. */
    public static final Map<String, List<String[]>> rows = new LinkedHashMap<>();
    /** B3/B63 pairs of messages sent before the sender is a member (registration, forgotten password). */
    public static final java.util.Set<String> unknownAllowed = new java.util.HashSet<>();
    static final Map<String, Handler> handlers = new LinkedHashMap<>();
    static final Map<String, Page> pages = new LinkedHashMap<>();
    /** Handlers of 0800/580000 messages, by their B63 code. */
    public static final Map<String, Handler> sub580000 = new LinkedHashMap<>();
    private static boolean started;

    /** Registers the handler of socket messages with processing code b3. */
    public static void socket(String b3, Handler h) {
        handlers.put(b3, h);
    }

    /** b3 serves many products: the messages mine picks go to h, the others to the handler before. */
    static void when(String b3, java.util.function.Predicate<MessLokal> mine, Handler h) {
        Handler before = handlers.get(b3);
        socket(b3, (q, m, r) -> {
            if (mine.test(q)) h.handle(q, m, r);
            else if (before != null) before.handle(q, m, r);
            else r.error("12", "Transaksi " + b3 + " tidak dikenal");
        });
    }

    /** Registers the page <name>.php. */
    public static void web(String name, Page p) {
        pages.put(name, p);
    }

    public static List<String[]> rows(String kind) {
        List<String[]> r = rows.get(kind);
        return r == null ? new ArrayList<String[]>() : r;
    }

    /** The first row of that kind whose field 1 is key, or null. */
    static String[] row(String kind, String key) {
        for (String[] f : rows(kind)) if (f[1].equals(key)) return f;
        return null;
    }

    /** Pays amount from m's balance, or refuses with "51". */
    static boolean charge(Member m, long amount, Reply r) {
        if (m.balance < amount) {
            r.error("51", "Saldo tidak cukup");
            return false;
        }
        m.balance -= amount;
        return true;
    }

    /** The bit62 of the next member. */
    static String bit62() {
        return "101001" + "01" + String.format("%06d", members.size() + 1);
    }

    /** The SMS gateway: keeps the OTP it would text and writes it to the log; returns it. */
    public static String sms(Member m) {
        m.smsOtp = String.format("%06d", new java.util.Random().nextInt(1000000));
        System.out.println("[stand-in sms] to " + m.phone + ": OTP " + m.smsOtp);
        return m.smsOtp;
    }

    /** Records a transaction, a payment of amount from the member's balance, and returns it. */
    public static Trx record(String user, String code, String idpel, String product, long amount, String text) {
        Trx t = new Trx();
        t.user = user;
        t.code = code;
        t.idpel = idpel;
        t.product = product;
        t.amount = amount;
        t.text = text;
        t.moved = -amount;
        transactions.add(t);
        return t;
    }

    /** t as billing not paid yet: it moved no money. */
    static Trx unpaid(Trx t) {
        t.moved = 0;
        t.state = "UNPAID";
        return t;
    }

    public static synchronized void start() throws Exception {
        if (started) return;
        load();
        socket("580002", StandIn::balance);
        socket("580000", (q, m, r) -> {
            Handler h = sub580000.get(q.getB63());
            if (h == null) r.error("12", "Transaksi " + q.getB63() + " tidak dikenal");
            else h.handle(q, m, r);
        });
        web("splash1_polaris", prm -> IMG + "splash.png|"); // the splash picture
        web("splash2", prm -> IMG + "|"); // where the logos are: <dir>/<device serial>.png
        Account.register();
        Home.register();
        Prepaid.register();
        Bills.register();
        Balance.register();
        Koperasi.register();
        Reports.register();
        Warung.register();
        Komplain.register();
        Points.register();
        ServerSocket ss = new ServerSocket(46001, 50, InetAddress.getByName(IP));
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket c = ss.accept();
                    new Thread(() -> serveSocket(c)).start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "standin-socket");
        t.setDaemon(true);
        t.start();
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(DIR + "/server.p12")) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);
        for (int port : new int[] {4433, 8989, 8990}) {
            HttpsServer hs = HttpsServer.create(new InetSocketAddress(IP, port), 50);
            hs.setHttpsConfigurator(new HttpsConfigurator(ssl));
            hs.createContext("/", StandIn::serveHttp);
            hs.start();
        }
        started = true;
    }

    static void load() throws Exception {
        for (String line : Files.readAllLines(Paths.get(DIR, "data.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            } else if (!f[0].equals("member")) {
                if (!rows.containsKey(f[0])) rows.put(f[0], new ArrayList<String[]>());
                rows.get(f[0]).add(f);
            } else {
                Member m = new Member();
                m.user = f[1];
                m.pin = f[2];
                m.phone = f[4];
                m.name = f[5];
                m.balance = Long.parseLong(f[6]);
                m.points = Long.parseLong(f[7]);
                m.wajib = Long.parseLong(f[8]);
                m.pokok = Long.parseLong(f[9]);
                m.otp = f[10];
                m.akses = f[11];
                m.bit62 = bit62();
                members.put(m.user, m);
            }
        }
    }

    // ---- socket switch ----

    static base64des cipher() throws Exception {
        return new base64des(SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes())));
    }

    static void serveSocket(Socket c) {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            char[] head = new char[4];
            readFully(br, head);
            char[] body = new char[Integer.parseInt(new String(head))];
            readFully(br, body);
            MessLokal req = new MessLokal();
            base64des cipher = cipher();
            req.PecahMess(cipher.decryptBase64(new String(body)));
            String reply = cipher.encryptBase64(answer(req));
            Writer w = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8);
            w.write(String.format("%04d", reply.length()) + reply);
            w.flush();
            c.shutdownOutput();
            Thread.sleep(200);
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void readFully(BufferedReader br, char[] buf) throws Exception {
        int n = 0;
        while (n < buf.length) {
            int r = br.read(buf, n, buf.length - n);
            if (r < 0) throw new java.io.EOFException();
            n += r;
        }
    }

    /** The reply to one message: every field of the request echoed, then changed by the message's handler. */
    static String answer(MessLokal q) {
        String[] f = {q.getMti().equals("0800") ? "0810" : "0210", q.getB2(), q.getB3(), q.getB4(), q.getB7(), q.getB11(),
                new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date()),
                new java.text.SimpleDateFormat("MMdd").format(new java.util.Date()), q.getB14(), q.getB15(), q.getB16(),
                q.getB18(), q.getB32(), q.getB33(), "", q.getB46(), q.getB47(), q.getB48(), q.getB50(), q.getB59(),
                q.getB60(), q.getB61(), q.getB62(), q.getB63(), "b"};
        Reply r = new Reply(f);
        Member m = members.get(q.getB32());
        if (m == null && !unknownAllowed.contains(q.getB3() + "/" + q.getB63())) {
            r.error("14", "ID " + q.getB32() + " tidak terdaftar");
        } else {
            synchronized (StandIn.class) {
                handle(q, m, r);
            }
        }
        String out = "";
        for (String v : r.f) out += (v == null ? "" : v) + "tty558";
        return out;
    }

    /** Field values of a reply, by MessLokal wire index (constants below); starts as the request echoed. */
    public static class Reply {
        public final String[] f;
        Reply(String[] f) { this.f = f; }
        public void set(int i, String v) { f[i] = v; }
        public void ok() { f[B39] = "00"; }
        /** An error code with its message in B60 and B61. */
        public void error(String code, String text) { f[B39] = code; f[B60] = text; f[B61] = text; }
    }

    public static final int MTI = 0, B2 = 1, B3 = 2, B4 = 3, B7 = 4, B11 = 5, B12 = 6, B13 = 7, B14 = 8, B15 = 9, B16 = 10,
            B18 = 11, B32 = 12, B33 = 13, B39 = 14, B46 = 15, B47 = 16, B48 = 17, B50 = 18, B59 = 19, B60 = 20, B61 = 21,
            B62 = 22, B63 = 23, B70 = 24;

    static void handle(MessLokal q, Member m, Reply r) {
        Handler h = handlers.get(q.getB3());
        if (h == null) {
            r.error("12", "Transaksi " + q.getB3() + " tidak dikenal");
        } else {
            h.handle(q, m, r);
        }
    }

    /** Whether the device OTP a message carries is the member's: else the app must log in again (B39 "11"). */
    public static boolean session(String otp, Member m, Reply r) {
        if (m.otp.isEmpty() || !m.otp.equals(otp)) {
            r.error("11", "Your Parameter Data changed, please Login again");
            return false;
        }
        return true;
    }

    /** 0200/580002: balance, then points|wajib|pokok in B48; B61 carries the device OTP. */
    static void balance(MessLokal q, Member m, Reply r) {
        if (!session(q.getB61(), m, r)) return;
        r.ok();
        r.set(B4, String.format("%012d", m.balance));
        r.set(B48, m.points + "|" + m.wajib + "|" + m.pokok);
    }

    // ---- HTTPS web service ----

    static void serveHttp(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                image(x, path);
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
            String query = x.getRequestURI().getRawQuery();
            String id = query == null ? "" : java.net.URLDecoder.decode(query.replace("+", "%2B"), "UTF-8");
            id = id.startsWith("id=") ? id.substring(3) : id;
            String[] prm = "POST".equals(x.getRequestMethod()) ? form(x) : decodeId(id).split("\\|", -1);
            String body;
            synchronized (StandIn.class) {
                String key = path.substring(1).replace(".php", ""); // <dir>/<name>, where two pages share a name
                body = page(pages.containsKey(key) ? key : name, prm);
            }
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, b.length);
            try (OutputStream o = x.getResponseBody()) {
                o.write(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                x.sendResponseHeaders(500, -1);
            } catch (Exception ignore) {
            }
        }
    }

    /** A POST's form fields (the Retrofit upload), each "name=value", URL-decoded. */
    static String[] form(HttpExchange x) throws Exception {
        String[] f = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&");
        for (int i = 0; i < f.length; i++) f[i] = java.net.URLDecoder.decode(f[i], "UTF-8");
        return f;
    }

    /** id = 5 random chars + Base64(prm) + 5 random chars + 32-char MD5; a '+' may have arrived as a space. */
    static String decodeId(String id) {
        if (id.length() < 42) return "";
        String b64 = id.substring(5, id.length() - 37).replace(' ', '+');
        return new String(Base64.decodeBase64(b64), StandardCharsets.UTF_8);
    }

    public static final String IMG = "https://api.backend.example:8989/img/";

    /** Placeholder pictures named in replies: one solid square, its colour taken from the name. */
    static void image(HttpExchange x, String path) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 64, 64);
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", b);
        x.getResponseHeaders().set("Content-Type", "image/png");
        x.sendResponseHeaders(200, b.size());
        try (OutputStream o = x.getResponseBody()) {
            b.writeTo(o);
        }
    }

    static String page(String name, String[] prm) {
        Page p = pages.get(name);
        return p == null ? "err: " + name + " tidak ada" : p.page(prm);
    }
}
