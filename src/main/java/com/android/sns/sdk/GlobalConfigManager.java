/*
 * Singleton that requests the SDK configuration and, on a response, hands the cached
 * SDKResponseEntry to the advert and login plugins and initialises CopyCodeManager. initStarted
 * keeps ensureConfigLoaded from starting a second request while one is running. Blocking
 * (isInitBlock) requests stop once the response has been passed on. Non-blocking ones also report
 * the wake-float state and notify the InitCallback. onBlockStatus fires only once both a response
 * callback has run and setWakeFloatConfig has been called with configLoaded true.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.ACCEntry;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.net.ProgressReport;

public class GlobalConfigManager {
  private static final String TAG = "GlobalConfigManager";
  /**
   * May be null when the singleton is created; fetchConfig falls back to SdkContextProvider.
   */
  private Context appContext = ContextManager.getInstance().getApplicationContext();
  
  private SnsSdkController.InitCallback initCallback;
  
  private boolean wakeFloatEnabled = false;
  
  private volatile boolean initStarted = false;
  private boolean pendingAdvertInit = false;
  private boolean pendingWakeFloat = false;
  
  private GlobalConfigManager() {}
  
  public static class GlobalConfigManagerHolder {
    private static volatile GlobalConfigManager INSTANCE = new GlobalConfigManager();

    private GlobalConfigManagerHolder() {}

    public static GlobalConfigManager getInstance() {
      return INSTANCE;
    }
  }
  
  public static GlobalConfigManager getInstance() {
    return GlobalConfigManagerHolder.getInstance();
  }
  
  public void setInitCallback(SnsSdkController.InitCallback callback) {
    this.initCallback = callback;
  }
  
  /**
   * configLoaded feeds the pendingWakeFloat gate that the onBlockStatus call checks.
   */
  public void setWakeFloatConfig(boolean configLoaded, boolean enabled) {
    this.pendingWakeFloat = configLoaded;
    this.wakeFloatEnabled = enabled;
  }
  
  public synchronized void fetchConfig(final boolean isInitBlock) {
    this.initStarted = true;
    if (this.appContext == null)
      this.appContext = SdkContextProvider.getInstance().getContext();
    ConfigRequester.requestConfig(this.appContext, isInitBlock, new ResponseCallback<SDKResponseEntry>() {
          @Override
          public void onResponse(SDKResponseEntry response, ErrorCode errorCode) {
            // pendingAdvertInit becomes true even when the response is null.
            GlobalConfigManager.this.initStarted = false;
            GlobalConfigManager.this.pendingAdvertInit = true;
            boolean success = false;
            if (response != null) {
              success = true;
              // These helpers read GlobalEntryHolder's cached entry rather than the response
              // argument.
              GlobalConfigManager.this.dispatchToController();
              GlobalConfigManager.this.dispatchResponse();
              GlobalConfigManager.this.reportAdvertInfo();
              if (isInitBlock)
                return;
              GlobalConfigManager.this.reportWakeFloat(response);
            }
            // For example, a non-blocking request with a null response calls onComplete(false),
            // then onBlockStatus if pendingWakeFloat is set.
            if (isInitBlock)
              return;
            if (GlobalConfigManager.this.initCallback != null)
              GlobalConfigManager.this.initCallback.onComplete(success);
            String.format("init cfg callback block or not....%s / %s", new Object[] { Boolean.valueOf(GlobalConfigManager.this.pendingAdvertInit), Boolean.valueOf(GlobalConfigManager.this.pendingWakeFloat) });
            if (GlobalConfigManager.this.initCallback != null && GlobalConfigManager.this.pendingAdvertInit && GlobalConfigManager.this.pendingWakeFloat)
              GlobalConfigManager.this.initCallback.onBlockStatus(GlobalConfigManager.this.wakeFloatEnabled);
          }
        });
  }
  
  private void dispatchToController() {
    ((AdvertPlugsController)PluginManager.getPlugin(PluginManager.ADVERT_PLUGIN)).applyResponse(GlobalEntryHolder.getInstance().getResponseCache());
  }
  
  private void dispatchResponse() {
    ((LoginFacade)PluginManager.getPlugin(PluginManager.LOGIN_PLUGIN)).initLoginPlugin(GlobalEntryHolder.getInstance().getResponseCache());
  }
  
  private void reportAdvertInfo() {
    SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
    if (entry != null) {
      AdvertEntry sdkADEntry = entry.getAdvertEntry("1003");
      ACCEntry accEntry = entry.getAccEntry();
      String code = (accEntry != null) ? accEntry.getUkl() : "";
      CopyCodeManager.getInstance().init(this.appContext, sdkADEntry, code);
    }
  }
  
  /**
   * Returns at once when a config is cached. Otherwise it checks again under the lock and starts a
   * blocking fetch, so the InitCallback is not notified.
   */
  public void ensureConfigLoaded() {
    SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
    if (entry != null)
      return;
    synchronized (this) {
      if (!this.initStarted) {
        this.initStarted = true;
        fetchConfig(true);
      }
    }
  }
  
  /**
   * For example, background wake enabled with the overlay permission denied reports
   * "wake_float_ON_OFF".
   */
  private void reportWakeFloat(SDKResponseEntry entry) {
    String wakeEnabled;
    boolean enable = false;
    if (entry.getGlobalConfig() != null && entry.getGlobalConfig().isBGWEnable())
      enable = true;
    if (enable) {
      wakeEnabled = "ON";
    } else {
      wakeEnabled = "OFF";
    } 
    String globalState = PermissionUtil.canDrawOverlays(this.appContext) ? "ON" : "OFF";
    String point = String.format("wake_float_%s_%s", new Object[] { wakeEnabled, globalState });
    ProgressReport.reportCustomEventNewPoint(this.appContext, point);
  }
}
