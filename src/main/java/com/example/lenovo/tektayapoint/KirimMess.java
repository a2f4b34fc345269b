/*
 * Sends one text message over a TCP socket to host and returns the server's reply, in two variants
 * that share the same steps. Each connects with a read timeout and turns the message into
 * encrypted text through base64des, using a DES key made from a fixed string. It then writes a
 * header and that text, reads a 4-digit reply length, and reads the reply one character at a time
 * before decrypting it whole. The variants differ in port and in when they stop reading.
 */
package com.example.lenovo.tektayapoint;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class KirimMess {
	// the switch's address: a setting (system property kirimmess.host), the address below by default
	static String host = System.getProperty("kirimmess.host", "203.0.113.10");

	/**
	 * Returns the decrypted reply, or null if connecting, key setup, writing, header parsing or
	 * any read fails, or if the stream ends early; the finally block closes the socket on every
	 * exit.
	 */
	public static String sendtoserver(String msg)
	{
		Socket client = null;
		char[] stringData = new char[1];
	    base64des m = null;
	    DESKeySpec dKey;
		BufferedWriter bw;
		BufferedReader br;
		int pjg_header;
		int counter_read;

		String out = "";

		String kata = "DES_KEY_PLACEHOLDER";

		try {
			try
			{
				client = new Socket(host,46001);
				// setSoTimeout counts milliseconds, so umum.TOpay is read as seconds; a read that
				// waits longer throws, and the method then returns null.
				client.setSoTimeout(umum.TOpay*1000);
				bw=new BufferedWriter(new OutputStreamWriter(client.getOutputStream()));
				br = new BufferedReader(new InputStreamReader(client.getInputStream()));
				dKey = new DESKeySpec(kata.getBytes());
				SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
				m = new base64des(factory.generateSecret(dKey));
				msg=m.encryptBase64(msg);

				bw.write(parame.nolkiri(String.valueOf(msg.length()),4));
				bw.write(msg);
				bw.flush();

				// the reply starts with a 4-digit length header
				char[] header = new char[4];
				br.read(header, 0, 4);
				// A header that parseInt cannot read as an integer makes it throw, and the outer
				// catch then returns null.
				pjg_header=Integer.parseInt(String.valueOf(header));
				// Starting at 1 and stopping once the count exceeds the header reads exactly
				// pjg_header characters: header 0003 reads at counts 1, 2 and 3 and returns at 4,
				// while 0000 reads none.
				counter_read=1;
			}
			catch(IOException e){return null;}

			do
			{
				try{
					if (counter_read>pjg_header) {
						bw.close();
						br.close();
						out=m.decryptBase64(out);
						client.close();

						return out;
					}
				} catch(IOException e) {
					return null;
				}
				try{
					if (br.read(stringData) < 0) {
						return null;
					}
					counter_read=counter_read+1;
					out = out + String.valueOf(stringData[0]);
				} catch(UnknownHostException badboy) {
					return null;
				} catch(IOException drop) {
					return null;
				}
			} while(true);
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (InvalidKeyException e) {
			return null;
		} catch (InvalidKeySpecException e) {
			return null;
		}  catch (Exception e) {
			return null;
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (IOException e) {
				}
			}
		}
	}


	/**
	 * Same exchange on port 45001, but it sleeps two seconds after the header and then stops as
	 * soon as the reader has nothing ready, so it may return fewer characters than the header
	 * gives. A read error inside the loop returns the characters gathered so far, undecrypted;
	 * other failures, an interrupted sleep included, return null.
	 */
	public static String sendtoserver_metode(String msg)
	{
		Socket client;
		char[] stringData = new char[1];
		base64des m = null;
		DESKeySpec dKey;
		BufferedWriter bw;
		BufferedReader br;
		int pjg_header;
		int counter_read;

		String out = "";

		String kata = "DES_KEY_PLACEHOLDER";

		try {
			try
			{
				client = new Socket(host,45001);
				client.setSoTimeout(umum.TOpay*1000);
				bw=new BufferedWriter(new OutputStreamWriter(client.getOutputStream()));
				br = new BufferedReader(new InputStreamReader(client.getInputStream()));
				dKey = new DESKeySpec(kata.getBytes());
				SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
				m = new base64des(factory.generateSecret(dKey));
				msg=m.encryptBase64(msg);

				bw.write(parame.nolkiri(String.valueOf(msg.length()),4));
				bw.write(msg);
				bw.flush();

				// the reply starts with a 4-digit length header
				char[] header = new char[4];
				br.read(header, 0, 4);
				pjg_header=Integer.parseInt(String.valueOf(header));
				counter_read=1;
				// give the server time to send the rest of the reply
				Thread.sleep(2000);
			}
			catch(IOException e){return null;}

			do
			{
				try{
					if (!br.ready() || counter_read>pjg_header) {
						bw.close();
						br.close();
						out=m.decryptBase64(out);
						client.close();

						return out;
					}
				} catch(IOException e) {
					return null;
				}
				try{
					br.read(stringData);
					counter_read=counter_read+1;
					out = out + String.valueOf(stringData[0]);
				} catch(UnknownHostException badboy) {
					return out;
				} catch(IOException drop) {
					return out;
				}
			} while(true);
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (InvalidKeyException e) {
			return null;
		} catch (InvalidKeySpecException e) {
			return null;
		}  catch (Exception e) {
			return null;
		}
	}
}
