package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.TimerUtil;

/**
 * 管理应用启动时的一系列初始化操作。
 * 如计时器、统计信息记录等。
 */
public class StartupManager {
    private static String TAG="StartDataProessingManager";
    public static String getTag(){
        return TAG;
    }
    /**
     * Set by checkNewDay during init and stays 0 until init runs.
     */
    private static long lastStartTime=0;

    /**
     * 初始化启动流程。
     * 启动定时任务，检查是否是新的一天，记录启动次数，并注册生命周期回调监听器。
     */
    public static void init() {
        // 0. 定时器
        startTimerLog();

        // 1.记录首次启动时间，只会记录一次
        recordFirstLaunch();

        // 2. 检查是否为新的一天
        checkNewDay();

        // 3. 每次App启动，记录累计启动次数
        recordLaunchCount();

        // 4. 注册Activity生命周期监听，用于启动/暂停定时器
        ContextManager.getInstance().registerActivityLifecycleCallbacks(new ContextManager.LifecycleListener() {
            @Override
            public void onEnterForeground(Activity activity) {
                super.onEnterForeground(activity);
                StartupManager.getTag();
                TimerTicker.getInstance().start();
            }

            @Override
            public void onEnterBackground(Activity activity) {
                super.onEnterBackground(activity);
                StartupManager.getTag();
                TimerTicker.getInstance().stop();
            }
        });
        // Reported last, after the lifecycle listener is registered.
        ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "保存启动信息完成..." );

    }

    /**
     * 启动日志计时器，定期记录运行状态。
     */
    private static void startTimerLog() {
        // Index 0 reports the bare event name and index n appends "_n", for example
        // "Timer_Log_Reporting_3".
        TimerTicker.getInstance().scheduleTask(new CallbackQueue.IndexCallback() {
            @Override
            public void onIndexChanged(int index) {
                ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "Timer_Log_Reporting" + (index == 0 ? "" : ("_" + index)));
            }
        }, 0, 1000);
    }


    //记录App启动次数
    private static void recordLaunchCount() {
        // Stored in file "imp" under key "aalt". It starts from 0 when absent, so the first launch
        // stores 1.
        int launchCount = SpUtil.getInt(ContextManager.getInstance().getApplicationContext(), "imp", "aalt", 0);
        launchCount++;
        SpUtil.putInt(ContextManager.getInstance().getApplicationContext(), "imp", "aalt", launchCount);
        GlobalEntryHolder.getInstance().saveLaunchTime();
    }


    /**
     * Sets TimerUtil.isNewDay before reportNewDayEvents reads it.
     */
    private static void checkNewDay() {
        lastStartTime = System.currentTimeMillis();
        // 判断是否是新的一天，若是则更新加载日期并清理当日统计数据
        if (TimerUtil.isSameDay(ContextManager.getInstance().getApplicationContext())) {
            TimerUtil.isNewDay = false;
        } else {
            SpUtil.saveLoadDate(ContextManager.getInstance().getApplicationContext());
            TimerUtil.isNewDay = true;
            reportNewDayEvents();
        }
    }

    private static void reportNewDayEvents() {
        if (TimerUtil.isNewDay) {
            // Clears the per-day preference files. "imp", which holds the launch count and
            // first-launch time, is not among them, so those values survive.
            SpUtil.clearAllPrefs(ContextManager.getInstance().getApplicationContext(), "pcsp", "ajcsp", "fcsp", "hcsp", "icp", "atcsp", "baw");
        }
    }

    //记录首次启动时间
    private static void recordFirstLaunch() {
        long firstLaunchTime = SpUtil.getLong(ContextManager.getInstance().getApplicationContext(), "imp", "fi", 0L);
        // 0 means never recorded, so the first launch time is written once and then kept.
        if (firstLaunchTime == 0) {
            SpUtil.putLong(ContextManager.getInstance().getApplicationContext(), "imp", "fi", System.currentTimeMillis());
        }
    }

    public static long getLastStartTime(){
        return lastStartTime;
    }
}
