package com.android.sns.sdk;

/**
 * 远程 OAA 实现的类型（RemoteOaaLoader 按类名创建）。
 */
public interface OaaProxy {
}
