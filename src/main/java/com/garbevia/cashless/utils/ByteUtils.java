/*
 * Reverses a string by two-character pairs, e.g. "0a1b" becomes "1B0A"; odd lengths throw.
 */
package com.garbevia.cashless.utils;

public class ByteUtils {

    public static String reverseByteString(String byteString) {

        StringBuilder sb = new StringBuilder();

        for (int i = byteString.length(); i > 0; i = i - 2) {
            sb.append(byteString.substring(i - 2, i));
        }

        return sb.toString().toUpperCase();
    }

}
