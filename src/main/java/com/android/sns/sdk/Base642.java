/*
 * Base64-style codec over a 64-symbol alphabet: uppercase letters, then digits, then lowercase
 * letters, '+' and '/'. encode walks the input three bytes at a time through encodeGroup, which
 * emits four symbols and pads with '='. decode reverses this through indexOfSymbol, reading '=' as
 * zero and cutting the padded bytes from the output.
 */
package com.android.sns.sdk;

public class Base642 {
    private static final String STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz+/";
    private static int reserved = 0x0;
    private static String alphabet = "";

    static {
        // With reserved at 0 nothing is appended, so the alphabet is exactly the 64 listed
        // symbols.
        alphabet = STANDARD_ALPHABET.substring(0) + STANDARD_ALPHABET.substring(0, reserved);
    }

    private Base642() {
    }

    /**
     * 将从offset开始的最多3个字节编码为4个字符
     */
    public static char[] encodeGroup(byte[] abBlock, int offset) {
        char[] arrayOfChar = new char[4];
        // i is the count of bytes left after offset, minus one, so j caps the group at three
        // bytes; e.g. bytes 0x4D,0x61 give k=0x4D6100, six-bit indexes 19,22,4,0, and output
        // "TWE=".
        int i = abBlock.length - offset - 1;
        int j = (i >= 2) ? 2 : i;
        int k = 0;
        for (int m = 0; m <= j; m++) {
            int n = abBlock[(offset + m)];
            if (n < 0) {
                n += 256;
            }
            k += n << 8 * (2 - m);
        }
        for (int m = 0; m < 4; m++) {
            int i1 = k >>> 6 * (3 - m) & 0x3F;
            arrayOfChar[m] = symbolAt(i1);
        }
        if (i < 1) {
            arrayOfChar[2] = '=';
        }
        if (i < 2) {
            arrayOfChar[3] = '=';
        }
        return (arrayOfChar);
    }

    /**
     * 解码为字符串
     */
    public static String decode(String base64Str) {
        int padding = 0;
        int position = base64Str.length() - 1;  //结束字符
        while (base64Str.charAt(position) == '=') {//判断padding
            padding++;
            position--;
        }

        // Output holds three bytes per four symbols, minus one per '='; "TWE=" gives 4*6/8-1 = 2
        // bytes. Input is read four symbols at a time, so its length must be a multiple of four.
        int len = base64Str.length() * 6 / 8 - padding;
        byte[] oStr = new byte[len];
        int i = 0;
        int totalLen = 0;
        while (i < base64Str.length()) {
            int j = indexOfSymbol(base64Str.charAt(i)) << 18;
            j += indexOfSymbol(base64Str.charAt(i + 1)) << 12;
            j += indexOfSymbol(base64Str.charAt(i + 2)) << 6;
            j += indexOfSymbol(base64Str.charAt(i + 3));

            for (int k = 0; k < 3; k++) {
                // This break drops the zero bytes that padding symbols add in the last quartet.
                if (totalLen + k >= len) {
                    break;
                }
                oStr[(totalLen + k)] = (byte) (j >> 8 * (2 - k) & 0xFF);

            }
            totalLen += 3;
            i += 4;
        }
        // Bytes become text through the platform default charset.
        return new String(oStr);
    }

    /**
     * 按索引取字母表中的字符
     */
    public static char symbolAt(int index) {
        return (alphabet.charAt(index));
    }

    /**
     * 字符在字母表中的索引, '='为0
     */
    public static int indexOfSymbol(char symbol) {
        if (symbol == '=') {
            return (0x0);
        } else {
            return (alphabet.indexOf(symbol));
        }
    }

    /**
     * 按自定义字母表进行Base64编码
     */
    public static String encode(byte[] buffer) {
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < buffer.length; i += 3) {
            char[] work = encodeGroup(buffer, i);
            result.append(work);
        }
        return result.toString();
    }

}
