/*
 * Builds the four Xiaomi adapters on one channel entry and calls their SDK listeners by reflection
 * with MMAdError values made by StandInAd. Every ErrorCode an adapter passes to its callback is
 * recorded in errors. The first part checks the mapping: four groups of four, in listener order,
 * followed by one error from the reward load path. The second part runs two rounds of load calls,
 * the first with AdConfig's initialised flag off and the second with it on.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How the four Xiaomi adapters map the SDK's errors: -100 no fill, -300 with external code 40019
 * id mismatch (not for reward video loads), other codes internal; a load before init or with an
 * empty position id fails before the SDK is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class MiAdapterErrorCodeTest {

    /**
     * Shared by all adapters through the callback that adapter installs. It is cleared before the
     * load rounds.
     */
    private final List<ErrorCode> errors = new ArrayList<>();

    @Test
    public void sdkErrorsMapToAdErrorCodes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 101 with posId "" gives an empty position id, which causes SDK_CHANNEL_ID_EMPTY in
        // the second load round. The other three adapters reuse this same entry.
        BaseAdapter banner = adapter(new MiBannerAdapter(activity, MultiSourceAdTest.advert("1", 1, "101, \"posId\": \"\"").getChannelList().get(0)));
        BaseAdapter interstitial = adapter(new MiVideoInterstitialAdapter(activity, banner.getChannelEntry()));
        BaseAdapter splash = adapter(new MiSplashAdapter(activity, banner.getChannelEntry()));
        MiRewardVideoAdapter reward = (MiRewardVideoAdapter) adapter(new MiRewardVideoAdapter(activity, banner.getChannelEntry()));
        // RewardAdListener has no public constructor. Its declared constructor takes the enclosing
        // MiRewardVideoAdapter, so newInstance(reward) binds the listener to that adapter.
        Constructor<?> listener = MiRewardVideoAdapter.RewardAdListener.class.getDeclaredConstructor(MiRewardVideoAdapter.class);
        listener.setAccessible(true);
        Object rewardListener = listener.newInstance(reward);
        // Each row pairs a listener with its error method name. The row order sets the order of
        // the groups in errors: banner, interstitial, splash, reward.
        Object[][] sdkCalls = {
                {field(banner, "adListener"), "onBannerAdLoadError"},
                {field(interstitial, "adListener"), "onFullScreenInterstitialAdLoadError"},
                {field(splash, "splashListener"), "onError"},
                {rewardListener, "onAdError"}};
        for (Object[] call : sdkCalls) {
            // Expected mapping: -100 gives no fill, -300 with external code 40019 gives an id
            // mismatch, -300 with code 1 and -7 both give an internal error.
            for (MMAdError error : new MMAdError[]{StandInAd.error(-100, "none", ""), StandInAd.error(-300, "id", "40019"),
                    StandInAd.error(-300, "other", "1"), StandInAd.error(-7, "x", "")}) {
                invoke(call[0], (String) call[1], error);
            }
        }
        // The reward load error with 40019 maps to an internal error rather than an id mismatch.
        // It lands at index 16, after the 4 × 4 listener errors.
        invoke(rewardListener, "onRewardVideoAdLoadError", StandInAd.error(-300, "id", "40019"));
        for (int i = 0; i < 4; i++) {
            // Each pass checks one group. For example, i = 2 checks indices 8 to 11, which is the
            // splash listener.
            assertEquals(Arrays.asList(ErrorCode.CUSTOM_NO_FILL, ErrorCode.CUSTOM_ID_NOT_MATCH,
                    ErrorCode.CUSTOM_INTERNAL_ERROR, ErrorCode.CUSTOM_INTERNAL_ERROR), errors.subList(4 * i, 4 * i + 4));
        }
        assertEquals(ErrorCode.CUSTOM_INTERNAL_ERROR, errors.get(16));

        errors.clear();
        // With the flag off, every load reports CUSTOM_INIT_ERROR before the empty position id is
        // reached. With it on, the second round reaches the id check.
        AdConfig.getInstance().setInitialized(false);
        for (BaseAdapter adapter : new BaseAdapter[]{banner, interstitial, splash, reward}) {
            adapter.load(activity);
        }
        AdConfig.getInstance().setInitialized(true);
        for (BaseAdapter adapter : new BaseAdapter[]{banner, interstitial, splash, reward}) {
            adapter.load(activity);
        }
        assertEquals("[CUSTOM_INIT_ERROR, CUSTOM_INIT_ERROR, CUSTOM_INIT_ERROR, CUSTOM_INIT_ERROR, SDK_CHANNEL_ID_EMPTY,"
                + " SDK_CHANNEL_ID_EMPTY, SDK_CHANNEL_ID_EMPTY, SDK_CHANNEL_ID_EMPTY]", errors.toString());
    }

    private BaseAdapter adapter(BaseAdapter adapter) {
        // Records errors only; ad events are ignored.
        adapter.setCallback(new AdapterCallback() {
            @Override
            public void onAdEvent(BaseAdapter a, String adId, String type) {
            }

            @Override
            public void onAdError(BaseAdapter a, ErrorCode error, String msg) {
                errors.add(error);
            }
        });
        return adapter;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the concrete class, so the listener field must be
        // declared on the adapter itself, not inherited.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void invoke(Object listener, String name, MMAdError error) throws Exception {
        // getMethods includes inherited public methods. Every one with a matching name is called:
        // a one-parameter method gets only the error, and any other gets a null MMRewardVideoAd
        // followed by the error.
        for (Method method : listener.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.invoke(listener, method.getParameterCount() == 1 ? new Object[]{error}
                        : new Object[]{(MMRewardVideoAd) null, error});
            }
        }
    }
}
