/*
 * Reads a whole asset file into a String, one character at a time, using the default charset.
 */
package com.android.sns.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    /**
     * If an IOException occurs, it returns whatever was read before the failure. That is an empty
     * string if the asset could not be opened.
     */
    public static String readAsset(Context context, String assetName) {
        String fileContent = "";

        InputStream file = null;
        try {
            file = context.getAssets().open(assetName);
            InputStreamReader ir = new InputStreamReader(file);
            int i = ir.read();
            while (i != -1) {
                fileContent += (char) i;
                i = ir.read();
            }
            file.close();
            ir.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContent;
    }
}
