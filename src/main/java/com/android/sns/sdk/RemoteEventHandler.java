package com.android.sns.sdk;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * AdvertPlugsController's message receiver: a message whose id names a configured advert shows
 * that advert.
 */
public class RemoteEventHandler implements GameMessageReceiver {
    private static final String TAG = "RemoteEventHandler";

    private final AdvertPlugsController controller;

    public RemoteEventHandler(AdvertPlugsController controller) {
        this.controller = controller;
    }

    /**
     * Only messages that name an advert are handled; the others are left to the other receivers.
     */
    @Override
    public void onMessage(DeliveryTask task) {
        if (task == null || task.getSource() == null) return;
        if (!canHandle(task.getSource())) return;
        controller.showAd(task.getSource().getName(), task);
    }

    /**
     * True once an advert exists for the message id, that is after the config is in.
     */
    @Override
    public boolean canHandle(PluginInfo info) {
        return info != null && controller.getAdvert(info.getName()) != null;
    }

    /**
     * "1,0,0" when the advert has an ad ready to show, "0,0,0" when it has none yet, and "" when
     * the id names no advert.
     */
    @Override
    public String getResult(PluginInfo info) {
        if (!canHandle(info)) return "";
        MultiSourceAd ad = controller.getAdvert(info.getName());
        return ad.requestAfterDelay(ContextManager.getInstance().getGameActivity()) ? "1,0,0" : "0,0,0";
    }

    @Override
    public String[] getResults(PluginInfo info) {
        return null;
    }
}
