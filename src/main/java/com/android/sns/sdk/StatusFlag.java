/*
 * Two queries on an on/off status: enabled and disabled.
 */
package com.android.sns.sdk;

public interface StatusFlag
{
    boolean isEnabled();

    boolean isDisabled();
}
