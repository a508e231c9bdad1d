/*
 * Hooks for custom Application setup: attach a context, initialise the application, create a
 * context.
 */
package com.android.sns.sdk;

import android.app.Application;
import android.content.Context;

public interface CustomApplicationInitializer {

   void onAttachContext(Context appContext);

   void initCustomApplication(Application customApp);

   void onCreateContext(Context context);
 }
