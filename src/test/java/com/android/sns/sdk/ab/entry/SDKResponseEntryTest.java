/*
 * Parses two config answers with SDKResponseEntry.parse and checks the value each accessor gives
 * when keys are absent, then caches the second in the GlobalEntryHolder singleton and reads law
 * versions back from it.
 */
package com.android.sns.sdk.ab.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parsing the config answer: every key is optional.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKResponseEntryTest {

    @Test
    public void missingKeysGiveDefaults() throws Exception {
        SDKResponseEntry empty = SDKResponseEntry.parse("{}");
        assertFalse(empty.getGlobalConfig().isBGWEnable());
        assertTrue(empty.getGlobalAdvertList().isEmpty());
        assertNull(empty.getAdvertEntry("450"));
        assertNull(empty.getMessageEntry("813"));
        assertNull(empty.getAccEntry());

        SDKResponseEntry entry = SDKResponseEntry.parse("{\"global\": {\"lawVersion\": {\"privacy\": 2}},"
                + " \"adverts\": [{\"id\": \"450\", \"channels\": [{\"newAp\": 103}]}], \"gameSets\": [{\"id\": \"813\"}]}");
        AdvertEntry advert = entry.getAdvertEntry("450");
        assertNull(advert.getViewLoc());
        // The channel sets only newAp; its placement id comes back as "450", the id of the advert
        // holding it, and its position id as "" rather than null.
        ChannelEntry channel = advert.getChannelList().getFirst();
        assertEquals(103, channel.getChannelUseForm());
        assertEquals("450", channel.getSNSPlacementID());
        assertEquals("", channel.getChannelPosID());
        assertEquals("1,0,0", entry.getMessageEntry("813").callbackInfo());

        GlobalEntryHolder.getInstance().cacheConfig(entry);
        // privacy comes from global.lawVersion; a key not there, such as "proto", reads 0.
        assertEquals(2, GlobalEntryHolder.getInstance().getLastProtoVersion("privacy"));
        assertEquals(0, GlobalEntryHolder.getInstance().getLastProtoVersion("proto"));
    }
}
