/*
 * Reads input streams into strings and copies them into files. readString reads line by line and
 * joins the lines without separators, so line breaks are lost. saveToPath deletes any existing
 * file and creates missing parent folders, then copyToFile writes the bytes. readString and
 * copyToFile close the stream they are given when they finish, and errors are printed rather than
 * thrown.
 */
package com.android.sns.sdk;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 描述 : 流工具类
 */

public class StreamUtil {


    public static String readAll(InputStream is) {
        return readString(is, "UTF-8");
    }

    public static void saveToPath(InputStream is, String path) {
        File dst;
        try {
            dst = new File(path);
            if (dst.exists()) {
                dst.delete();
            }
            File parent = dst.getParentFile();
            parent.mkdirs();
            dst.createNewFile();
            StreamUtil.copyToFile(is, dst);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readString(InputStream is, String charsetName) {
        BufferedReader reader;
        try {
            // Reads through an 8 KB buffer.
            reader = new BufferedReader(new InputStreamReader(is, charsetName), 8 * 1024);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to reading as UTF-8 through readAll; every Java
            // platform supports UTF-8, so the fallback ends there.
            return readAll(is);
        }
        try {
            StringBuilder sb = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                // Lines are appended without separators: a stream holding a, a newline and b gives
                // ab.
                sb.append(line);
                line = reader.readLine();
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error any partial text is dropped and an empty string returned; the reader
            // and the stream are closed either way.
            return "";
        } finally {
            closeQuietly(reader);
            closeQuietly(is);
        }
    }

    public static void copyToFile(InputStream from, File toFile) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(toFile);
            byte[] data = new byte[1024];
            int recvSize = -1;
            // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
            while ((recvSize = from.read(data)) > 0) {
                fos.write(data, 0, recvSize);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException i) {
            i.printStackTrace();
        } finally {
            // Closes both the output file and the source stream, so the caller's stream cannot be
            // used afterwards.
            closeQuietly(fos);
            closeQuietly(from);
        }
    }

    /**
     * Close errors are printed and swallowed, so a failing close does not replace the result of
     * the work before it.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
