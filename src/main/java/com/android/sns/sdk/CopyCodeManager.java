/*
 * Puts a delivered code on the system clipboard as plain text, through one shared instance. init
 * checks its inputs and then hands the clipboard write to SDKTaskManager with zero delay, so the
 * copy happens after init returns.
 */
package com.android.sns.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

/**
 * 口令复制：配置中有广告位 1003 且下发了口令时，把口令放进剪贴板。
 */
public class CopyCodeManager {
    private static final String TAG = "CopyCodeManager";

    public static class Holder {
        /**
         * Created when Holder is first loaded, so getInstance never returns null.
         */
        private static volatile CopyCodeManager INSTANCE = new CopyCodeManager();

        private Holder() {
        }

        public static CopyCodeManager getInstance() {
            return INSTANCE;
        }
    }

    public static CopyCodeManager getInstance() {
        return Holder.getInstance();
    }

    private CopyCodeManager() {
    }

    /**
     * The clipboard is written on the main thread.
     */
    public void init(final Context context, AdvertEntry entry, final String code) {
        // A null context or entry, or a code that StringUtil does not count as non-empty, ends the
        // call with nothing copied.
        if (context == null || entry == null || !StringUtil.isNotEmptyString(code)) return;
        SDKTaskManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The clip is labelled "code" and replaces whatever the clipboard held before.
                    clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
                }
            }
        }, 0);
    }
}
