/*
 * A floating image button defined by a JSONObject. The config gives a drawable name, width and
 * height as screen ratios, x and y positions, an id and a close flag. show does all of its work on
 * the UI thread and can be called again: it reloads the image, moves the view if the activity's
 * content FrameLayout has changed, then re-adds it with fresh size and offsets. hide removes it
 * from that container.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.base.util.ResIdentify;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class OverlayButton {

    private final String keyBtnName = "btn_name";

    private final String keyWidth = "width";

    private final String keyHeight = "height";

    private final String keyX = "x";

    private final String keyY = "y";

    private final String keyId = "id";

    private final String keyClose = "close";

    public String id;

    public final ImageView imageView;

    private FrameLayout container;

    private final JSONObject config;

    public OverlayButton(JSONObject config) {
        this.config = config;
        this.id = JsonUtil.getString(config, keyId);
        // Built once from the application context and reused across every show and every activity.
        imageView = createImageView(config);
    }

    public void show(final Activity activity) {
        if (imageView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 重新设置资源
                    String btnName = JsonUtil.getString(config, keyBtnName);
                    // The drawable is looked up by the resource name stored under btn_name.
                    Glide.with(activity).load(ResIdentify
                            .getDrawableIdentify(activity, btnName)).into(imageView);

                    // 检查浮层容器有无异动
                    FrameLayout current = (FrameLayout) (activity.getWindow()
                            .getDecorView().findViewById(android.R.id.content));
                    // Happens on the first show or after switching activity, and detaches the view
                    // from the old content layout before adopting the new one.
                    if (current != container) {
                        if (container != null) {
                            container.removeView(imageView);
                        }
                        container = current;
                    }

                    // 再次设置视图的各个属性
                    int w = (int) ScreenUtil.getScreenWidthRatio(activity,
                            JsonUtil.getDoubleOr(config, keyWidth, 0.0));
                    int h = (int) ScreenUtil.getScreenHeightRatio(activity,
                            JsonUtil.getDoubleOr(config, keyHeight, 0.0));

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                    // Removing before adding lets repeated show calls re-add the view without
                    // Android's error for a child that already has a parent.
                    container.removeView(imageView);
                    container.addView(imageView, params);
                    // The offset comes from ScreenUtil using both the configured position ratio
                    // and the measured view width or height.
                    imageView.setTranslationX((float) ScreenUtil.getScreenWidthWithMargin(activity,
                            JsonUtil.getDoubleOr(config, keyX, 0.0), w));
                    imageView.setTranslationY((float) ScreenUtil.getScreenHeightWithMargin(activity,
                            JsonUtil.getDoubleOr(config, keyY, 0.0), h));
                }
            });
        }
    }

    public void hide(Activity activity) {
        // Does nothing before the first show, because container is only set there.
        if (container != null && imageView != null) {
            container.removeView(imageView);
        }
    }

    public boolean isClosable() {
        // True only when a config exists and its close key reads true.
        return config != null && JsonUtil.getBoolean(config, keyClose);
    }

    private ImageView createImageView(JSONObject config) {

        return new ImageView(SnsApplication.getInstance().getAppContext());
    }
}
