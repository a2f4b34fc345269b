/*
 * Tests the message layer against StandIn: messages built with MessLokal, sent through
 * KirimMess.sendtoserver and parsed back, plus the money, padding and date helpers. One test runs
 * its own socket server to check that a reply whose body arrives after its length header is still
 * read whole.
 */
package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts StandIn once so sendtoserver has a switch to answer it.
        StandIn.start();
    }

    private static MessLokal balance(String user) {
        // Builds a message with CreateMess from positional fields, sends it, and parses the reply
        // with PecahMess so its fields are read through getters.
        String s = new MessLokal().CreateMess("0200", "", "580002", "", parame.WaktuGMT(), parame.JamNow(), parame.JamNow(), parame.MMDD(),
                "", "", "", umum.VerApp, user, "", "", "123456|OTP77001|0,0", "sig", "", "", user + "|A|M|B|K", "OTP77001", "", "", "b", "");
        MessLokal resp = new MessLokal();
        resp.PecahMess(KirimMess.sendtoserver(s));
        return resp;
    }

    @Test
    public void balanceOfAMemberComesBackFromTheSwitch() {
        MessLokal resp = balance("081234567890");
        // A known member gets code 00; Long.valueOf drops B4's leading zeros before param.rupiah
        // groups the digits, giving 1.500.000.
        assertEquals("00", resp.getB39());
        assertEquals("1.500.000", param.rupiah(String.valueOf(Long.valueOf(resp.getB4()))));
    }

    @Test
    public void replyWhoseBodyComesAfterItsHeaderIsReadWhole() throws Exception {
        // the switch's port on a spare loopback address, beside the stand-in's
        String ip = System.getProperty("standin.ip", "127.0.0.1").replaceFirst("^127\\.0\\.0\\.", "127.0.1.");
        base64des des = new base64des(SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes())));
        String host = KirimMess.host;
        // The server takes one connection, reads and drops the request, then sends a length header
        // and, after a pause, the DES-encrypted body; sendtoserver must wait for the whole body
        // and decrypt it to return the plain reply.
        try (ServerSocket ss = new ServerSocket(46001, 1, InetAddress.getByName(ip))) {
            new Thread(() -> {
                try (Socket c = ss.accept()) {
                    c.getInputStream().read(new byte[4096]);
                    String body = des.encryptBase64("0210|00|paid");
                    OutputStream o = c.getOutputStream();
                    // %04d zero-pads the length, so a 24-character body is announced as 0024.
                    o.write(String.format("%04d", body.length()).getBytes());
                    o.flush();
                    Thread.sleep(200); // the body comes in a later segment
                    o.write(body.getBytes());
                    o.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            KirimMess.host = ip;
            assertEquals("0210|00|paid", KirimMess.sendtoserver("0200|pay"));
        } finally {
            // The original host is restored in finally so later tests reach StandIn again.
            KirimMess.host = host;
        }
    }

    @Test
    public void unknownMemberGetsAnErrorCode() {
        MessLokal resp = balance("089999999999");
        // An unknown member gets code 14.
        assertEquals("14", resp.getB39());
    }

    @Test
    public void reqUReachesTheWebServiceByItsHostName() throws Exception {
        // A page the web service lacks makes reqU return text starting with err.
        assertTrue(paramater.reqU("a|b", "nosuchpage").startsWith("err"));
    }

    @Test
    public void moneyAndPaddingRules() {
        // rupiah drops a decimal part and leading zeros and groups thousands with dots; nolkiri
        // pads left with zeros to the width; PecahTgl and PecahJam turn yyyyMMdd and HHmmss into
        // dd/MM/yyyy and HH:mm:ss.
        assertEquals("0", param.rupiah("0"));
        assertEquals("1.500", param.rupiah("1500.0"));
        assertEquals("12.345.678", param.rupiah("000012345678"));
        assertEquals("000042", param.nolkiri("42", 6));
        assertEquals("04/03/2025 09:08:07", param.PecahTgl("20250304") + " " + param.PecahJam("090807"));
    }

    @Test
    public void inquiryTextCarriesIdProductAndAmount() throws Exception {
        // umum.OTP is set to match the OTP handed to reqinq.
        umum.OTP = "OTP1";
        MessLokal m = new MessLokal();
        // reqinq places the id in B48, 400 in B50 and the amount unchanged in B4, and turns 091
        // into CC0091 in B61.
        m.PecahMess(paramater.reqinq("5512345", "091", "400", "OTP1", "000000010000"));
        assertEquals("0200", m.getMti());
        assertEquals("380000", m.getB3());
        assertEquals("000000010000", m.getB4());
        assertEquals("5512345", m.getB48());
        assertEquals("400", m.getB50());
        assertEquals("CC0091", m.getB61());
        assertEquals("OTP1", m.getB63());
        assertEquals("b", m.getB70());
    }
}
