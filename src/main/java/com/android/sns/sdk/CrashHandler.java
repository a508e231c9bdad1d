package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ProgressReport;

/**
 * Singleton. After init it becomes the default handler for every thread, reporting each uncaught
 * throwable as a "UCE" event and then handing it to the handler it replaced.
 */
public class CrashHandler implements   Thread.UncaughtExceptionHandler {

    private static final String TAG = "SnsCrashHandler";
    public static final  String UCE_EVENT_KEY = "UCE";
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(){}

    public static class InstanceHolder{
        private static volatile  CrashHandler instance = new CrashHandler();

        private InstanceHolder(){}

        public static  CrashHandler getInstance() {
            return instance;
        }
    }

    public static final CrashHandler getInstance(){
       return InstanceHolder.getInstance();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        StringBuilder sb = new StringBuilder();

        sb.append("handle uncaught exception...");
        sb.append(e.getMessage());

        Throwable cause = e.getCause();

        // Reports the cause's message when a cause exists, else the exception's own. Either
        // message may be null.
        String msg = null == cause ? e.getMessage() : cause.getMessage();

        ProgressReport.reportCustomEvent(context, UCE_EVENT_KEY, msg);

        e.printStackTrace();

        // The handler that was in place before init ends the process as usual.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }

    }


    public void init(Context context) {

        // Keeps the application context, so this singleton holds no activity. init must run before
        // any crash, or the report gets a null context.
        this.context = context.getApplicationContext();

        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

}
