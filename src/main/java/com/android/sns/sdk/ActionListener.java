/*
 * Callback contract with three hooks: something shown, a boolean result, and dismissal.
 */
package com.android.sns.sdk;

public interface ActionListener
{
    void onShow();
    
    void onResult(boolean result);
    
    void onDismiss();
}
