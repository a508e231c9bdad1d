/*
 * Builds bidding ad adapters by reflection from a class name derived from the channel name. Each
 * create call formats the channel name into the holder class name and calls that class's static
 * getInstance. It treats the result as CustomProxyClasses and instantiates one of the classes that
 * object returns. The factory keeps no mutable state, so every call repeats the reflective lookup.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.ref.ReflectHelper;

public class BiddingAdapterFactory {
  private final String NAME = "BiddingAdapterFactory";

  public static class Holder {
    private static volatile BiddingAdapterFactory INSTANCE = new BiddingAdapterFactory();

    private Holder() {}

    public static BiddingAdapterFactory getInstance() {
      return Holder.INSTANCE;
    }
  }

  public static BiddingAdapterFactory getInstance() {
    return BiddingAdapterFactory.Holder.getInstance();
  }

  /**
   * The channel name replaces "%s" verbatim, e.g. channel "abc" gives
   * com.android.sns.sdk.remote.plugs.bidding.abc.adapter.proxy.CustomProxyClassHolder.
   */
  private final String proxyClassTemplate =
      "com.android.sns.sdk.remote.plugs.bidding.%s.adapter.proxy.CustomProxyClassHolder";

  private BiddingAdapterFactory() {
  }

  /**
   * 根据渠道名创建竞价适配器.
   */
  public BiddingAdapter createBiddingAdapter(Activity activity, String channelName, int plcType,
      ChannelEntry channelEntry) {
    // 反射调用后实例化对象
    String val = String.format(proxyClassTemplate, channelName);
    Object result = ReflectHelper.Static.invokeMethodWithReturn(val, "getInstance");
    if (result != null) {
      try {
        // Only NumberFormatException is caught here; a ClassCastException from the cast, or any
        // other runtime exception, reaches the caller.
        Class<?> ctClass = findNativeProxyClass((CustomProxyClasses) result, plcType);
        if (ctClass != null) {
          // The chosen class must declare a constructor taking (Activity, ChannelEntry), the same
          // signature as BiddingAdapter's.
          return (BiddingAdapter) ReflectHelper.createInstanceByClass(ctClass,
              new Class[]{Activity.class, ChannelEntry.class},
              new Object[]{activity, channelEntry});
        }
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * 自定义广告初始化工具类.
   */
  public CustomApplicationInitializer createCustomInitAdapter(String channelName) {
    Object result = ReflectHelper.Static.invokeMethodWithReturn(String.format(proxyClassTemplate, channelName),
        "getInstance");
    if (result != null) {
      Class<?> ctClass = ((CustomProxyClasses) result).getCustomInitProxyClass();
      if (ctClass != null) {
        // The initializer class is built through its no-argument constructor.
        return (CustomApplicationInitializer) ReflectHelper.createInstanceByClass(ctClass, new Class[]{},
            new Object[]{});
      }
    }
    return null;
  }

  private Class<?> findNativeProxyClass(CustomProxyClasses proxyClasses, int plcType) {
    // Only placement type 111 maps to a class, the native proxy class; any other value gives null,
    // and createBiddingAdapter then returns null.
    switch (plcType) {
      case 111:
        return proxyClasses.getCustomNativeProxyClass();
      default:
        return null;
    }
  }

}
