package com.android.sns.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * 设备标识: the install's own uuid and the advertising id (OAID), both kept through UuidHelper.
 */
public class IdManager {

    private static final String TAG = "IdManager";

    private static String uuid;

    private static String advertisingId;

    private IdManager() {
    }

    /**
     * Made once per install and kept under "uuid".
     */
    public static synchronized String getUuid(Context context) {
        if (uuid == null) {
            String stored = UuidHelper.load(context, UuidHelper.UUID_KEY);
            if (stored == null || stored.length() == 0) {
                stored = UUID.randomUUID().toString();
                UuidHelper.save(context, stored, UuidHelper.UUID_KEY);
            }
            uuid = stored;
        }
        return uuid;
    }

    /**
     * The OAID given to setAdvertisingId (kept under "oaid"), "" before one has arrived.
     */
    public static synchronized String getAdvertisingId(Context context) {
        if (advertisingId == null) {
            String stored = UuidHelper.load(context, BuildConstants.KEY_OAID);
            if (stored == null || stored.length() == 0) {
                return "";
            }
            advertisingId = stored;
        }
        return advertisingId;
    }

    /**
     * Keeps the OAID the OAID SDK answered; an empty one is not kept.
     */
    public static synchronized void setAdvertisingId(Context context, String oaid) {
        if (oaid == null || oaid.length() == 0) {
            return;
        }
        advertisingId = oaid;
        UuidHelper.save(context, oaid, BuildConstants.KEY_OAID);
    }
}
