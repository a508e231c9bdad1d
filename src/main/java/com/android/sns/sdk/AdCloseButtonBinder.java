package com.android.sns.sdk;

import com.android.sns.sdk.ab.strategy.IAdCloseStrategy;

/**
 * 缺省的关闭按钮策略：不改变渠道自带的关闭按钮。
 */
public class AdCloseButtonBinder implements IAdCloseStrategy {
}
