package com.android.sns.sdk.base.msg;

import com.android.sns.sdk.GameMessageReceiver;
import com.android.sns.sdk.DeliveryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers each DeliveryTask to its receiver. A task is handed over and leaves the queue once its
 * receiver reports it enabled (canHandle), or, after the config is in (deliverPending), in any
 * case; a receiver may also drop it with removeFromQueue. Until then it waits, so a message that
 * arrives before the config is delivered once the config is in.
 */
public class MsgDeliverQueue {
    private static final String TAG = "MsgDeliverQueue";

    private final List<DeliveryTask> pending = new ArrayList<>();

    private boolean configReady = false;

    public static class Holder {
        private static volatile MsgDeliverQueue INSTANCE = new MsgDeliverQueue();

        private Holder() {
        }

        public static MsgDeliverQueue getInstance() {
            return INSTANCE;
        }
    }

    public static MsgDeliverQueue getInstance() {
        return Holder.getInstance();
    }

    private MsgDeliverQueue() {
    }

    public void add(DeliveryTask task) {
        if (task == null || task.getReceiver() == null) return;
        synchronized (this) {
            pending.add(task);
        }
        deliver();
    }

    public synchronized void remove(DeliveryTask task) {
        pending.remove(task);
    }

    /**
     * Called once the config is in: every waiting task is delivered, and later ones go out at once.
     */
    public void deliverPending() {
        synchronized (this) {
            configReady = true;
        }
        deliver();
    }

    /**
     * Tasks are taken out under the lock and handed to their receivers outside it, in the order
     * they arrived.
     */
    private void deliver() {
        List<DeliveryTask> ready = new ArrayList<>();
        synchronized (this) {
            for (DeliveryTask task : new ArrayList<>(pending)) {
                GameMessageReceiver receiver = task.getReceiver();
                if (configReady || receiver.canHandle(task.getSource())) {
                    pending.remove(task);
                    ready.add(task);
                }
            }
        }
        for (DeliveryTask task : ready) {
            task.getReceiver().onMessage(task);
        }
    }
}
