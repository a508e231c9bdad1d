package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * Frame of an ad view or of its guide button, in pixels: "x", "y", "width" and "height" of a layout
 * JSON, from the config ("viewLoc" / "btnLoc" of an advert) or from the game's frame message after
 * ButtonLayoutUtil.adjustLayout. Missing keys count as 0.
 */
public class BtnLocEntry {

    private final float x;
    private final float y;
    private final int width;
    private final int height;

    private BtnLocEntry(JSONObject json) {
        x = (float) json.optDouble("x", 0);
        y = (float) json.optDouble("y", 0);
        width = (int) json.optDouble("width", 0);
        height = (int) json.optDouble("height", 0);
    }

    /**
     * Null for a null object.
     */
    public static BtnLocEntry of(JSONObject json) {
        return json == null ? null : new BtnLocEntry(json);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
