package com.android.sns.sdk.constant;

import com.android.sns.sdk.Base64Util;
import com.android.sns.sdk.base.constants.BaseJniConstants;

import java.nio.charset.StandardCharsets;

/**
 * 版权信息: the company and publication details handed to the game. Neutral placeholder values.
 */
public final class Constants {

    /**
     * Company name, kept Base64Util-encoded (its readers decode it); the encoded form is also the
     * company's key in the "cmp" asset.
     */
    public static final String COMPANY_NAME = Base64Util.encode("Example Studio Ltd".getBytes(StandardCharsets.UTF_8));

    public static final String COPYRIGHT = "Example Studio Ltd";
    public static final String REGISTRATION = "2000SR0000000";
    public static final String PUBLISHER = "Example Publishing House";
    public static final String APPROVE = "0000-0000";
    public static final String PUBLICATION = "ISBN 000-0-0000-0000-0";
    public static final String LOGO_URL = BaseJniConstants.SERVER_URLS[0] + "files/logo.png";

    private Constants() {
    }
}
