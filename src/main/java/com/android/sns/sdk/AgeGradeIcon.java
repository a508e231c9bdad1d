/*
 * Builds a tappable age-rating image from an integer age tag, places it over the activity's
 * content frame, and opens the matching protocol text when it is tapped. showIcon and hideIcon
 * post to the UI thread before touching the view. placeIcon reads the position from a
 * GameSetEntry, counting negative coordinates back from the far screen edge and turning zero into
 * a default. A tap asks LawLoader to load the text for LawLoader.APPROPRIATE_KEY. Its onLoaded
 * callback shows the protocol dialog, onFinished shows the detail dialog, and a false result in
 * either shows a failure dialog.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.GameSetEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.util.ResIdentify;

public class AgeGradeIcon implements View.OnClickListener {
    private static final String TAG = "AgeGradeIcon";
    private Context context;
    private Activity activity;
    private final ImageView iconView;

    public AgeGradeIcon(Context context, int ageTag) {
        this.context = context;
        // The activity field is set only when the context is an Activity; otherwise showDetail and
        // showDetailFailure do nothing.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.iconView = new ImageView(context);
        // Only tags 8, 12, 16 and 18 have their own cases, and 16 and 18 share the "sixteen"
        // image. Any other value, such as 0 or 21, falls back to the "twelve" image, with the name
        // turned into a mipmap id at runtime by ResIdentify.
        switch (ageTag) {
            case 8:
                iconView.setImageResource(ResIdentify.getMipmapIdentify(context, "eight"));
                break;
            case 12:
                iconView.setImageResource(ResIdentify.getMipmapIdentify(context, "twelve"));
                break;
            case 16:
            case 18:
                iconView.setImageResource(ResIdentify.getMipmapIdentify(context, "sixteen"));
                break;
            default:
                iconView.setImageResource(ResIdentify.getMipmapIdentify(context, "twelve"));

                break;
        }
        // The icon is its own click listener, so every tap on it goes through onClick.
        iconView.setOnClickListener(this);
    }

    /**
     * 展示协议的固定弹出框
     */
    private void showMessage(final String tag) {
        BaseDialog.checkAndShowProto(activity, tag);
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new LawLoader load for the age-appropriate key, and dialogs open only
        // from its callbacks.
        loadProtocol(LawLoader.APPROPRIATE_KEY);
    }


    /**
     * 展示协议详情
     */
    private void showDetail(final String key) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The text is read from GlobalEntryHolder when the runnable runs, after
                    // LawLoader has reported success.
                    String detail = GlobalEntryHolder.getInstance().getLaw(key);
                    BaseDialog.showTypedDialog(activity, key, detail, null);
                }
            });
        }
    }


    /**
     * 展示适龄提示图
     *
     * @param gameSetEntry 控制适龄图标位置
     */
    private void placeIcon(Activity activity, GameSetEntry gameSetEntry) {
        if (gameSetEntry != null) {
            int x = gameSetEntry.getPositionX();
            int y = gameSetEntry.getPositionY();
            // Negative coordinates count back from the far edge: x = -150 on a 1080 px wide screen
            // gives 930. Zero means unset and becomes 100, or 300 for y. Positive values are used
            // as given.
            if (x < 0) {
                x = x + ScreenUtil.getScreenWidth(activity);
            } else if (x == 0) {
                x = 100;
            }

            if (y < 0) {
                y = y + ScreenUtil.getScreenHeight(activity);
            } else if (y == 0) {
                y = 300;
            }
            // The icon is sized 48 by 60 dp and stretched with FIT_XY. With no gravity it starts
            // at the top-left of the content frame, so its position comes only from the
            // translation.
            FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(ScreenUtil.dpToPx(activity, 48.0F), ScreenUtil.dpToPx(activity, 60.0F));
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setTranslationX(x);
            iconView.setTranslationY(y);

            iconView.setLayoutParams(frame);
            //父容器
            FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            iconView.setVisibility(View.VISIBLE);
            // Detaching first lets showIcon be called again, because addView on a view that
            // already has a parent throws IllegalStateException.
            removeFromParent(iconView);
            container.addView(iconView, frame);
        } else {
            // Without a GameSetEntry the icon gets the same 100 by 300 px position that zero
            // coordinates get.
            FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(ScreenUtil.dpToPx(activity, 48.0F), ScreenUtil.dpToPx(activity, 60.0F));
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setTranslationX(100);
            iconView.setTranslationY(300);
            iconView.setLayoutParams(frame);
            //父容器
            FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            iconView.setVisibility(View.VISIBLE);
            removeFromParent(iconView);
            container.addView(iconView, frame);
        }

    }

    /**
     * 协议数据没有拉取到
     */
    private void showDetailFailure(final String key) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseDialog.showTypedDialog(activity, key, "网络获取用户协议失败，请退出页面重新获取", null);
                }
            });
        }
    }

    /**
     * Works on any view, not just the icon; a view with no parent, or with a parent that is not a
     * ViewGroup, is left as it is.
     */
    public void removeFromParent(View iconView) {
        if (iconView == null) return;
        if (iconView.getParent() == null) return;
        if (iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
    }

    /**
     * Hiding only sets GONE and does not detach, so a later showIcon detaches and re-adds the same
     * view and makes it visible again.
     */
    public void hideIcon(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            /**
             * Starts executing the active part of the class' code. This method is
             * called when a thread is started that has been created with a class which
             * implements {@code Runnable}.
             */
            @Override
            public void run() {
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 页面中加载协议
     */
    private void loadProtocol(final String key) {
        // onLoaded and onFinished each choose a success or failure dialog from their own result,
        // so how many dialogs appear depends on which callbacks LawLoader fires.
        LawLoader.loadLawFile(context, key, new LawLoader.LoadCallback() {
            @Override
            public void onLoaded(boolean result) {
                if (result) {
                    showMessage(key);
                } else {
                    showDetailFailure(key);
                }
            }

            @Override
            public void onFinished(boolean result) {
                if (result) {
                    showDetail(key);
                } else {
                    showDetailFailure(key);
                }
            }
        });
    }

    /**
     * 在UI线程中展示适龄提示图标
     */
    public void showIcon(final Activity activity, final GameSetEntry gameSetEntry) {
        // A null activity is ignored; otherwise placement is posted to the UI thread because it
        // adds a view to the window.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                /**
                 * Starts executing the active part of the class' code. This method is
                 * called when a thread is started that has been created with a class which
                 * implements {@code Runnable}.
                 */
                @Override
                public void run() {
                    placeIcon(activity, gameSetEntry);
                }
            });
        }
    }


}
