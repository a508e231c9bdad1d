/*
 * Singleton that decides, for each response, whether the deep-link quick-app strategy should run.
 * shouldStart looks up the strategy entry keyed by the STRATEGY_DEEPLINK_QUICK_APP message id and
 * returns false when the response or entry is absent. The QuickAppLauncher is created once, on the
 * first entry found, with a callback that clears itself and resets the limit once the launcher
 * reports completion, and that first entry is reported. Every call then hands the entry to the
 * launcher and applies it only when the launcher accepts it and is within its limit; release
 * resets that limit.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.ab.entry.StrategyEntry;
import com.android.sns.sdk.base.msg.MessageTranslator;

public class DeeplinkStrategyManager {
    private static final String TAG = "DeeplinkQuickAppStrategyManager";

    /**
     * Created lazily in applyStrategy and kept for the life of this singleton.
     */
    private QuickAppLauncher strategy;

    /**
     * 单例，饿汉式。
     */
    public static class InstanceHolder {
        private static volatile DeeplinkStrategyManager instance = new DeeplinkStrategyManager();

        private InstanceHolder() {
        }

        public static DeeplinkStrategyManager getInstance() {
            return instance;
        }
    }

    public static final DeeplinkStrategyManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private DeeplinkStrategyManager() {
    }

    public void release() {
        // Does nothing before the first response carrying the strategy entry.
        if (null != strategy) {
            strategy.resetLimit();
        }
    }

    public boolean shouldStart(SDKResponseEntry response, ConfigEntry globalConfig) {
        return applyStrategy(response, globalConfig);
    }

    /**
     * 根据传入的策略列表配置,判断是否有2001,生效2001策略
     *
     * @param response     根配置
     * @param globalConfig 未使用
     * @return 策略生效时为 true
     */
    private boolean applyStrategy(SDKResponseEntry response, ConfigEntry globalConfig) {
        if (null == response) {
            return false;
        }


        StrategyEntry strategyEntry = response.getStrategyEntry(MessageTranslator.DefiniteMsg.STRATEGY_DEEPLINK_QUICK_APP.getMessageID());

        if (null == strategyEntry) {
            return false;
        }
        if (strategy == null) {
            strategy = new QuickAppLauncher();
            strategy.setCallback(new QuickAppLauncher.LaunchCallback() {
                /**
                 * 清除回调并重置限制
                 */
                @Override
                public void onDone() {
                    strategy.clearCallback();
                    strategy.resetLimit();
                }
            });
            // Only the entry seen when the launcher is first created is reported; later entries
            // are applied but not reported.
            strategy.reportStrategy(strategyEntry);
        }
        // Short-circuit: isWithinLimit is only checked when setStrategy accepts the entry.
        if (strategy.setStrategy(strategyEntry) && strategy.isWithinLimit()) {
            strategy.applyStrategy(strategyEntry);

            return true;
        }

        return false;
    }
}
