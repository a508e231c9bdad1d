/*
 * Declares no members, so implementing it only tags a type.
 */
package com.android.sns.sdk;

public interface SdkMarker {
}
