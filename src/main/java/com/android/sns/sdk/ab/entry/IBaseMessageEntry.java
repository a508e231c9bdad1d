package com.android.sns.sdk.ab.entry;

/**
 * A config entry that answers a game message (looked up by the message id).
 */
public interface IBaseMessageEntry {

    /**
     * The answer handed back to the game for the message, e.g. "1,0,0".
     */
    String callbackInfo();
}
