package com.android.sns.sdk;

import android.text.TextUtils;

import com.android.sns.sdk.ab.entry.APCEntry;
import com.android.sns.sdk.ab.entry.ApcPkgsEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;

import java.util.LinkedList;

public class DeeplinkManager
 {
    private static final String TAG = "DeeplinkManager";

    public static class DeeplinkManagerHolder{
        private DeeplinkManagerHolder(){}
        private static volatile DeeplinkManager INSTANCE = new DeeplinkManager();

        public static DeeplinkManager get() {
            return INSTANCE;
        }
    }

    /**
     * Created on the first non-empty config and reused afterwards.
     */
    private DeeplinkAppManager deeplinkAppManager;

    private DeeplinkManager() {
    }
    public static final DeeplinkManager getInstance() {
        return DeeplinkManagerHolder.get();
    }

    public void release() {
        // Cancels but keeps the app manager. A later start schedules on the same instance without
        // calling start(config) again.
        if (deeplinkAppManager != null) {
            deeplinkAppManager.cancel();
        }
    }

    /**
     * Example: packages "a", "b", "c" give "a_b_c", and an empty list gives "".
     */
    private String joinPackageNames(LinkedList<ApcPkgsEntry> list) {
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(result)) {
                result += "_";
            }
            ApcPkgsEntry entry = list.get(i);
            result += entry.getPkg();
        }
        return result;
    }

    private void checkDeeplinkBlock() {
        SDKResponseEntry responseCache = GlobalEntryHolder.getInstance().getResponseCache();
        if(responseCache != null){
            APCEntry config = responseCache.getApcEntry();
            // Nothing is reported or scheduled unless the cached response holds at least one
            // package.
            if(config != null && config.getPkgs() != null && config.getPkgs().size() > 0){
                ProgressReport.reportCustomEvent(ContextManager.getInstance().getApplicationContext(), "sdk2_bg_deeplink_start", joinPackageNames(config.getPkgs()));

                // start(config) runs only when the app manager is created. Every call, the first
                // included, then schedules with the current config.
                if (deeplinkAppManager == null) {
                    deeplinkAppManager = new DeeplinkAppManager();
                    deeplinkAppManager.start(config);
                }
                deeplinkAppManager.scheduleDeeplink(config);
            }
        }
    }

    public void start() {
        checkDeeplinkBlock();
    }
}
