/*
 * Provides the "mi" channel's plugin details as one shared instance. name, secret and version each
 * read a different static field by reflection from the same class, whose name is the app's package
 * prefix joined to a suffix decoded by Base64Codec. channel is a fixed string.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.mi;

import com.android.sns.sdk.AppInfo;
import com.android.sns.sdk.PluginInformation;
import com.android.sns.sdk.Base64Codec;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.ref.ReflectHelper;

public class MiPluginInformation implements PluginInformation {


    /**
     * Returns the instance created when InstanceHolder is initialised; every call gets the same
     * object.
     */
    public final static MiPluginInformation getInstance() {
        return MiPluginInformation.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {

        private static volatile MiPluginInformation instance = new MiPluginInformation();


        private InstanceHolder() {
        }

        public static MiPluginInformation getInstance() {
            return instance;
        }
    }

    /**
     * 版本信息
     */
    private int version = 1;

    @Override
    public String name() {
        // The class name is rebuilt from the application context on each call; the three
        // reflective methods differ only in the field name they read.
        String s = AppInfo.getPackagePrefix(ContextManager.getInstance().getApplicationContext())+Base64Codec.decode("LaJr0WnaQszkZcbd");
        Object r = ReflectHelper.Static.getFieldObject(s, Base64Codec.decode("QTI="));
        return (String) r;
    }

    @Override
    public String secret() {
        String s = AppInfo.getPackagePrefix(ContextManager.getInstance().getApplicationContext())+Base64Codec.decode("LaJr0WnaQszkZcbd");
        Object r = ReflectHelper.Static.getFieldObject(s, Base64Codec.decode("QTE="));
        // Unlike name and version, the field's string is decoded again before it is returned.
        return Base64Codec.decode(((String) r));
    }

    @Override
    public String channel() {
        return "mi";
    }

    @Override
    public String version() {
        String s = AppInfo.getPackagePrefix(ContextManager.getInstance().getApplicationContext())+Base64Codec.decode("LaJr0WnaQszkZcbd");
        Object r = ReflectHelper.Static.getFieldObject(s, Base64Codec.decode("QTM="));

        return (String) r;
    }

    /**
     * Private so that only InstanceHolder creates the instance.
     */
    private MiPluginInformation() {
        super();
    }
}
