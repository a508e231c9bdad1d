/*
 * MultiSourceAd specialization for reward video that overrides a few hooks. It is always enabled,
 * and it asks for a relaunch when the default config sets rvp to "true". It shows a short toast
 * whenever the parent reset runs, and it zeroes the show interval for every advert except
 * SEC_50_REWARD_VIDEO. Its shown hook either closes the ad or records a custom progress event.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.widget.Toast;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.plugs.ad.ErrorCode;

/**
 * 奖励视频 加载出来作为奖励视频处理
 */

public class RewardVideoAdapter extends MultiSourceAd {

    public RewardVideoAdapter(Context context, AdvertEntry advertEntry, ConfigEntry configEntry) {
        super(context, advertEntry, configEntry);
        if (AppInfo.isCompany(context, ChannelChecker.CHANNEL_ID_9606)) {
            String message = "创建视频点击策略.." + advertEntry.getID();
        }

    }


    /**
     * The toast is posted to the UI thread and skipped when no activity is attached.
     */
    private void showNoVideoToast() {
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "没有可播放的视频广告, 请稍后再试.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void notifyShown() {
        super.notifyShown();
        // When the current channel is set and is not an AdMarker, the ad is closed right after it
        // is reported as shown. Otherwise, given an advert and a top activity, an event is
        // reported.
        if (currentChannel != null && !(currentChannel instanceof AdMarker)) {
            notifyCloseAd();
        } else if (advert != null && ContextManager.getInstance().getTopActivity() != null) {
            // Falls back to "game" when the top activity has no component name; the event reads as
            // the advert id, an underscore, then the class name.
            String activityName = "game";
            ComponentName componentName = ContextManager.getInstance().getTopActivity().getComponentName();
            if (componentName != null) {
                activityName = componentName.getClassName();
            }
            ProgressReport.reportCustomEventNewPoint(context, String.format("%s_%s", advert.getID(), activityName));

        }


    }

    @Override
    public void notifyRequested() {
        super.notifyRequested();
    }

    @Override
    public void notifyAdExposed() {
        super.notifyAdExposed();

    }

    @Override
    public boolean isNeedRelaunch() {


        ConfigReader config = ConfigReader.getDefault();
        // Compared with equals, so only lowercase "true" forces a relaunch; any other value defers
        // to the parent.
        if (config != null && "true".equals(config.getProperty("rvp"))) {
            return true;
        }

        return super.isNeedRelaunch();
    }

    @Override
    public void onReset() {
        // The parent reset runs before the toast, which appears on every reset.
        super.onReset();
        //没有可展现的广告
        showNoVideoToast();
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);

    }

    @Override
    public void notifyFailed(ErrorCode errorCode) {
        super.notifyFailed(errorCode);


    }

    @Override
    public boolean isEnabled() {
        return true;
    }


    @Override
    public int resolveInterval(int interval) {
        // Only the SEC_50_REWARD_VIDEO advert, matched by id ignoring case, keeps its interval.
        // All others get 0.
        if (advert.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.SEC_50_REWARD_VIDEO.getMessageID())) {
            return interval;
        }
        return 0;
    }
}
