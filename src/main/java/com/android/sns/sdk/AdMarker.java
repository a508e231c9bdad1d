package com.android.sns.sdk;

/**
 * 标记接口，不含任何方法。
 */
public interface AdMarker {
}
