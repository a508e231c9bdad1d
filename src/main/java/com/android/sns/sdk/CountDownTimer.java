/*
 * Abstract countdown that calls onTick at a fixed interval and onFinish once the time is up, with
 * support for pause and resume. Every tick runs on a main-looper Handler, and all state is guarded
 * by the timer's own monitor, which both the public methods and handleMessage hold. A subclass
 * implements onTick and onFinish; callers start it and may then pause, resume or cancel it.
 */
package com.android.sns.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
* 倒计时
*/
public abstract class CountDownTimer {

   private static final int MSG_TICK = 1;

   private final long mMillisInFuture;
   private final long mCountdownInterval;

   /**
    * Deadline on the elapsedRealtime clock, set by start; pauses push it back through
    * mPauseInterval.
    */
   private long mStopTimeInFuture;

   /**
    * Total length of the pauses. It is added to mStopTimeInFuture when the time left is computed.
    */
   private long mPauseInterval;

   private boolean mPaused = false;
   private boolean mCancelled = false;
   private boolean mStarted = false;

   /**
    * Time the current pause began; resume uses it to add the paused span.
    */
   private long mLastPauseTime;

   public CountDownTimer(long millisInFuture, long countDownInterval) {
       mMillisInFuture = millisInFuture;
       mCountdownInterval = countDownInterval;
   }

 //Cancel the countdown.
 public final synchronized void cancel() {
       // Clearing mStarted lets start run again; mCancelled makes ticks that are already being
       // dispatched return without acting.
       mCancelled = true;
       mStarted = false;
       mHandler.removeMessages(MSG_TICK);
   }

 //Callback fired on regular interval.
 public abstract void onTick(long millisUntilFinished);

 //Callback fired when the time is up.
 public abstract void onFinish();

 //pauses the timer
 public final synchronized CountDownTimer pause() {
        // Pausing before start does nothing. While paused, queued ticks return early, and resume
        // replaces any queued tick with a fresh one.
        if (mStarted) {
            mPaused = true;
            mLastPauseTime = SystemClock.elapsedRealtime();
        }
        return this;
    }

 //resumes the timer
 public final synchronized CountDownTimer resume() {
        if (mPaused) {
            mPaused = false;
            // For example, a pause at 5000 ms and a resume at 7000 ms add 2000 ms to the effective
            // deadline.
            mPauseInterval += SystemClock.elapsedRealtime() - mLastPauseTime;
            mHandler.removeMessages(MSG_TICK);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
        }
        return this;
    }

 public final synchronized CountDownTimer start() {
       mPauseInterval = 0;
       if (mStarted) {
           return this;
       }
       mCancelled = false;
       mPaused = false;
       mStarted = true;
       // A zero or negative duration calls onFinish at once on the caller's thread and schedules
       // no ticks.
       if (mMillisInFuture <= 0) {
           mStarted = false;
           mPauseInterval = 0;
           onFinish();
           return this;
       }
       mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
       // The first tick fires right away, not after one interval.
       mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
       return this;
   }

   private Handler mHandler = new Handler(Looper.getMainLooper()) {

       @Override
       public void handleMessage(Message msg) {

           synchronized (CountDownTimer.this) {
               if (mCancelled) {
                   return;
               }

               if (mPaused) {
                   return;
               }

               // For example, a 10000 ms timer paused for 2000 ms finishes 12000 ms after start.
               final long millisLeft = (mStopTimeInFuture + mPauseInterval) - SystemClock.elapsedRealtime();

               if (millisLeft <= 0) {
                   mStarted = false;
                   mPauseInterval = 0;
                   onFinish();
               } else if (millisLeft < mCountdownInterval) {
                   long lastTickStart = SystemClock.elapsedRealtime();
                   onTick(millisLeft);

                   long delay = millisLeft - (SystemClock.elapsedRealtime() - lastTickStart);
                   if (delay < 0)
                       delay = 0;

                   sendMessageDelayed(obtainMessage(MSG_TICK), delay);
               } else {
                   long lastTickStart = SystemClock.elapsedRealtime();
                   onTick(millisLeft);

                   // If onTick overran, whole intervals are added until the delay is non-negative,
                   // so missed ticks are skipped. For example, with a 1000 ms interval and a 2500
                   // ms onTick, -1500 becomes -500 and then 500.
                   long delay = mCountdownInterval - (SystemClock.elapsedRealtime() - lastTickStart);
                   while (delay < 0) delay += mCountdownInterval;
                   sendMessageDelayed(obtainMessage(MSG_TICK), delay);
               }
           }
       }
   };
}
