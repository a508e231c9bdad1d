/*
 * Launches app deeplinks from an APCEntry's package list. A strategy controller holds the limit,
 * cooling and eligibility rules, and a task picks the next package. start must run first: it
 * configures the controller once and sets pkgIndex from loadCount(appKey). scheduleDeeplink then
 * loads the list and starts a timer from the entry's cooling in seconds. createListener hands the
 * controller the package task, and pkgIndex is shared state, so packages rotate across runs.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.APCEntry;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ApcPkgsEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.StrategyEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.base.util.TimerUtil;

import java.util.LinkedList;

public class DeeplinkAppManager {



    private static final String TAG = "dpApp";
    private static final String STRATEGY_TAG = "DeeplinkAppStrategyHandle";

    private String appKey =  "deeplinApp";

    public class DeeplinkStrategyHandle extends AbstractAdvertController {

        private DeeplinkStrategyHandle() {}

        @Override
        public int getLimit(ConfigEntry config, AdvertEntry advert, StrategyEntry strategy, APCEntry apc) {

            return apc != null ? apc.getCount() : 1;

        }

        @Override
        public int getIntervalSeconds(ConfigEntry config, AdvertEntry advert, StrategyEntry strategy, APCEntry apc) {

            // Seconds, matching the multiply by 1000 in scheduleDeeplink; without an entry the
            // default is 10.
            return apc != null ? apc.getCooling() : 10;

        }

        @Override
        public void onShow() {
            // On a new day, wipes the whole prefs file named by TAG.
            if (TimerUtil.isNewDay) {

                SpUtil.clearPrefs(SnsApplication.getInstance().getAppContext(), TAG);

            }
        }

        @Override
        public boolean isEligible(ConfigEntry config, AdvertEntry advert, StrategyEntry strategy, APCEntry apc) {

            // Eligible only when the entry has at least one package.
            return apc != null && apc.getPkgs() != null && apc.getPkgs().size() > 0;

        }

        @Override
        public SdkTask createListener() {

            return pkgCallback;

        }

    }

    public class DeeplinkPkgProvider implements SdkTask {

        private DeeplinkPkgProvider() {}

        @Override
        public void executeWithErrorListener(SdkTask.ErrorListener listener) {

            String pkg;


            // 索引超过列表长度后循环取包名
            if (pkgIndex < pkgs.size()) {

                pkg = pkgs.get(pkgIndex).getPkg();

            } else {

                // Example: with 3 packages and pkgIndex 7, k is 1, so the second package is used;
                // pkgIndex itself is never wrapped.
                int k = pkgIndex % pkgs.size();

                pkg = pkgs.get(k).getPkg();
            }



            if (StringUtil.isNotEmptyString(pkg)){

                // An empty package name leaves the index unchanged, so the same slot is tried next
                // run.
                ++pkgIndex;

                DeeplinkHandler.launchDeeplink(pkg, pkgIndex);


            }

            // Reached on every run, whether or not a deeplink was launched.
            listener.onError(appKey);


        }


        @Override
        public void execute(){

            if(strategyHandle != null){

                strategyHandle.cancel();

            }
        }


    }

    private SdkTask pkgCallback = new DeeplinkPkgProvider();

    private AbstractAdvertController strategyHandle = new DeeplinkStrategyHandle();

    private APCEntry apcEntry;

    /**
     * Position of the next package; set from the saved count in start and only ever increased.
     */
    private int pkgIndex = 0;

    private LinkedList<ApcPkgsEntry> pkgs;



    public void start(APCEntry apcEntry){

        this.apcEntry = apcEntry;

        // Later calls only replace apcEntry, so pkgIndex is not reloaded.
        if(! strategyHandle.isInitialized())
        {

            strategyHandle.configure(null, null, null, apcEntry, TAG);

            pkgIndex = strategyHandle.loadCount(appKey);
        }

    }


    public void scheduleDeeplink(APCEntry entry){

        pkgs = entry.getPkgs();

        long delay = entry.getCooling() * 1000L;

        // Example: cooling 30 gives a 30000 ms delay.
        strategyHandle.startScheduledFor(delay, appKey);

    }


    public void cancel() {

        if(strategyHandle != null) {

           strategyHandle.cancel();
        }

    }


    public boolean canShow() {

        if(apcEntry == null || apcEntry == null) return false;

        return strategyHandle.isUnderLimit(appKey);

    }



}
