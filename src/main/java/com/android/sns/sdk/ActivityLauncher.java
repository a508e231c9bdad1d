/*
 * Starts activities for the SDK: the Unity game activity found by class name at runtime, a VIEW
 * intent limited to one package, any activity class, and the proxy activity. The proxy activity
 * receives a location, a state and an extra bundle, and buildBundle builds that bundle. The string
 * constants are the extra keys, so the code that reads these extras must use the same names.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.sns.sdk.activity.SnsProxyActivity;
import com.android.sns.sdk.base.constants.BaseJniConstants;

public class ActivityLauncher {
    public static final String WHERE = "where";
    public static final String CID = "Cid";
    public static final String SID = "Sid";
    public static final String STATE = "state";
    public static final String ST = "st";
    public static final String EXT = "ext";

    /**
     * The class is looked up by name only when this runs. If it cannot be found, the error is
     * printed and no activity is started.
     */
    public static void startUnityActivity(Activity act) {
        try {
            Intent intent = new Intent(act, Class.forName(BaseJniConstants.UNITY_ACTIVITY_NAME));
            act.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * setPackage limits the VIEW intent to packageName. Any failure, such as no matching activity,
     * is printed and swallowed. The result comes back to the activity's onActivityResult with
     * requestCode.
     */
    public static void openUri(Activity context, String uri, String packageName, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(packageName);
            intent.setData(Uri.parse(uri));
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void start(Context ctx, Class<?> dest) {
        Intent it = new Intent(ctx, dest);
        ctx.startActivity(it);
    }

    /**
     * Stores sid and cid as strings and st as a long under the SID, CID and ST keys. A reader must
     * use getLong for ST.
     */
    public static Bundle buildBundle(String sid, String cid, long st) {
        Bundle bundle = new Bundle();
        bundle.putString(SID, sid);
        bundle.putString(CID, cid);
        bundle.putLong(ST, st);
        return bundle;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity. Without it,
     * such a context would refuse the start.
     */
    public static void startProxy(final Context context, String where, String state, Bundle ext) {
        Intent intent = new Intent(context, SnsProxyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WHERE, where);
        intent.putExtra(STATE, state);
        intent.putExtra(EXT, ext);
        context.startActivity(intent);


    }
}
