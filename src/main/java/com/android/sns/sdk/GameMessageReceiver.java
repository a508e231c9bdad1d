package com.android.sns.sdk;

/**
 * 游戏消息的接收方，经 GameMessageDispatcher.addReceiver 注册。
 */
public interface GameMessageReceiver {

    /**
     * 处理投递来的消息任务。处理完或不再处理的任务由接收方或队列移出。
     */
    void onMessage(DeliveryTask task);

    /**
     * 该消息此刻能否由本接收方处理。
     */
    boolean canHandle(PluginInfo info);

    /**
     * 同步查询的结果串，空串表示不作答。
     */
    String getResult(PluginInfo info);

    /**
     * 同步查询的结果数组，null 表示不作答。
     */
    String[] getResults(PluginInfo info);
}
