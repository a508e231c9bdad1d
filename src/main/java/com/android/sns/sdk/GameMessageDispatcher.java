/*
 * Routes messages between the game and registered GameMessageReceivers through one shared
 * instance. Outgoing calls hand the message straight to UnityMessenger. Incoming calls first map
 * the argument "strNull" to an empty string and translate message and arguments into a PluginInfo
 * with MessageTranslator. They then either ask receivers, in registration order, for a synchronous
 * result, or queue one DeliveryTask per receiver on MsgDeliverQueue. A message reaches only the
 * receivers added with addReceiver before it is handled, since the list is read on each call.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.msg.MsgDeliverQueue;
import com.android.sns.sdk.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class GameMessageDispatcher {
  private static final String TAG = "GameMsgDispatch";
  /**
   * Returned by sendMessageForResult when no receiver gives a non-empty result.
   */
  private static final String DEFAULT_RESULT = "0,0,0";
  private ArrayList<GameMessageReceiver> receivers = new ArrayList<GameMessageReceiver>();

  public static class Holder {
    /**
     * INSTANCE is created when Holder is first initialized, that is on the first getInstance call.
     */
    private static volatile GameMessageDispatcher INSTANCE = new GameMessageDispatcher();

    private Holder() {}

    public static GameMessageDispatcher getInstance() {
      return Holder.INSTANCE;
    }
  }

  public static GameMessageDispatcher getInstance() {
    return GameMessageDispatcher.Holder.getInstance();
  }

  /**
   * Outgoing methods skip the "strNull" mapping and the receivers; they differ only in which
   * UnityMessenger call they use.
   */
  public void sendGameMessage(String message, String arg1, String arg2) {
    UnityMessenger.sendToUnityFormatted(message, arg1, arg2);
  }

  public String[] sendMessageForResults(String message, String arg1, String arg2) {
    // Any argument equal to "strNull", ignoring case, becomes "": "STRNULL" becomes "", while null
    // stays null.
    if (StringUtil.isNotEmptyString(arg1) &&
        "strNull".equalsIgnoreCase(arg1)) {
      arg1 = "";
    }
    if (StringUtil.isNotEmptyString(arg2) &&
        "strNull".equalsIgnoreCase(arg2)) {
      arg2 = "";
    }
    PluginInfo pluginInfo =
        MessageTranslator.translate(message, arg1, arg2);
    // The first receiver in registration order that returns a non-null array answers, and later
    // receivers are not asked; an empty array means no receiver answered.
    Iterator<GameMessageReceiver> iterator = receivers.iterator();
    while (iterator.hasNext()) {
      GameMessageReceiver next = iterator.next();
      final String[] keys = next.getResults(pluginInfo);
      if (keys != null) {
        return keys;
      }
    }
    return new String[0];
  }

  public void sendGameMessageAsync(String message, String arg1, String arg2) {
    UnityMessenger.invokeUnityPlayer(message, arg1, arg2);
  }

  public String sendMessageForResult(String message, String arg1, String arg2) {
    String msg = "receiver game message for result " + message;
    if (StringUtil.isNotEmptyString(arg1) &&
        "strNull".equalsIgnoreCase(arg1)) {
      arg1 = "";
    }
    if (StringUtil.isNotEmptyString(arg2) &&
        "strNull".equalsIgnoreCase(arg2)) {
      arg2 = "";
    }
    if (StringUtil.isNotEmptyString(arg1)) {
      msg = "receiver message extra for result  " + arg1;
    }
    if (StringUtil.isNotEmptyString(arg2)) {
      msg = "receiver message extra for result  " + arg2;
    }
    PluginInfo pluginInfo =
        MessageTranslator.translate(message, arg1, arg2);

    // Same first-answer rule, but a null or empty string counts as no answer, so the next receiver
    // is asked.
    Iterator<GameMessageReceiver> iterator = receivers.iterator();
    while (iterator.hasNext()) {
      GameMessageReceiver next = iterator.next();
      String result = next.getResult(pluginInfo);
      if (StringUtil.isNotEmptyString(result)) {
        msg = " return message to " + message + " result is " + result;
        return result;
      }
    }
    msg = " return message to " + message + " result is " + DEFAULT_RESULT;
    return DEFAULT_RESULT;
  }

  private GameMessageDispatcher() {}

  public void addReceiver(GameMessageReceiver receiver) {
    // contains compares with equals, so adding an equal receiver a second time changes nothing.
    if (receivers != null && !receivers.contains(receiver)) {
      receivers.add(receiver);
    }
  }

  /**
   * 统一分发处理
   */
  public void deliverMessage(String message, String arg1, String arg2) {

    if (StringUtil.isNotEmptyString(arg1) &&
        "strNull".equalsIgnoreCase(arg1)) {
      arg1 = "";
    }
    if (StringUtil.isNotEmptyString(arg2) &&
        "strNull".equalsIgnoreCase(arg2)) {
      arg2 = "";
    }

    String msg = "receiver game message " + message;
    if (StringUtil.isNotEmptyString(arg1)) {
      msg = "receiver message extra 1 " + arg1;
    }
    if (StringUtil.isNotEmptyString(arg2)) {
      msg = "receiver message extra 2 " + arg2;
    }
    PluginInfo pluginInfo =
        MessageTranslator.translate(message, arg1, arg2);

    if (pluginInfo instanceof MessageTranslator.FrameMessage) {

      if (!StringUtil.isNotEmptyString(arg1)) {
        msg = message + "挖框缺失参数 1...";
      }

      if (!StringUtil.isNotEmptyString(arg2)) {
        msg = message + "挖框缺失参数 2...";
      }
    }

    // send task
    for (GameMessageReceiver receiver : receivers) {
      MsgDeliverQueue.getInstance().add(new DeliveryTask(pluginInfo,
          receiver));
    }
  }

  public void broadcastMessage(String message) {
    UnityMessenger.sendToUnityCompany(message);
  }

  public void broadcastMessageWithExtra(String message, String extra) {
    UnityMessenger.sendToMethod(message, extra);
  }

  public void notifyGame(String message) {
    UnityMessenger.sendToUnity(message);
  }


}
