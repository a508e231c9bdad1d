package com.android.sns.sdk.ab.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适龄提示: the age rating answer, {"age": 12, "content": "..."}.
 */
public class AgeAppropriateEntry {

    private final int age;
    private final String content;

    private AgeAppropriateEntry(JSONObject json) {
        age = json.optInt("age");
        content = json.optString("content");
    }

    public static AgeAppropriateEntry parse(String text) throws JSONException {
        return new AgeAppropriateEntry(new JSONObject(text));
    }

    /**
     * True when the server has a rating for the app.
     */
    public boolean haveResult() {
        return age > 0;
    }

    public int getAge() {
        return age;
    }

    public String getContent() {
        return content;
    }
}
