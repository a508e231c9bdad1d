/*
 * Creates channel adapters by reflection. getProxyClasses builds the holder class name from the
 * current channel name and calls its static getInstance; the CustomProxyClasses it returns
 * supplies one class per ad form. createCustomInitProxy builds the init proxy through a
 * no-argument constructor. createAdProvider maps the entry's type number to a class through
 * findProxyClass and calls that class's (Activity, ChannelEntry) constructor. Either method
 * returns null when the holder yields null or no class fits.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.remote.plugs.ad.proxy.mi.MiPluginInformation;

/**
 * 广告渠道代理工厂：按渠道名找到渠道的 CustomProxyClassHolder，用其中的类创建初始化代理与渠道适配器。
 */
public class ProviderFactory {
    private static final String TAG = "ProviderFactory";

    /**
     * The %s is filled with the channel name, so each channel's holder sits in its own package.
     */
    private final String proxyClassTemplate = "com.android.sns.sdk.remote.plugs.ad.proxy.%s.CustomProxyClassHolder";

    public static class Holder {
        private static volatile ProviderFactory INSTANCE = new ProviderFactory();

        private Holder() {
        }

        public static ProviderFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ProviderFactory getInstance() {
        return Holder.getInstance();
    }

    private ProviderFactory() {
    }

    /**
     * Null when the channel has no init proxy.
     */
    public CustomApplicationInitializer createCustomInitProxy() {
        CustomProxyClasses classes = getProxyClasses();
        if (classes == null || classes.getCustomInitProxyClass() == null) {
            return null;
        }
        // Empty class and argument arrays select the no-argument constructor.
        return (CustomApplicationInitializer) ReflectHelper.createInstanceByClass(classes.getCustomInitProxyClass(),
                new Class[]{}, new Object[]{});
    }

    /**
     * Creates the adapter for the channel entry's type number (getChannelNewAp). Null for a type
     * the channel has no adapter for.
     */
    public BaseAdapter createAdProvider(Activity activity, ChannelEntry entry) {
        CustomProxyClasses classes = getProxyClasses();
        if (classes == null || entry == null) {
            return null;
        }
        // Only the new type number picks the class; useForm and oldAp play no part here.
        Class<?> adapterClass = findProxyClass(classes, entry.getChannelNewAp());
        if (adapterClass == null) {
            return null;
        }
        return (BaseAdapter) ReflectHelper.createInstanceByClass(adapterClass,
                new Class[]{Activity.class, ChannelEntry.class}, new Object[]{activity, entry});
    }

    private CustomProxyClasses getProxyClasses() {
        // Runs on every create call, so the holder is looked up by name anew each time.
        String name = String.format(proxyClassTemplate, MiPluginInformation.getInstance().channel());
        return (CustomProxyClasses) ReflectHelper.Static.invokeMethodWithReturn(name, "getInstance");
    }

    /**
     * 渠道类型号：101 横幅，102/112 插屏，103/114 激励视频，104 开屏，105/113 视频插屏，
     * 106/108/109/111 原生，107/110 模板原生。
     */
    private Class<?> findProxyClass(CustomProxyClasses classes, int channelType) {
        // Example: an entry with newAp 112 falls in with 102 and gets the interstitial class,
        // while 120 reaches default and gives null, so createAdProvider returns null.
        switch (channelType) {
            case 101:
                return classes.getCustomBannerProxyClass();
            case 102:
            case 112:
                return classes.getCustomInterstitialProxyClass();
            case 103:
            case 114:
                return classes.getCustomRewardVideoProxyClass();
            case 104:
                return classes.getCustomSplashProxyClass();
            case 105:
            case 113:
                return classes.getCustomVideoInterstitialProxyClass();
            case 106:
            case 108:
            case 109:
            case 111:
                return classes.getCustomNativeProxyClass();
            case 107:
            case 110:
                return classes.getCustomTemplateNativeProxyClass();
            default:
                return null;
        }
    }
}
