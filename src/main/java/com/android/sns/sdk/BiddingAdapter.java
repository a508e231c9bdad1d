package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;

/**
 * The Bidding adapter.
 *
 * @param <T> the type parameter
 */
public abstract class BiddingAdapter<T> extends BaseAdapter implements BidResult<T> {

  public int bidEcpm;
  public BiddingAdapter(Activity activity, ChannelEntry entry) {
    super(activity, entry);
  }
}
