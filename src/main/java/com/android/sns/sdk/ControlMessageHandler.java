/*
 * Receives control messages sent by the game: canHandle decides acceptance, onMessage performs
 * side effects, and getResult and getResults answer synchronous queries. A message is accepted in
 * one of two ways: through the cached SDK response (a game-set entry under the message name, or no
 * entry with a skippable numeric code), or through a fixed list of definite message types. Actions
 * include event reporting, a delayed init-success broadcast, policy and about dialogs, and an
 * age-grade icon that is built on first show and then reused. Query answers cover logo text split
 * into chunks, company metadata as JSON, and fixed flag strings.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.sns.sdk.ab.entry.GameSetEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.IBaseMessageEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/*
游戏发过来的消息
 */
public class ControlMessageHandler implements GameMessageReceiver {

    /**
     * Used for resources, preferences, metadata and event reports; also captured by the delayed
     * init runnable.
     */
    private Context context;
    private static final String LOG_TAG = "AppReceuver";
    /**
     * Created lazily on the first show request and kept, so later show and hide calls reuse the
     * same icon.
     */
    private AgeGradeIcon ageIcon;

    public ControlMessageHandler(Context ctx) {
        context = ctx;
    }

    /**
     * Reads the raw resource "logo64" as UTF-8 text and splits it into pieces of at most 2000
     * characters. Any exception while opening or reading yields null instead of an array.
     */
    private String[] logoUrls() {
        try {
            String dataLogo = "";
            InputStream inputStream = context.getResources().openRawResource(ResIdentify.getRawIdentify(context, "logo64"));
            dataLogo = readStreamAsString(inputStream);
            inputStream.close();
            return splitString(dataLogo, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only GET_LOGO_URL_ARRAY produces data. Rejected or other messages get an empty array, and a
     * failed logo read passes through as null.
     */
    @Override
    public String[] getResults(PluginInfo pi) {
        if (!canHandle(pi)) {
            return new String[0];
        }
        String code = pi.getName();
        if (MessageTranslator.isDefiniteMsg(code)) {
            MessageTranslator.DefiniteMsg msg = MessageTranslator.getDefiniteMsg(code);
            if (MessageTranslator.DefiniteMsg.GET_LOGO_URL_ARRAY == msg) {
                return logoUrls();
            }
        }
        return new String[0];
    }

    /**
     * Checks the cached SDK response first: a game-set entry under the message name is accepted,
     * and so is a missing entry whose numeric code is skippable. Otherwise only the listed
     * definite message types are accepted; with no cached response, only that list applies.
     */
    @Override
    public boolean canHandle(PluginInfo pi) {
        if (pi == null) return false;
        String code = pi.getName();
        SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
        if (entry != null) {
            IBaseMessageEntry me = entry.getMessageEntry(code);
            if (me instanceof GameSetEntry) {
                return true;
            } else if (me == null && isSkippableCode(pi.getCode())) {
                String msg = "null entry but is gameSet " + pi.getCode();
                return true;
            }
        }
        if (MessageTranslator.isDefiniteMsg(code)) {
            MessageTranslator.DefiniteMsg msg = MessageTranslator.getDefiniteMsg(code);
            switch (msg) {
                case POST_GAME_POINT:
                case SDK_INIT:
                case COMPENSATE_ORDER:
                case CONVERT_CODE:
                case PRIVACY_POLICY_CHECK_CTRL:
                case GET_CHANNEL_ID:
                case GET_APP_COMPANY_ID:
                case CUSTOMER_SERVICE:
                case TOAST_PRIVACY_POLICY:
                case TOAST_PROTO_POLICY:
                case TOAST_ABOUT_INFO:
                case VISIBLE_GAME_AGE_GRADE_ICON:
                case INVISIBLE_GAME_AGE_GRADE_ICON:
                case GET_LOGO_URL_ARRAY:
                    return true;
            }
        }
        return false;
    }


    /**
     * Rejected tasks are removed from the queue here and nothing else runs. Accepted tasks are
     * handled while holding the task's lock. Accepted types without a case below, such as
     * COMPENSATE_ORDER or GET_APP_COMPANY_ID, and plain game-set entries cause no action.
     */
    @Override
    public void onMessage(final DeliveryTask task) {
        if (task == null || task.getSource() == null) return;
        if (!canHandle(task.getSource())) {
            task.removeFromQueue();
            return;
        }
        String msg = "ctrl handle message " + task.getSource();
        synchronized (task) {
            String code = task.getSource().getName();
            if (MessageTranslator.isDefiniteMsg(code)) {
                MessageTranslator.DefiniteMsg msgType = MessageTranslator.getDefiniteMsg(code);
                switch (msgType) {
                    case POST_GAME_POINT:
                        Bundle extra = task.getSource().getExtras();
                        // The event is reported only when ARG1 is a non-empty string; it is sent
                        // as the "gamelog" custom event payload.
                        if (extra != null && StringUtil.isNotEmptyString(extra.getString(MessageTranslator.EXTRA_ARG1))) {
                            ProgressReport.reportCustomEvent(context, "gamelog", extra.getString(MessageTranslator.EXTRA_ARG1));
                        }
                        break;
                    case SDK_INIT:
                        // The init-success broadcast waits one second, so the new-game flag and
                        // the company-name notice below happen before it.
                        scheduleInitSuccess();
                        extra = task.getSource().getExtras();
                        if (extra != null && StringUtil.isNotEmptyString(extra.getString(MessageTranslator.EXTRA_ARG1))) {
                            GlobalEntryHolder.getInstance().setIsNewGame(true);
                        }
                        String value = Constants.COMPANY_NAME;
                        String decodeNew = Base64Util.decode(value);
                        GameMessageDispatcher.getInstance().notifyGame(decodeNew);
                        break;
                    case TOAST_PRIVACY_POLICY:
                        showDocument("privacy");
                        break;
                    case TOAST_PROTO_POLICY:
                        showDocument("proto");
                        break;
                    case TOAST_ABOUT_INFO:
                        showAboutDialog(ContextManager.getInstance().getGameActivity());
                        break;
                    case VISIBLE_GAME_AGE_GRADE_ICON:
                        if (ageIcon == null) {
                            // Age from the shared "imp" preferences, 12 when none has been saved;
                            // it is read only when the icon is first built.
                            int age = SpUtil.getInt(context, "imp", "age", 12);
                            ageIcon = new AgeGradeIcon(ContextManager.getInstance().getGameActivity(), age);
                        }
                        SDKResponseEntry response = GlobalEntryHolder.getInstance().getResponseCache();
                        // With a cached response, the icon gets the game-set entry for this
                        // message, which may itself be null; without a response it is shown with
                        // null.
                        if (response != null) {
                            GameSetEntry me = response.getGameSetEntry(task.getSource().getName());
                            ageIcon.showIcon(ContextManager.getInstance().getGameActivity(), me);
                            break;
                        }
                        ageIcon.showIcon(ContextManager.getInstance().getGameActivity(), null);
                        break;
                    case INVISIBLE_GAME_AGE_GRADE_ICON:
                        if (ageIcon != null)
                            ageIcon.hideIcon(ContextManager.getInstance().getGameActivity());
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Runs one second after the call: reports the "callback801" event, then broadcasts
     * SDK_INIT_SUCCESS to the game.
     */
    public void scheduleInitSuccess() {
        SDKTaskManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressReport.reportCustomEventNewPoint(context, "callback801");
                GameMessageDispatcher.getInstance().broadcastMessage(MessageTranslator.DefiniteMsg.SDK_INIT_SUCCESS.getMessageID());
            }
        }, 1000L);
    }

    /**
     * The order of checks matters: VISIBLE_GAME_AGE_GRADE_ICON answers "1,0,0" before any
     * acceptance check, then comes the more-recommend answer, then canHandle. For accepted
     * messages, a game-set entry gives its own callbackInfo, a missing entry with a skippable code
     * gives "0,0,0", and GET_APP_COMPANY_ID gives JSON. Everything else gives an empty string.
     */
    @Override
    public String getResult(PluginInfo pi) {
        if (pi.getName().equalsIgnoreCase(MessageTranslator.DefiniteMsg.VISIBLE_GAME_AGE_GRADE_ICON.getMessageID())) {
            return "1,0,0";
        }
        String moreRecommendInfo = getMoreRecommendInfo(context, pi);
        if (StringUtil.isNotEmptyString(moreRecommendInfo)) {
            return moreRecommendInfo;
        }
        if (!canHandle(pi)) return "";
        String cb_msg = "ctrl callback message " + pi.getName();
        String code = pi.getName();
        IBaseMessageEntry message = null;
        if (GlobalEntryHolder.getInstance().getResponseCache() != null) {
            message = GlobalEntryHolder.getInstance().getResponseCache().getMessageEntry(code);
        }
        if (message instanceof GameSetEntry) {
            return message.callbackInfo();
        } else if (message == null && isSkippableCode(pi.getCode())) {
            return "0,0,0";
        }
        if (MessageTranslator.isDefiniteMsg(code)) {
            MessageTranslator.DefiniteMsg msg = MessageTranslator.getDefiniteMsg(code);
            if (MessageTranslator.DefiniteMsg.GET_APP_COMPANY_ID == msg) {
                return buildCompanyInfoJson();
            }
        }
        return "";
    }

    /**
     * The text is built and the dialog shown on the given activity's UI thread, but the dialog
     * itself is attached to the game activity from ContextManager. The service phone line is left
     * out when the companyID metadata equals CHANNEL_ID_9489. A dialog error message is treated as
     * a document name and opened through showDocument.
     */
    private void showAboutDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append("游戏名称:").append(AppInfo.getAppName(activity.getApplicationContext())).append("\n");
                String cn = Base64Util.decode(Constants.COMPANY_NAME);
                sb.append("公司名称:").append(cn).append("\n");
                if (!AppInfo.getMetaData(activity.getApplicationContext(), "companyID").equalsIgnoreCase(ChannelChecker.CHANNEL_ID_9489)) {
                    sb.append("客服电话:4000000000");
                }
                BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder();
                builder.setCallback(new NoOpAdEventListener() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        showDocument(msg);
                    }
                }).setTitle("关于").setContent(sb.toString()).buildAboutDialog(ContextManager.getInstance().getGameActivity()).show();
            }
        });
    }

    /**
     * Shows the named policy document over the game activity; callers pass "privacy", "proto", or
     * a name reported by the about dialog.
     */
    private void showDocument(final String name) {
        BaseDialog.checkAndShowProto(ContextManager.getInstance().getGameActivity(), name);
    }

    /**
     * Keys and values pair by index, so both arrays must keep the same order and length, ten each.
     * Returns an empty string when JsonUtil yields null.
     */
    private String buildCompanyInfoJson() {
        String[] pars = new String[]{
                "CPID",
                "APPID",
                "GAMENAME",
                "ZZQR",
                "RZDJNum",
                "CBDW",
                "SPWH",
                "CBWH",
                "AGEURL",
                "LOGOURL"
        };
        String[] value = new String[]{
                AppInfo.getMetaData(context, "companyID"),
                AppInfo.getMetaData(context, "appID"),
                AppInfo.getAppName(context),
                Constants.COPYRIGHT,
                Constants.REGISTRATION,
                Constants.PUBLISHER,
                Constants.APPROVE,
                Constants.PUBLICATION,
                RequestStrings.buildAgeUrl(context),
                Constants.LOGO_URL
        };
        JSONObject json = JsonUtil.toJSONObject(pars, value);
        if (json != null) return json.toString();
        return "";
    }

    /**
     * Ceiling division sets the piece count, and every piece except the last is exactly max long.
     * Example: 4500 characters with max 2000 gives (4500 + 1999) / 2000 = 3 pieces, covering
     * 0–2000, 2000–4000 and 4000–4500. A string no longer than max, including an empty one, comes
     * back as a single element.
     */
    private String[] splitString(String sourceStr, int max) {
        if (sourceStr.length() <= max) return new String[]{sourceStr};
        if (sourceStr == null || sourceStr.equals("")) {
            return null;
        }
        if (max <= 0) {
            return null;
        }
        int strLen = sourceStr.length();
        int currentPartNum = (strLen + max - 1) / max;
        String[] currentPartContent = new String[currentPartNum];

        for (int i = 0; i < currentPartNum; i++) {
            if (i < currentPartNum - 1) {
                currentPartContent[i] = sourceStr.substring(i * max, (i + 1) * max);
            } else {
                currentPartContent[i] = sourceStr.substring(i * max);
            }
        }
        return currentPartContent;
    }

    /**
     * Every line gets a trailing newline, even the last one when the source lacks it. A read error
     * keeps whatever was read so far, and the caller closes the stream.
     */
    private String readStreamAsString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Answers only for company "9606" and MORE_RECOMMEND_GAME. It gives "0,0,0" when config "sg"
     * is "true" or third login equals 1, and "1,0,0" otherwise. Null means not handled, and
     * getResult goes on.
     */
    public static String getMoreRecommendInfo(Context appContext, PluginInfo pi) {
        if (AppInfo.isCompany(appContext, ChannelChecker.CHANNEL_ID_9606) && pi.getName().equalsIgnoreCase(MessageTranslator.DefiniteMsg.MORE_RECOMMEND_GAME.getMessageID())) {
            ConfigReader reader = ConfigReader.getDefault();
            if (reader != null && "true".equals(reader.getProperty("sg"))) {
                return "0,0,0";
            }
            if (GlobalEntryHolder.getInstance().useThirdLogin() == 1) {
                return "0,0,0";
            }
            return "1,0,0";
        }
        return null;
    }

    /**
     * Codes 300 through 400 inclusive, plus 100, 902 and 904. Example: 350 and 902 are skippable,
     * 401 and 901 are not.
     */
    private boolean isSkippableCode(int code) {
        boolean skippable = code >= 300 && code <= 400;
        skippable = skippable || code == 100;
        skippable = skippable || code == 902;
        skippable = skippable || code == 904;
        return skippable;
    }

}
