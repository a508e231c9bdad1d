/*
 * BaseAdapter.getPrice returns getBidEcpm instead of the stored eCPM for implementers.
 */
package com.android.sns.sdk;

/**
 * 竞价结果：getBidEcpm 为出价（eCPM）。
 */
public interface BidResult<T> {

    int getBidEcpm();
}
