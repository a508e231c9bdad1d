package com.android.sns.sdk.ab.strategy;

/**
 * 渠道挑选策略，由 StrategyLoader 按类名加载。
 */
public interface IAdPickStrategy {
}
