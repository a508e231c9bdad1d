package com.android.sns.sdk;

/**
 * 游戏消息的接收方，经 GameMessageDispatcher.addReceiver 注册。
 */
public interface AdConfigSource {

    /**
     * 处理投递来的消息任务。处理完或不再处理的任务由接收方或队列移出。
     */
    void onAdEvent(DeliveryTask task);

    /**
     * 该消息此刻能否由本接收方处理。
     */
    boolean isAdEnabled(PluginInfo info);

    /**
     * 同步查询的结果串，空串表示不作答。
     */
    String getAdId(PluginInfo info);

    /**
     * 同步查询的结果数组，null 表示不作答。
     */
    String[] getAdKeys(PluginInfo info);
}
