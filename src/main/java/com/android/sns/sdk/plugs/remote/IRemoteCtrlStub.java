/*
 * Returns a plain Object, so whoever calls stub() must know the concrete controller type.
 */
package com.android.sns.sdk.plugs.remote;

/**
 * 远程插件入口，按类名反射创建（无参构造），stub() 交出插件的控制对象。
 */
public interface IRemoteCtrlStub {

    Object stub();
}
