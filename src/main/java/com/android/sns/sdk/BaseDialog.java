/*
 * Builds its layout in code: a white vertical panel holding a centred title, a scroll view that
 * takes the remaining height, and a button bar aligned to the end. Static helpers open it for
 * legal documents and exit confirmation, and DialogBuilder makes an about screen. showTypedDialog
 * and showExitDialog return early for a missing or finishing activity. Protocol text comes from
 * GlobalEntryHolder memory first, then a UTF-8 file in filesDir/proto, and a fixed failure message
 * is shown when neither has text.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SDK 对话框：标题、可滚动的正文和一排按钮，按钮点击后先关闭对话框再回调。
 * 必须在 UI 线程创建和展示（checkAndShowProto 自己切到 UI 线程）。
 */
public class BaseDialog extends Dialog {
    private static final String TAG = "BaseDialog";

    private static final String LOAD_FAILED = "网络获取用户协议失败，请退出页面重新获取";

    /**
     * Buttons are appended in call order, so the first one added sits leftmost within the
     * end-aligned bar.
     */
    private final LinearLayout buttonBar;

    private BaseDialog(Activity activity, String title, String content) {
        super(activity);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels; e.g. a density of 2.0 gives 32 px on every side.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(titleView);

        ScrollView scroll = new ScrollView(activity);
        TextView contentView = new TextView(activity);
        contentView.setText(content == null ? "" : content);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, pad, 0, pad);
        scroll.addView(contentView);
        // Height 0 with weight 1 makes the scroll view fill the space between title and buttons,
        // so long text scrolls while the buttons stay visible.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        buttonBar = new LinearLayout(activity);
        buttonBar.setGravity(Gravity.END);
        root.addView(buttonBar);
        setContentView(root);
    }

    /**
     * A null action only closes the dialog.
     */
    private BaseDialog addButton(String text, final Runnable action) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        buttonBar.addView(button);
        return this;
    }

    /**
     * An unknown type is shown with the key itself as its title.
     */
    private static String titleOf(String type) {
        if ("privacy".equals(type)) return "隐私政策";
        if ("proto".equals(type)) return "用户协议";
        if (LawLoader.APPROPRIATE_KEY.equals(type)) return "适龄提示";
        return type;
    }

    /**
     * 展示一份文档（隐私政策、用户协议、适龄提示），确定时回调 listener.onLoad()
     */
    public static void showTypedDialog(Activity activity, String type, String content, final NoOpAdEventListener listener) {
        if (activity == null || activity.isFinishing()) return;
        // With a null listener the button only dismisses the dialog.
        new BaseDialog(activity, titleOf(type), content).addButton("确定", listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onLoad();
            }
        }).show();
    }

    /**
     * 退出确认：确认回调 onLoad()，取消回调 onDestroy()
     */
    public static void showExitDialog(Activity activity, final NoOpAdEventListener listener) {
        if (activity == null || activity.isFinishing()) return;
        // Unlike showTypedDialog, a listener is required here: both buttons call it.
        new BaseDialog(activity, "退出游戏", "确定要退出游戏吗？").addButton("取消", new Runnable() {
            @Override
            public void run() {
                listener.onDestroy();
            }
        }).addButton("退出", new Runnable() {
            @Override
            public void run() {
                listener.onLoad();
            }
        }).show();
    }

    /**
     * 取得协议（内存、有效的本地缓存或网络，见 LawLoader.loadLawFile）后在 UI 线程展示；
     * 取不到时展示失败提示。可在任意线程调用。
     */
    public static void checkAndShowProto(final Activity activity, final String key) {
        if (activity == null) return;
        // Each callback's flag becomes showProto's loaded argument, and false skips reading and
        // shows LOAD_FAILED.
        LawLoader.loadLawFile(activity, key, new LawLoader.LoadCallback() {
            @Override
            public void onLoaded(boolean local) {
                showProto(activity, key, local);
            }

            @Override
            public void onFinished(boolean success) {
                showProto(activity, key, success);
            }
        });
    }

    private static void showProto(final Activity activity, final String key, boolean loaded) {
        // Example: loaded is true but neither memory nor the file holds text, so text is null and
        // LOAD_FAILED is shown.
        String text = loaded ? readProto(activity, key) : null;
        final String content = StringUtil.isNotEmptyString(text) ? text : LOAD_FAILED;
        // The read above runs on the calling thread; only building and showing the dialog moves to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTypedDialog(activity, key, content, null);
            }
        });
    }

    /**
     * The law held in memory, else the file LawLoader cached under filesDir/proto.
     */
    private static String readProto(Context context, String key) {
        String law = GlobalEntryHolder.getInstance().getLaw(key);
        if (StringUtil.isNotEmptyString(law)) return law;
        File file = new File(context.getFilesDir() + "/proto", key);
        if (!file.exists()) return null;
        // try-with-resources closes the stream even when reading fails; an IOException yields
        // null, which showProto treats as no text.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Collects all bytes and decodes once at the end, so a multi-byte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建“关于”对话框：正文下方可打开隐私政策与用户协议，点击时以文档名回调
     * callback.onError(name)。
     */
    public static class DialogBuilder {
        private String title;
        private String content;
        private NoOpAdEventListener callback;

        public DialogBuilder() {
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setCallback(NoOpAdEventListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Unlike the static helpers, this does not check the activity and does not show the
         * dialog; the caller calls show().
         */
        public BaseDialog buildAboutDialog(Activity activity) {
            BaseDialog dialog = new BaseDialog(activity, title, content);
            // Buttons read privacy, agreement, confirm from left to right; without a callback the
            // two document buttons only close the dialog.
            dialog.addButton(titleOf("privacy"), documentAction("privacy"))
                    .addButton(titleOf("proto"), documentAction("proto"))
                    .addButton("确定", null);
            return dialog;
        }

        private Runnable documentAction(final String name) {
            // Returning null instead of a Runnable makes addButton's click only dismiss.
            if (callback == null) return null;
            return new Runnable() {
                @Override
                public void run() {
                    callback.onError(name);
                }
            };
        }
    }
}
