/*
 * Pairs a message source with the receiver it is meant for; both are fixed at construction, and
 * removeFromQueue lets the task take itself out of the shared MsgDeliverQueue.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.msg.MsgDeliverQueue;

/**
 * 一条游戏消息与它的一个接收方。任务留在 MsgDeliverQueue 中，直到接收方处理或移除它。
 */
public class DeliveryTask {

    private final PluginInfo source;

    private final GameMessageReceiver receiver;

    public DeliveryTask(PluginInfo source, GameMessageReceiver receiver) {
        this.source = source;
        this.receiver = receiver;
    }

    public PluginInfo getSource() {
        return source;
    }

    public GameMessageReceiver getReceiver() {
        return receiver;
    }

    /**
     * 移出投递队列，之后不再投递。
     */
    public void removeFromQueue() {
        MsgDeliverQueue.getInstance().remove(this);
    }
}
