/*
 * Tells whether the code runs in the app's main process: it finds the current pid among the
 * running app processes and compares that process's name with the package name.
 */
package com.android.sns.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class ProcessChecker {

  /**
   * Is main process?
   *
   * @return the boolean
   */
  public static boolean isMainProcess(Application application) {
    int pid = android.os.Process.myPid();
    ActivityManager mActivityManager = (ActivityManager) application.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    String process = "";
    List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
    if (processList != null) {
      for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
        if (appProcess.pid == pid) {
          process = appProcess.processName;
        }

      }
    }
    // Android names the main process after the package by default. If the list is null or the pid
    // is missing, process stays "" and the result is false.
    return process.equals(application.getApplicationContext().getPackageName());
  }
}
