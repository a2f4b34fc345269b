/*
 * Declares a stateless utility class with one static string-and-length helper.
 */
package com.example.lenovo.tektayapoint;

public class ISOUtil {
    public ISOUtil() {
    }

    public static String zeropad(String s, int len) {
        return null;
    }
}
