package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ProgressReport;

/**
 * 广告数据上报工具类，用于格式化并上传广告相关事件数据。
 */


public class AdReportHelper {
    /**
     * 广告事件上报入口方法，竞价广告会转换广告类型编码。
     *
     * @param context      应用上下文
     * @param adFormat     广告类型编码
     * @param channel      广告渠道标识
     * @param isBid        是否为竞价广告
     * @param eventPrefix  事件前缀，用于拼接事件键值
     * @param eventAction  事件动作
     * @param posId        广告位ID
     * @param optionalEcpm 可选参数数组，首个元素为上报的eCPM
     */
    public static void reportAdEvent(Context context,
                                     String adFormat,
                                     String channel,
                                     boolean isBid,
                                     String eventPrefix,
                                     String eventAction,
                                     String posId,
                                     int... optionalEcpm) {
        // 默认业务类型为普通广告
        String typeCode = "00";

        // 如果是竞价广告，则根据广告类型设置不同的业务编码
        if (isBid) {
            // Bid events use business code "01" and remap formats "0".."4" to "19".."23". Other
            // formats pass through unchanged.
            typeCode = "01";

            // The checks run in sequence, but no remapped value matches a later check, so at most
            // one remap applies.
            if (adFormat.equalsIgnoreCase("0")) {
                adFormat = "19";
            }
            if (adFormat.equalsIgnoreCase("1")) {
                adFormat = "20";
            }
            if (adFormat.equalsIgnoreCase("2")) {
                adFormat = "21";
            }
            if (adFormat.equalsIgnoreCase("3")) {
                adFormat = "22";
            }
            if (adFormat.equalsIgnoreCase("4")) {
                adFormat = "23";
            }
        }
        // 事件键值中的广告类型补足两位
        String paddedFormat = adFormat;
        // Example: prefix "p", format "5", no bid gives "p0005". A bid with format "2" gives
        // "p0121".
        if (adFormat.length()==1) {
            paddedFormat = "0" + adFormat;
        }

        // 拼接最终的事件键值：事件前缀 + 业务编码 + 两位广告类型
        String finalEventKey = eventPrefix + typeCode + paddedFormat;

        // 如果有传入 eCPM 值，则上报带竞价的数据
        if (optionalEcpm != null && optionalEcpm.length > 0) {
            // Only the first value is reported and extra values are ignored. The unpadded,
            // possibly remapped adFormat is sent alongside the key.
            int ecpmValue = optionalEcpm[0];
            ProgressReport.reportAdEventWithBid(context, eventAction, channel, posId, finalEventKey, adFormat, ecpmValue);
        } else {
            // 否则只上报普通数据
            ProgressReport.reportAdEvent(context, eventAction, channel, posId, finalEventKey, adFormat);
        }
    }
}
