/*
 * Assembles two request URLs from Base64-encoded constants and manifest metadata. buildDocumentUrl
 * joins a decoded host, a decoded company path read from the cmp config file, and a decoded query
 * chosen by the target. buildAgeUrl appends appID, companyID and a fixed 3018 to a decoded host.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.Constants;
import com.android.sns.sdk.constant.GlobalConstants;

/**
 * 描述：请求参数的构建
 */
public class RequestUrlBuilder {

    private static final String TAG = "RequestParams";

    public static String buildDocumentUrl(String target) {
        StringBuilder sb = new StringBuilder();
        sb.append(Base64Util.decode(GlobalConstants.REQ_LAW_HOST));
        String companyTag = ConfigReader.forFile("cmp").getProperty(Constants.COMPANY_NAME);
        String pro = ConfigReader.forFile("cmp").getProperty("def");
        // The company entry is used when it is non-empty, otherwise the def entry of the same
        // file.
        String decode = Base64Util.decode(StringUtil.isNotEmptyString(companyTag) ? companyTag : pro);
        sb.append(decode);
        String param = "";
        // Only proto and privacy, in any letter case, add a query; any other target leaves the URL
        // as host plus company path.
        if ("proto".equalsIgnoreCase(target)) {
            param = Base64Util.decode(GlobalConstants.REQ_PROTO_QUERY);
        }
        if ("privacy".equalsIgnoreCase(target)) {
            param = Base64Util.decode(GlobalConstants.REQ_PRIVACY_QUERY);
        }
        sb.append(param);
        String url = sb.toString();
        return url;
    }


    public static String buildAgeUrl(Context context) {
        String appId = AppInfo.getMetaData(context, "appID");
        String cid = AppInfo.getMetaData(context, "companyID");
        StringBuilder sb;
        sb = new StringBuilder();
        String s = Base64Util.decode(GlobalConstants.REQ_AGE_HOST);
        // For example, appID A1 and companyID C2 give the decoded host followed by A1_C2_3018;
        // unlike in RequestParams, these values are not trimmed.
        sb.append(s).append(appId).append("_").append(cid).append("_3018");
        return sb.toString();
    }
}
