/*
 * Contract for a component with an enabled flag, a reset action and an active state queried
 * separately.
 */
package com.android.sns.sdk;

public interface Switchable {

    boolean isEnabled();

    void setEnabled(boolean enable);

    void reset();

    boolean isActive();
}
