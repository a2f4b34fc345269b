/*
 * Both ciphers are initialised once in the constructor, one for each direction. Encryption turns
 * UTF-8 text into DES/ECB/PKCS5 bytes and then into Base64 text, and decryption runs the same
 * steps in reverse.
 */
package com.example.lenovo.tektayapoint;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

// DES with the key the caller builds (KirimMess, paymentqr, scanqr), carried as Base64 text.
public class base64des {

    private final Cipher ecipher;
    private final Cipher dcipher;

    public base64des(SecretKey key) throws Exception {
        ecipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        dcipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        ecipher.init(Cipher.ENCRYPT_MODE, key);
        dcipher.init(Cipher.DECRYPT_MODE, key);
    }

    public String encryptBase64(String teks) throws Exception {
        // PKCS5 pads the input to 8-byte blocks, so 5 bytes of text become 8 bytes and then 12
        // Base64 characters.
        return new String(Base64.encodeBase64(ecipher.doFinal(teks.getBytes("UTF-8"))), "UTF-8");
    }

    public String decryptBase64(String teks) throws Exception {
        // If the input was not made with the same key, doFinal throws and the exception goes to
        // the caller.
        return new String(dcipher.doFinal(Base64.decodeBase64(teks.getBytes("UTF-8"))), "UTF-8");
    }
}
