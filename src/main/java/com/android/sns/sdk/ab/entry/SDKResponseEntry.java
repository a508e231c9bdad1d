/*
 * Parses the config answer once, in parse, into typed parts: the global settings, the optional apc
 * and acc objects, lists of adverts, preloads and bidding platforms in array order, and maps of
 * game sets and strategies keyed by id. The getters and id lookups then only read these
 * collections, and getMessageEntry answers game messages from the game sets alone.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 全局配置应答: the "adconf" answer, parsed from JSON. Keys: "global", "adverts", "preloads",
 * "bidPlatforms", "gameSets", "strategies", "apc", "acc" (all optional).
 */
public class SDKResponseEntry {

    /**
     * Set by every successful parse; apcEntry and accEntry stay null when their keys are absent.
     */
    private ConfigEntry globalConfig;
    private APCEntry apcEntry;
    private ACCEntry accEntry;
    private final ArrayList<AdvertEntry> globalAdvertList = new ArrayList<>();
    private final ArrayList<PreLoadEntry> preLoadEntryList = new ArrayList<>();
    private final ArrayList<BiddingPlatformEntry> bidPlatformList = new ArrayList<>();
    /**
     * LinkedHashMap keeps array order; with duplicate ids, put keeps the first entry's position
     * but the last entry's value.
     */
    private final Map<String, GameSetEntry> gameSets = new LinkedHashMap<>();
    private final Map<String, StrategyEntry> strategies = new LinkedHashMap<>();

    private SDKResponseEntry() {
    }

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public static SDKResponseEntry parse(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        SDKResponseEntry entry = new SDKResponseEntry();
        JSONObject global = json.optJSONObject("global");
        // Building ConfigEntry from an empty object lets callers such as GlobalEntryHolder call
        // its getters without a null check.
        entry.globalConfig = new ConfigEntry(global != null ? global : new JSONObject());
        JSONObject apc = json.optJSONObject("apc");
        if (apc != null) {
            entry.apcEntry = new APCEntry(apc);
        }
        JSONObject acc = json.optJSONObject("acc");
        if (acc != null) {
            entry.accEntry = new ACCEntry(acc);
        }
        JSONArray array = json.optJSONArray("adverts");
        // The null check sits in the loop condition, so a missing array skips the loop; an element
        // that is not a JSON object makes getJSONObject throw JSONException, which ends the whole
        // parse with no result.
        for (int i = 0; array != null && i < array.length(); i++) {
            entry.globalAdvertList.add(new AdvertEntry(array.getJSONObject(i)));
        }
        array = json.optJSONArray("preloads");
        for (int i = 0; array != null && i < array.length(); i++) {
            entry.preLoadEntryList.add(new PreLoadEntry(array.getJSONObject(i)));
        }
        array = json.optJSONArray("bidPlatforms");
        for (int i = 0; array != null && i < array.length(); i++) {
            entry.bidPlatformList.add(new BiddingPlatformEntry(array.getJSONObject(i)));
        }
        array = json.optJSONArray("gameSets");
        for (int i = 0; array != null && i < array.length(); i++) {
            GameSetEntry gameSet = new GameSetEntry(array.getJSONObject(i));
            // Keyed by the entry's id, so getGameSetEntry finds it directly by the message id the
            // game sends.
            entry.gameSets.put(gameSet.getID(), gameSet);
        }
        array = json.optJSONArray("strategies");
        for (int i = 0; array != null && i < array.length(); i++) {
            StrategyEntry strategy = new StrategyEntry(array.getJSONObject(i));
            entry.strategies.put(strategy.getID(), strategy);
        }
        return entry;
    }

    /**
     * Never null: a config without "global" gives all defaults.
     */
    public ConfigEntry getGlobalConfig() {
        return globalConfig;
    }

    public ArrayList<AdvertEntry> getGlobalAdvertList() {
        return globalAdvertList;
    }

    /**
     * The advert with this id, null if the config has none.
     */
    public AdvertEntry getAdvertEntry(String id) {
        for (AdvertEntry advert : globalAdvertList) {
            // A linear scan in list order that returns the first match, so with duplicate ids the
            // earliest advert wins, unlike the maps, where the last one does.
            if (advert.getID().equals(id)) {
                return advert;
            }
        }
        return null;
    }

    public ArrayList<PreLoadEntry> getPreLoadEntryList() {
        return preLoadEntryList;
    }

    public ArrayList<BiddingPlatformEntry> getBidPlatformList() {
        return bidPlatformList;
    }

    public GameSetEntry getGameSetEntry(String messageId) {
        return gameSets.get(messageId);
    }

    /**
     * The entry answering this game message, null if none.
     */
    public IBaseMessageEntry getMessageEntry(String messageId) {
        // Only game sets are consulted; a strategy with the same id does not answer a message.
        return getGameSetEntry(messageId);
    }

    public StrategyEntry getStrategyEntry(String id) {
        return strategies.get(id);
    }

    public APCEntry getApcEntry() {
        return apcEntry;
    }

    public ACCEntry getAccEntry() {
        return accEntry;
    }
}
