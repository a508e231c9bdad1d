/*
 * Turns layout values given as fractions of the screen into pixel sizes and positions for the game
 * activity. The two methods do the same thing under different JSON key names.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.manager.ContextManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonLayoutUtil {

    /**
     * Missing keys count as 0. For example, btn_width 0.2 on a 1080-pixel-wide screen becomes
     * 216.0, and btn_height scales the same way by the screen height. Positions come from
     * ScreenUtil's margin helpers, which take the fraction and the scaled size. The four results
     * are written into an object parsed from the text of params, and that object's JSON is
     * returned, with any other keys kept. A null params or a JSONException returns "".
     */
    public static String adjustButtonLayout(JSONObject params) {
        if (null != params) {
            double origin_width = JsonUtil.getDoubleOr(params, "btn_width", 0);
            double origin_height = JsonUtil.getDoubleOr(params, "btn_height", 0);
            double origin_x = JsonUtil.getDoubleOr(params, "btn_x", 0);
            double origin_y = JsonUtil.getDoubleOr(params, "btn_y", 0);

            int screen_width = ScreenUtil.getScreenWidth(ContextManager.getInstance().getGameActivity());
            int screen_height = ScreenUtil.getScreenHeight(ContextManager.getInstance().getGameActivity());

            double btn_width = origin_width * screen_width;
            double btn_height = origin_height * screen_height;

            double btn_x = ScreenUtil.getScreenWidthWithMargin(ContextManager.getInstance().getGameActivity(), origin_x, btn_width);
            double btn_y = ScreenUtil.getScreenHeightWithMargin(ContextManager.getInstance().getGameActivity(), origin_y, btn_height);

            // Parsed from params' text, so the four values below are written into this parsed
            // object.
            JSONObject jsonObject = JsonUtil.parseObject(params.toString());
            try {
                jsonObject.put("btn_width", btn_width);
                jsonObject.put("btn_height", btn_height);
                jsonObject.put("btn_x", btn_x);
                jsonObject.put("btn_y", btn_y);

                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Same calculation as adjustButtonLayout, but it reads and writes the keys width, height, x
     * and y.
     */
    public static String adjustLayout(JSONObject params) {
        if (null != params) {
            double origin_width = JsonUtil.getDoubleOr(params, "width", 0);
            double origin_height = JsonUtil.getDoubleOr(params, "height", 0);
            double origin_x = JsonUtil.getDoubleOr(params, "x", 0);
            double origin_y = JsonUtil.getDoubleOr(params, "y", 0);

            int screen_width = ScreenUtil.getScreenWidth(ContextManager.getInstance().getGameActivity());
            int screen_height = ScreenUtil.getScreenHeight(ContextManager.getInstance().getGameActivity());

            double btn_width = origin_width * screen_width;
            double btn_height = origin_height * screen_height;

            double btn_x = ScreenUtil.getScreenWidthWithMargin(ContextManager.getInstance().getGameActivity(), origin_x, btn_width);
            double btn_y = ScreenUtil.getScreenHeightWithMargin(ContextManager.getInstance().getGameActivity(), origin_y, btn_height);

            JSONObject jsonObject = JsonUtil.parseObject(params.toString());
            try {
                jsonObject.put("width", btn_width);
                jsonObject.put("height", btn_height);
                jsonObject.put("x", btn_x);
                jsonObject.put("y", btn_y);

                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";
    }
}
