package com.android.sns.sdk;

/**
 * 用于Base64整形和字节数组之间的相互转换
 */
public class Base64Util {
    // Mapping table from 6-bit nibbles to Base64 characters.
    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "0123456789+/";

    // Number of bits per group of 6.
    private static final int CHUNK_SIZE = 6;

    // The mask to extract 6 bits worth of data from a group of three bytes.
    private static final int CHUNK_MASK = (1 << CHUNK_SIZE) - 1;

    // The character that marks and end to data.
    private static int padding = '=';

    // The characters that are used to encode data.
    private static String table = ALPHABET.substring(0) +
            ALPHABET.substring(0, 0);

    private Base64Util() {
        //防止无聊的new
    }

    /**
     * 将字节数组转换为字符串。
     *
     * @param data 包含数据的字节数组。
     * @return 以字符串形式表达的数据。
     */
    public static String encode(final byte[] data) {
        StringBuffer sb = new StringBuffer();

        // Each 3-byte group becomes 4 characters, with the tail padded, so 4 bytes give 8
        // characters.
        for (int k = 0; k < data.length; k += 3)
            sb.append(encodeBlock(data, k));

        return sb.toString();
    }

    /**
     * Returns the Base64 encoded block located at the specified 3-byte offset.
     *
     * @param data  The byte array holding the encoded data.
     * @param index The starting index into the array to encode from.
     * @return The Base64 encoded version of the specified 3-byte region.
     */
    public static char[] encodeBlock(final byte[] data, final int index) {
        // len is the byte count of this block minus one, capped at 2, so 0 means a single byte.
        int len = data.length - index - 1;

        if (len >= 2) len = 2;

        int collector = 0;

        for (int k = 0; k <= len; ++k) {
            int val;

            val = data[index + k];

            // Java bytes are signed. Adding 256 makes 0xFF contribute 255 rather than -1, whose
            // sign bits would spill into collector.
            if (val < 0) val += 256;

            collector += val << ((2 - k) * 8);
        }

        char[] encoded = new char[4];

        for (int k = 0; k < 4; ++k)
            encoded[k] = symbolAt((collector >>> ((3 - k) * CHUNK_SIZE)) & CHUNK_MASK);

        // One trailing byte gets two '=' and two trailing bytes get one.
        if (len < 1) encoded[2] = (char) padding;

        if (len < 2) encoded[3] = (char) padding;

        return encoded;
    }

    /**
     * 将Base64字符串解码，显然，该字符串的内容要与encode方法的输出一致。
     *
     * @param text 该字符串要有合适的长度（不要有非字母的字符混到其中）。
     * @return 解码完成后的字节数组所构成的字符串。
     */
    public static String decode(final String text) {
        // The length must be a multiple of 4, or charAt(j + 3) throws. Empty text throws at
        // charAt(-1).
        int size = text.length() - 1,
                pad = 0;

        while (text.charAt(size) == padding) {
            --size;
            ++pad;
        }

        // 8 characters ending in one '=' give 48 / 8 - 1 = 5 bytes.
        int tempSize = (text.length() * CHUNK_SIZE) / 8 - pad;
        byte[] temp = new byte[tempSize];
        int count = 0;

        for (int j = 0; j < text.length(); j += 4) {
            int b = (indexOfSymbol(text.charAt(j)) << (3 * CHUNK_SIZE)) +
                    (indexOfSymbol(text.charAt(j + 1)) << (2 * CHUNK_SIZE)) +
                    (indexOfSymbol(text.charAt(j + 2)) << (CHUNK_SIZE)) +
                    indexOfSymbol(text.charAt(j + 3));

            for (int i = 0; i < 3; ++i) {
                int offs = (2 - i) * 8;
                int p = count + i;

                // Skips byte slots that come only from padding.
                if (p >= tempSize) break;

                int v = (b >> offs) & 255;
                temp[p] = (byte) v;
            }

            count+=3;
        }

        // The bytes are turned into text with the platform default charset.
        return new String(temp);
    }

    /**
     * Returns the character in the Base64 alphabet at the specified index.
     *
     * @param index The index into the Base64 alphabet.
     * @return The Base64 character at the specified index.
     */
    public static char symbolAt(final int index) {
        return table.charAt(index);
    }

    /**
     * Returns the index of the specified character in the Base64 alphabet.
     *
     * @param ch The Base64 alphabet character whose index is desired.
     * @return The index of the specified Base64 alphabet character.
     */
    public static int indexOfSymbol(final char ch) {
        // Padding maps to 0 so it adds no bits. A character outside the alphabet gives -1, which
        // corrupts its group.
        return (ch == padding) ? 0 : table.indexOf(ch);
    }
}
