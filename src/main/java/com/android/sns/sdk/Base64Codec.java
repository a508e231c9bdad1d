/*
 * Base64 encoding and decoding over a custom 64-character alphabet. Each group of 3 bytes becomes
 * 4 characters, and a short last group is padded with '='. Decoding drops the padding bytes and
 * builds a String with the platform default charset.
 */
package com.android.sns.sdk;

public class Base64Codec {

    private static String alphabet = "";

    // Non-standard order: digits come before the lowercase letters.
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz+/";

    private static int count;

    static {
        String s = ALPHABET.substring(0);
        s += ALPHABET.substring(0, 0);
        alphabet = s;
    }

    public static String encode(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i += 3) {
            sb.append(encodeChunk(data, i));
        }
        return sb.toString();
    }

    public static char[] encodeChunk(byte[] data, int offset) {
        // Index of the last byte in this chunk, capped at 2. For 5 bytes at offset 3, this is
        // 5-3-1=1: two bytes are encoded and one '=' is added.
        int chunksize = data.length - offset - 1;
        if (chunksize >= 2) {
            chunksize = 2;
        }
        int working = 0;
        for (int i = 0; i <= chunksize; i++) {
            int b = data[offset + i];
            // Converts signed bytes to 0..255 before shifting, so -1 becomes 255.
            if (b < 0) {
                b += 256;
            }
            working += b << (8 * (2 - i));
        }
        char[] buffer = new char[4];
        for (int i = 0; i < 4; i++) {
            buffer[i] = charAt(working >>> (6 * (3 - i)) & 0x3F);
        }
        // One byte in the chunk gives two '=', and two bytes give one.
        if (chunksize < 1) {
            buffer[2] = '=';
        }
        if (chunksize < 2) {
            buffer[3] = '=';
        }
        return buffer;
    }

    public static String decode(String s) {
        int p = s.length() - 1;
        int padding = 0;
        while (s.charAt(p) == '=') {
            padding++;
            p--;
        }
        // Every 4 characters carry 3 bytes. An 8-character input with one '=' gives 8*6/8-1 = 5
        // bytes.
        int size = s.length() * 6 / 8;
        size -= padding;
        byte[] decoded = new byte[size];
        int j = 0;
        for (int i = 0; i < s.length(); i += 4) {
            int working = (indexOf(s.charAt(i)) << 18)
                    + (indexOf(s.charAt(i + 1)) << 12)
                    + (indexOf(s.charAt(i + 2)) << 6) + indexOf(s.charAt(i + 3));
            for (int k = 0; k < 3; k++) {
                // Stops the last group from writing padding bytes past the end of the array.
                if (k + j >= size) {
                    break;
                }
                decoded[k + j] = (byte) ((working >> (8 * (2 - k))) & 0xFF);
            }
            j += 3;
        }
        return new String(decoded);
    }

    public static char charAt(int i) {
        return alphabet.charAt(i);
    }

    public static int indexOf(char c) {
        // '=' decodes as zero bits; those bits fall beyond size and are discarded.
        if (c == '=') {
            return 0;
        }

        return (alphabet.indexOf(c));
    }
}
