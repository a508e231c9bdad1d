package com.android.sns.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 广告接口.
 */
public interface AdAdapter {

    /**
     * 初始化广告平台SDK.
     *
     * @param activity activity
     */
    void initialize(Activity activity);


    /**
     * 附加到Activity.
     *
     * @param activity activity
     */
    void attach(Activity activity);
    /**
     * 判断当前广告是否有效.
     */
    boolean isValid();

    /**
     * 清除缓存.
     */
    void clearCache();

    void reset();

    /**
     * 销毁广告，回收资源.
     */
    void release();

    /**
     * 获取当前广告类型
     *
     * @return the string type
     */
    String getAdType();

    /**
     * 判断广告是否就绪.
     *
     * @param activity
     * @param blocking
     */
    boolean isReady(Activity activity, boolean... blocking);

    /**
     * 设置广告事件监听接口.
     */
    void setAdListener(AdLoadListener listener);

    /**
     * 移除广告事件监听接口.
     */
    void removeAdListener(AdLoadListener listener);

    /**
     * 显示Banner广告
     *
     * @param frameLayout 显示广告帧布局
     */
    void showBanner(FrameLayout frameLayout);

    /**
     * 分发消息任务.
     */
    void dispatchEvent(DeliveryTask deliveryTask);

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     *
     * @param activity the activity
     */
    void resume(Activity activity);

    /**
     * 隐藏广告
     */
    void hide();

    /**
     * 返回执行结果
     *
     * @return the string
     */
    String callbackInfo();

}
