/*
 * Runs one bid request against one bidding platform described by a BiddingPlatformEntry and
 * reports the outcome. initPlatform creates the platform's initializer through
 * BiddingAdapterFactory and hands it a Context. requestBid looks up the ChannelEntry for the
 * placement type, then creates and loads an adapter, and routes the adapter's load or error event
 * to the BidCallback and to ProgressReport. When no adapter can be built, the given latch is
 * counted down and onRequestFailed fires.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;

import com.android.sns.sdk.ab.entry.BiddingPlatformEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;

import java.util.concurrent.CountDownLatch;

public class BiddingPlatformRequest {
    private final String TAG = "BiddingPlatform";
    private final BiddingPlatformEntry platformEntry;
    private CountDownLatch requestLatch;
    private BidCallback callback;

    public BiddingPlatformRequest(BiddingPlatformEntry platformEntry) {
        this.platformEntry = platformEntry;
    }

    public void setCallback(BidCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化竞价平台.
     */
    public void initPlatform(Context context) {
        // If the factory finds no initializer class for the platform name it returns null, and
        // initialization is skipped without an error.
        CustomApplicationInitializer initializer =
                BiddingAdapterFactory.getInstance().createCustomInitAdapter(
                        platformEntry.getPlatformName()
                );
        if (initializer != null) {
            initializer.onCreateContext(context);
        }
    }

    public void requestBid(final Activity activity,
                           CountDownLatch countDownLatch,
                           int plcType) {
        String msg;
        this.requestLatch = countDownLatch;
        msg = "request bid custom ad ..." + platformEntry.getPlatformName()
                + " reqtype " + plcType;
        if (platformEntry != null && platformEntry.getChannelEntryMap() != null) {
            // Channel entries are keyed by the placement type written as a decimal string, e.g.
            // plcType 5 looks up "5".
            ChannelEntry channelEntry = platformEntry.getChannelEntryMap().get(plcType + "");
            msg = "request bid custom ad ..." + channelEntry;
            if (channelEntry != null) {
                // The adapter is always requested as type 111, whatever plcType is, so plcType
                // only selects the ChannelEntry.
                final BaseAdapter baseAdapter = BiddingAdapterFactory.getInstance().createBiddingAdapter(activity,
                        platformEntry.getPlatformName(), 111,
                        channelEntry
                );
                msg = TAG + " create adapter " + baseAdapter;
                if (baseAdapter != null) {
                    // The listener is installed before load, so an event raised during load still
                    // reaches it.
                    baseAdapter.setCallback(new AdapterCallback() {
                        @Override
                        public void onAdEvent(BaseAdapter adapter, String adId, String type) {
                            String msg = TAG + "sigmob load done " + adapter.getChannelEntry().getChannelNewAp();
                            msg = adapter + "sigmob load done " + adapter.getChannelEntry().getChannelNewAp();
                            // The callback is read when the event arrives rather than captured
                            // earlier, so one set after requestBid still gets the result. A loaded
                            // adapter that is not a BiddingAdapter is neither reported nor passed
                            // on.
                            if (getCallback(BiddingPlatformRequest.this) != null && adapter instanceof BiddingAdapter) {
                                reportBidEvent(BiddingPlatformRequest.this,
                                        activity, adapter, "23");
                                getCallback(BiddingPlatformRequest.this).onLoaded((BiddingAdapter) adapter);
                            }
                        }

                        @Override
                        public void onAdError(BaseAdapter adapter, ErrorCode error, String tips) {
                            // On error the bid event is reported with state "22" and the tips
                            // string is sent as a failure event, even when no BidCallback is set;
                            // onNoAd fires only if one is.
                            reportBidEvent(BiddingPlatformRequest.this, activity, adapter, "22");
                            reportLoadFailure(BiddingPlatformRequest.this, activity, tips, adapter);
                            if (getCallback(BiddingPlatformRequest.this) != null) {
                                getCallback(BiddingPlatformRequest.this).onNoAd();
                            }
                        }
                    });
                    baseAdapter.load(activity);
                } else {
                    finishRequest(countDownLatch);
                }
            } else {
                finishRequest(countDownLatch);
            }
        } else {
            finishRequest(countDownLatch);
        }
    }

    /**
     * Shared by the three branches where no load starts: the listener hears of the failure and a
     * thread waiting on the latch is released. A null callback or null latch is tolerated.
     */
    private void finishRequest(CountDownLatch latch) {
        if (callback != null) {
            callback.onRequestFailed();
        }
        if (latch != null) {
            latch.countDown();
        }
    }

    private void sendFailureReport(final Activity activity, String tips, BaseAdapter adapter) {
        String channelPosId = "";
        String placementId = "";
        if (adapter.getChannelEntry() != null) {
            channelPosId = adapter.getChannelEntry().getChannelPosID();
        }
        if (adapter.getChannelEntry() != null) {
            placementId = adapter.getChannelEntry().getSNSPlacementID();
        }
        // Null or empty tips, as judged by StringUtil, send nothing. tips is split on a literal
        // '|'. With two or more parts the report is "first|placementId|channelPosId|second" and
        // later parts are dropped; otherwise it is "first|placementId|channelPosId". Example:
        // "E1|timeout" with placement "P" and position "C" gives "E1|P|C|timeout". "E1|" splits to
        // just ["E1"], because String.split drops trailing empty strings, and gives "E1|P|C".
        if (StringUtil.isNotEmptyString(tips)) {
            String[] arrays = tips.split("[|]");
            if (arrays != null) {
                ProgressReport.reportCustomEvent(activity, "ADSDK",
                        arrays.length > 1 ? String.format("%s|%s|%s|%s", arrays[0], placementId, channelPosId, arrays[1]) :
                                String.format("%s|%s|%s", arrays[0], placementId, channelPosId));
            }
        }
    }

    /**
     * 获取回调实例.
     *
     * @param request 请求类
     * @return 回调实例
     */
    public static BidCallback getCallback(BiddingPlatformRequest request) {
        // These static methods give the anonymous listener in requestBid access to the private
        // callback and report methods, through the outer instance it passes in.
        return request.callback;
    }

    /**
     * 上报竞价事件.
     */
    public static void reportBidEvent(BiddingPlatformRequest request,
                                      final Activity activity,
                                      BaseAdapter baseAdapter,
                                      String state) {
        request.sendBidReport(activity, baseAdapter, state);
    }

    /**
     * 发送加载失败事件统计.
     */
    public static void reportLoadFailure(BiddingPlatformRequest request,
                                         Activity activity,
                                         String tips,
                                         BaseAdapter adapter) {
        request.sendFailureReport(activity, tips, adapter);
    }

    /**
     * 上报竞价事件详情.
     */
    private void sendBidReport(final Activity activity,
                               BaseAdapter adapter,
                               String state) {
        // Each value stays "" when the adapter has no ChannelEntry.
        String channelPosId = "";
        String placementId = "";
        String channelType = "";
        if (adapter.getChannelEntry() != null) {
            channelPosId = adapter.getChannelEntry().getChannelPosID();
        }
        if (adapter.getChannelEntry() != null) {
            placementId = adapter.getChannelEntry().getSNSPlacementID();
        }
        if (adapter.getChannelEntry() != null) {
            channelType = "" + adapter.getChannelEntry().getChannelNewAp();
        }

        // Adapters that implement BidResult, which includes every BiddingAdapter, report their
        // eCPM with the event; other adapters use the plain event report. The "0" argument is
        // passed unchanged in both.
        if (adapter != null && adapter instanceof BidResult) {
            final int bid = ((BidResult) adapter).getBidEcpm();
            ProgressReport.reportAdEventWithBid(activity, channelPosId,
                    placementId, channelType, "0", state, bid);
        } else {
            ProgressReport.reportAdEvent(activity, channelPosId,
                    placementId, channelType, "0", state);
        }
    }

    /**
     * Outcome listener: onLoaded receives the loaded adapter, onNoAd follows a load error, and
     * onRequestFailed follows when no adapter could be created.
     */
    public interface BidCallback {

        void onLoaded(BiddingAdapter adapter);

        void onNoAd();

        void onRequestFailed();
    }
}
