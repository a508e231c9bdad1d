package com.android.sns.sdk.ab.strategy;

/**
 * 广告视图策略，由 StrategyLoader 按类名加载。
 */
public interface IAdViewStrategy {
}
