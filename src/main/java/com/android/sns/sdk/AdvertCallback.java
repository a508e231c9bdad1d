/*
 * Callback contract for advert exposure, poster clicks and state changes, each reported as
 * strings.
 */
package com.android.sns.sdk;

public interface AdvertCallback {
  void onExposure(String paramString);
  
  void onPosterClick(String paramString);
  
  void onStateChanged(String paramString1, String paramString2);

}
