/*
 * Computes a file's MD5 digest. The whole file is read into memory, hashed with MessageDigest, and
 * rendered through a nibble lookup table.
 */
package com.android.sns.sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileMd5 {

    /**
     * Indexed by a 4-bit value to give its lowercase hex digit.
     */
    private static final String[] digits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private FileMd5() {
    }

    /**
     * Returns the file's MD5 as lowercase hex, two digits per byte. It returns an empty string if
     * MD5 is unavailable or the file cannot be read.
     */
    public static String md5Hex(String fileName) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] data = readBytes(new File(fileName));
            // An unreadable file gives an empty string instead of an exception.
            if (data == null) {
                return "";
            }
            byte[] b = md.digest(data);
            for (int i = 0; i < b.length; i++) {
                // Maps the signed byte to 0..255. For example, -1 becomes 255, which splits into
                // 15 and 15 and gives "ff".
                int d = b[i];
                if (d < 0) {
                    d += 256;
                }
                int d1 = d / 16;
                int d2 = d % 16;
                sb.append(digits[d1] + digits[d2]);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static byte[] readBytes(File file) {
        try {
            // Copies the stream in 1024-byte reads, so the whole file is held in memory before
            // hashing.
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            fis.close();
            baos.close();
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on any FileNotFoundException or IOException; md5Hex turns this null into "".
        return null;
    }
}
