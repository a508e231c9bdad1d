/*
 * Fetches the device OAID through MdidSdkHelper and hands it to a caller-supplied IOaidUpdate,
 * reporting each outcome as a custom event through ProgressReport. initOAID first calls
 * getOaidVersion, which probes the SDK by reflection. On the 125 path it calls InitSdk directly.
 * On the 222 path it reflectively calls InitCert, passing a PEM text read by loadPemFromAssetFile,
 * and then a six-argument InitSdk. Both paths pass an IIdentifier listener, which delivers the
 * OAID or "" to the callback. The static isCertInit is written during init and read back in
 * IIdentifier's failure report.
 */
package com.android.sns.sdk.base.oaid;

import android.content.Context;

import com.android.sns.sdk.NativeLoader;
import com.android.sns.sdk.base.net.ProgressReport;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * oaid 请求类
 */
public final class OAIDHelper {



    /**
     * Event key for every custom event this class reports, whether the value is an OAID or a
     * failure message.
     */
    private final static String KEY_GET_OAID = "SDK_GET_OAID";



    private final static String TAG = "OAIDHelper";
    public static long VERSION_125 = 125;
    public static long VERSION_222 = 222;

    /**
     * Overwritten by each getOaidVersion call, so it reflects the most recent probe.
     */
    public static long CURRENT_VERSION = VERSION_125;

    /**
     * Written only on the 222 path from InitCert's result; on the 125 path it keeps its earlier
     * value.
     */
    private static boolean isCertInit = false;


    private OAIDHelper (){

    }


    /**
     * Resets to 125 before probing, so a failed probe yields 125: a missing field throws
     * NoSuchFieldException and returns 125, while a readable field returns 222.
     */
    public static long getOaidVersion() {
        CURRENT_VERSION = VERSION_125;
        try {
            // only newer SDK versions declare this field
            Field field = MdidSdkHelper.class.getDeclaredField("SDK_VERSION_CODE");
            field.setAccessible(true);
            // The value read is discarded; only that the read succeeds matters.
            field.getInt(null);
            CURRENT_VERSION = VERSION_222;

        } catch (  NoSuchFieldException e) {
            e.printStackTrace();
        } catch (  IllegalAccessException e) {
            e.printStackTrace();
        }

        return CURRENT_VERSION;
    }

    /**
     * Any Throwable from loading, including a link error, is swallowed so callers go on
     * regardless.
     */
    public static void initLibrary() {
        try {
            NativeLoader.loadLibrary("msaoaidsec");
        } catch (Throwable throwable) {
        }
    }

    public static void initOAID(Context context,IOaidUpdate update) {
        try {
            int initResult = -1;
            if (getOaidVersion()==VERSION_125) {
                 initResult = MdidSdkHelper.InitSdk(context, true, new IIdentifier(context,update));

            }else{
                //选择使用旧版，然后去反射实现改版接口，兼容版本
                try {
                    Method initCert = MdidSdkHelper.class.getMethod("InitCert",  Context.class ,String.class);
                    initCert.setAccessible(true);
                    if ( initCert != null ) {
                        // The asset name comes from the package name, e.g.
                        // "com.example.app.cert.pem"; a missing asset makes the PEM argument "".
                        boolean ret = (boolean) initCert.invoke( null , context ,  loadPemFromAssetFile ( context ,  context.getPackageName() + ".cert.pem") );
                        isCertInit = ret;
                    }

                    Method initSdkMethod = MdidSdkHelper.class.getMethod(
                            "InitSdk",
                            Context.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            boolean.class,
                            IIdentifierListener.class);
                    initSdkMethod.setAccessible(true);
                    if ( initSdkMethod != null ){
                        // The listener is the same IIdentifier type as on the 125 path, so both
                        // versions report through one callback.
                        initResult = (int)initSdkMethod.invoke(null,
                                context,
                                true,
                                true,
                                false,
                                false,
                                new IIdentifier(context,update)
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any reflection failure here leaves initResult at -1 instead of reaching the
                    // outer catch; no callback will come, so update gets "" at once.
                    initResult = -1;
                    update.update("");
                }


            }
            switch (initResult) {
                case 1008611:
                case 1008612:
                case 1008613:
                case 1008614:
                case 1008615:
                case 1008616:
                    return ;
                default:
                    return ;
            }
        } catch (Exception e) {
            // Reached for exceptions from getOaidVersion or the 125 path; the caller still gets
            // "", and the exception message is reported.
            e.printStackTrace();
            update.update("");
            ProgressReport.reportCustomEvent(context, KEY_GET_OAID, "exception " + e.getLocalizedMessage());

        }
    }

    /**
     * Re-joins lines with '\n', so "A\r\nB" becomes "A\nB\n"; any IOException, even midway,
     * returns "" because result is only set after the loop.
     */
    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        InputStream is = null;
        String result = "";
        try {
            is = context.getAssets().open(assetFileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String readLine;
            while ((readLine = br.readLine()) != null) {
                sb.append(readLine);
                sb.append('\n');
            }
            result = sb.toString();
        } catch (IOException e) {
        }
        return result;
    }



    /**
     * Keeps the callback and context for when the SDK reports back; a null update is tolerated and
     * only the event is reported.
     */
    public static  class IIdentifier implements IIdentifierListener{

        private IOaidUpdate update;
        private Context context;
        public IIdentifier(Context context,IOaidUpdate update) {
            this.update = update;
            this.context = context;
        }

        @Override
        public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
            // Succeeds only when both support is reported and a supplier exists; otherwise the
            // callback gets "" and the event records isSupport and the supplier's own isSupported.
            if (isSupport&&idSupplier!=null){
                String oaid = idSupplier.getOAID();
                if (update!=null){
                    update.update(oaid);
                }
                ProgressReport.reportCustomEvent(context, KEY_GET_OAID, oaid);
            }else{
                if (update!=null){
                    update.update( "");
                }
                String ret = "未获取oaid "+isSupport+" "+(idSupplier!=null? idSupplier.isSupported():"false");
                ProgressReport.reportCustomEvent(context, KEY_GET_OAID, ret);
            }
        }

        public void onSupport(IdSupplier idSupplier) {
            if (idSupplier!=null){
                String oaid = idSupplier.getOAID();
                if (update!=null){
                    update.update(oaid);
                }
                ProgressReport.reportCustomEvent(context, KEY_GET_OAID, oaid);
            }else{
                if (update!=null){
                    update.update( "");
                }
                ProgressReport.reportCustomEvent(context, KEY_GET_OAID, "未获取oaid isCertInit" + isCertInit +" = false");
            }
        }
    }
    public interface IOaidUpdate{
         void update(String oaid);

    }
}
