package com.android.sns.sdk.base.entry;

/**
 * A plain-text answer: a document's text, or the local path of a download.
 */
public class NormalStringEntry {

    private final String message;

    public NormalStringEntry(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
