/*
 * XORs every character with one shared key, so applying EncryptDecryptOne twice gives back the
 * original string.
 */
package com.belsaro.xfleet.util;

public class Xor {

    public static int key = 0x81;

    public static String EncryptDecryptOne(final String s) {
        final StringBuilder str = new StringBuilder(s);
        final StringBuilder output = new StringBuilder(s.length());

        for (int i = 0; i < s.length(); i++) {
            output.append((char) ((int) str.charAt(i) ^ key));
        }
        return output.toString();
    }
}
