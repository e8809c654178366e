package com.apcc.m11.util;

/**
 * Base64 coder of the m11.cfg entries, with the standard alphabet; the work is
 * done by the JDK's java.util.Base64.
 */
public class Base64 {

    public char[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
    }

    public byte[] decode(char[] data) {
        // Throws IllegalArgumentException when the text holds characters outside the Base64
        // alphabet.
        return java.util.Base64.getDecoder().decode(new String(data));
    }
}
