package com.android.sns.sdk.ab.entry;

import com.android.sns.sdk.ChannelConstants;

import org.json.JSONObject;

/**
 * 游戏设置项: the config's answer to one game message ("gameSets" in the config), with the position
 * of what the game shows for it (the age icon reads x and y).
 */
public class GameSetEntry implements IBaseMessageEntry {

    private final String id;
    private final int status;
    private final int positionX;
    private final int positionY;

    GameSetEntry(JSONObject json) {
        id = json.optString("id");
        status = json.optInt("status", ChannelConstants.FLAG_ENABLED);
        positionX = json.optInt("x");
        positionY = json.optInt("y");
    }

    String getID() {
        return id;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    /**
     * "status,x,y", e.g. "1,0,0" for a switched-on entry at the default position.
     */
    @Override
    public String callbackInfo() {
        return status + "," + positionX + "," + positionY;
    }
}
