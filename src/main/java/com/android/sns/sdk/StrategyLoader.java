package com.android.sns.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.strategy.IAdCloseStrategy;
import com.android.sns.sdk.ab.strategy.IAdGuideStrategy;
import com.android.sns.sdk.ab.strategy.IAdPickStrategy;
import com.android.sns.sdk.ab.strategy.IAdViewStrategy;
import com.android.sns.sdk.constant.GlobalConstants;

/**
 * 通过反射加载外部策略类的管理器。
 */
public class StrategyLoader {
    private StrategyLoader() {
    }

    /**
     * Eager singleton, created when the holder class is initialized.
     */
    public static final StrategyLoader getInstance() {
        return StrategyLoaderHolder.get();
    }

    public static class StrategyLoaderHolder {
        private static volatile StrategyLoader INSTANCE = new StrategyLoader();
        private StrategyLoaderHolder() {
        }
        public static StrategyLoader get() {
            return INSTANCE;
        }
    }

    private static final String TAG = "OutPackageMethodManager";

    /**
     * Returns null when the class cannot be loaded; every error is swallowed.
     */
    public Class<?> getContentClass() {
        try{
            return Class.forName(GlobalConstants.AD_CONTENTS);
        }catch (Throwable e){
        }
        return null;
    }

    /**
     * Each call builds a new instance through the no-arg constructor. Any failure, including a
     * class that is not an IAdPickStrategy, yields null.
     */
    public IAdPickStrategy createPickStrategy(){
        try{
            Class<?> clazz=Class.forName(GlobalConstants.AD_PICK_STRATEGY);
            if(clazz!=null){
                Object o=clazz.getDeclaredConstructor().newInstance();
                if(o!=null){
                    return (IAdPickStrategy) o;
                }
            }
        }catch (Throwable e){
        }
        return null;
    }

    public IAdCloseStrategy createCloseStrategy(){
        try{
            Class<?> clazz=Class.forName(GlobalConstants.AD_CLOSE_STRATEGY);
            if(clazz!=null){
                Object o=clazz.getDeclaredConstructor().newInstance();
                if(o!=null){
                    return (IAdCloseStrategy) o;
                }
            }
        }catch (Throwable e){
        }
        // Unlike the other factories, this never returns null: it falls back to
        // AdCloseButtonBinder.
        return new AdCloseButtonBinder();
    }


    public IAdViewStrategy createViewStrategy(){
        try{
            Class<?> clazz=Class.forName(GlobalConstants.AD_VIEW_STRATEGY);
            if(clazz!=null){
                Object o=clazz.getDeclaredConstructor().newInstance();
                if(o!=null){
                    return (IAdViewStrategy) o;
                }
            }
        }catch (Throwable e){
        }
        return null;
    }

    /**
     * The wrapper must be a FrameLayout with a (Context) constructor, and the content fills it. On
     * any failure the view is returned unwrapped.
     */
    public View wrapContentView(View contentView) {
        try {
            Class<?> clazz = Class.forName(GlobalConstants.GET_CONTENT_VIEW);
            if (clazz != null) {
                Object o = clazz.getDeclaredConstructor(Context.class).newInstance(contentView.getContext());
                if (o != null) {
                    FrameLayout wrapper = (FrameLayout) o;
                    wrapper.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    return wrapper;
                }
            }
        } catch (Throwable e) {
        }
        return contentView;
    }

    /**
     * 0 selects the banner strategy and 1 the native one. Any other value returns null.
     */
    public IAdGuideStrategy createGuideStrategy(int adFormatType) {
        try {
            Class<?> clazz = null;
            if (adFormatType == 0) {
                clazz = Class.forName(GlobalConstants.AD_BANNER_STRATEGY);
            } else if (adFormatType == 1) {
                clazz = Class.forName(GlobalConstants.AD_NATIVE_STRATEGY);
            }
            if (clazz != null) {
                Object o = clazz.getDeclaredConstructor().newInstance();
                if (o != null) {
                    return (IAdGuideStrategy) o;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
