/*
 * Checks the preference-backed stores and the random and stream helpers under Robolectric.
 * ContextHolder is set before each test so the stores can open their SharedPreferences.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class StoresAndUtilsTest {

    @Before
    public void setUp() {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void timestampSavedReadsBack() {
        TimestampStore.saveFirstTime(1000L);
        // The saved value reads back at once, since apply updates the in-memory preferences before
        // writing to disk.
        assertEquals(1000L, TimestampStore.getFirstTime());
        TimestampStore.saveThirdTime(3000L);
        assertEquals(3000L, TimestampStore.getThirdTime());
    }

    @Test
    public void consentIsKeptInKeyValueStore() {
        // key, value and store name are hidden strings, blank here
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
        ConsentStore.setEnabled(true);
        assertTrue(preferences.contains(""));
        assertTrue(ConsentStore.isEnabled());
        ConsentStore.setEnabled(false);
        // setEnabled(false) removes the key rather than storing false. isEnabled still reports
        // true afterwards, so an absent key reads as enabled.
        assertFalse(preferences.contains(""));
        assertTrue(ConsentStore.isEnabled());
    }

    @Test
    public void randomLongInRangeStaysInBounds() {
        for (int i = 0; i < 100; i++) {
            long value = RandomUtil.randomLongInRange(10, 20);
            assertTrue(value >= 10 && value < 20);
            long swapped = RandomUtil.randomLongInRange(20, 10);
            // Bounds are taken half-open and swapped bounds are put in order, so both draws land
            // in [10, 20).
            assertTrue(swapped >= 10 && swapped < 20);
        }
        // Equal bounds return that bound.
        assertEquals(7, RandomUtil.randomLongInRange(7, 7));
        // clamp raises 1 to the lower bound 5 and cuts 12 to the upper bound 9, in both int and
        // long forms.
        assertEquals(5, RandomUtil.clamp(1, 5, 9));
        assertEquals(9, RandomUtil.clamp(12, 5, 9));
        assertEquals(5L, RandomUtil.clamp(1L, 5L, 9L));
        assertEquals(9L, RandomUtil.clamp(12L, 5L, 9L));
    }

    @Test
    public void randomIdIsNewHexEachCall() {
        String first = RandomUtil.randomId();
        // A 32-digit lowercase hex id, and two calls are expected to differ.
        assertTrue(first.matches("[0-9a-f]{32}"));
        assertNotEquals(first, RandomUtil.randomId());
    }

    @Test
    public void readBytesReadsAllOrGivesNullOnFailure() {
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            // Each byte is set to its index cast to byte, so the values wrap through all 256, and
            // any loss or reordering across the 20000 bytes would show.
            data[i] = (byte) i;
        }
        assertArrayEquals(data, StreamUtils.readBytes(new ByteArrayInputStream(data)));
        // A stream that fails on its first read makes readBytes return null rather than throw.
        assertNull(StreamUtils.readBytes(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        }));
    }
}
