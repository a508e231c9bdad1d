package com.android.sns.sdk.ab.strategy;

/**
 * 广告关闭按钮策略，由 StrategyLoader 按类名加载，缺省为 AdCloseButtonBinder。
 */
public interface IAdCloseStrategy {
}
