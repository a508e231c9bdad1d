/*
 * Covers MessageTranslator, which turns an id string and two arguments into a PluginInfo, and the
 * path GameMessageDispatcher takes to hand such messages to a receiver, directly or through the
 * MsgDeliverQueue singleton. The receiver here accepts only names starting with "8" and records
 * each delivery as the name with its GameMSG1 extra, so the delivered list shows both which tasks
 * arrived and in what order.
 */
package com.android.sns.sdk.base.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.sns.sdk.GameMessageReceiver;
import com.android.sns.sdk.DeliveryTask;
import com.android.sns.sdk.GameMessageDispatcher;
import com.android.sns.sdk.PluginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Game messages: how ids are translated, and how tasks reach a receiver (MsgDeliverQueue).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTranslatorTest {

    /** 200-269 are frame messages (ad frame, button frame); the SDK's own ids are known, others UNKNOWN. */
    @Test
    public void idsBecomeFramePlainOrKnownMessages() {
        // 269 is the top of the frame range, so the result is a FrameMessage keeping the two JSON
        // arguments as view and button frame; 270 and 199 fall just outside.
        PluginInfo frame = MessageTranslator.translate("269", "{\"x\":0.1}", "{\"x\":0.2}");
        assertEquals(269, frame.getCode());
        assertEquals("{\"x\":0.1}", ((MessageTranslator.FrameMessage) frame).getViewFrame());
        assertEquals("{\"x\":0.2}", ((MessageTranslator.FrameMessage) frame).getButtonFrame());
        assertFalse(MessageTranslator.translate("270", "a", "b") instanceof MessageTranslator.FrameMessage);
        assertFalse(MessageTranslator.translate("199", "a", "b") instanceof MessageTranslator.FrameMessage);
        // "ad7" is not a number, so the code is -1 and the first argument is kept under
        // EXTRA_ARG1.
        PluginInfo plain = MessageTranslator.translate("ad7", "a", null);
        assertEquals(-1, plain.getCode());
        assertEquals("a", plain.getExtras().getString(MessageTranslator.EXTRA_ARG1));
        assertEquals(MessageTranslator.DefiniteMsg.FIRST_SPLASH, MessageTranslator.getDefiniteMsg("901"));
        assertEquals(MessageTranslator.DefiniteMsg.UNKNOWN, MessageTranslator.getDefiniteMsg("903"));
        assertFalse(MessageTranslator.isDefiniteMsg(null));
        assertTrue(MessageTranslator.isDefiniteMsg("126"));
    }

    /**
     * A task goes to its receiver at once when the receiver takes it, else it waits until the config
     * is in or it is removed; after that every task goes out at once ("strNull" arrives empty).
     */
    @Test
    public void tasksWaitForTheConfigOrTheirReceiver() {
        final List<String> delivered = new ArrayList<>();
        GameMessageReceiver receiver = new GameMessageReceiver() {
            public void onMessage(DeliveryTask task) {
                delivered.add(task.getSource().getName() + "(" + task.getSource().getExtras().getString("GameMSG1") + ")");
            }

            public boolean canHandle(PluginInfo info) {
                return info.getName().startsWith("8");
            }

            public String getResult(PluginInfo info) {
                return "";
            }

            public String[] getResults(PluginInfo info) {
                return null;
            }
        };
        GameMessageDispatcher.getInstance().addReceiver(receiver);
        // canHandle rejects "903", so it waits in the queue; "803" is accepted and delivered at
        // once.
        GameMessageDispatcher.getInstance().deliverMessage("903", "strNull", "");
        GameMessageDispatcher.getInstance().deliverMessage("803", "log", "");
        DeliveryTask removed = new DeliveryTask(MessageTranslator.translate("904", "", ""), receiver);
        MsgDeliverQueue.getInstance().add(removed);
        // A task removed before the flush must never be delivered, so 904 is absent from every
        // later list.
        removed.removeFromQueue();
        assertEquals("[803(log)]", delivered.toString());

        MsgDeliverQueue.getInstance().deliverPending();
        // The second flush finds nothing left, so 903 appears only once.
        MsgDeliverQueue.getInstance().deliverPending();
        // After the flush, "777" is delivered at once even though canHandle rejects it.
        GameMessageDispatcher.getInstance().deliverMessage("777", "", "");
        assertEquals("[803(log), 903(), 777()]", delivered.toString());
    }
}
