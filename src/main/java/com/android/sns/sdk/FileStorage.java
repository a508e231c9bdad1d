/*
 * Writes and reads small text files in the app's private files directory. writeFile replaces the
 * whole file with the given text. readFile returns only the first line, so text written with line
 * breaks comes back cut at the first one.
 */
package com.android.sns.sdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 描述 : 文件存储
 */

public class FileStorage {


    public static void writeFile(Context context, String fileName, String content) {
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE truncates an existing file, so each write replaces the previous
            // content.
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(content);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public static String readFile(Context context, String fileName) {
        try {
            FileInputStream fin = context.openFileInput(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(fin);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            // Only the first line is read; readLine returns null for an empty file, so the result
            // can be null as well as empty.
            String text = reader.readLine();
            fin.close();
            return text;
        } catch (Throwable e) {
            e.printStackTrace();
            // A missing file or any read error gives an empty string rather than null.
            return "";
        }
    }
}
