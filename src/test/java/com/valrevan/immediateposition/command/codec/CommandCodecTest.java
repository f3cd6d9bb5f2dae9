package com.valrevan.immediateposition.command.codec;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** The parameter codec a command is sent with, the number formats and the server's UTC time strings. */
public class CommandCodecTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void serverTimesAreUtcAndShownInTheLocalZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        assertEquals("2024-03-01 08:30:00", DateTimeUtils.utcToLocalString("2024-03-01 00:30:00"));
        assertEquals("2024-02-29 23:30:00", DateTimeUtils.localToUtcString("2024-03-01 07:30:00"));
        assertEquals("", DateTimeUtils.utcToLocalString(""));
        assertEquals(0, DateTimeUtils.parseMinuteToMillis("not a time"));
        assertEquals(DateTimeUtils.parseDateTimeToMillis("2024-03-01 10:15:00"), DateTimeUtils.parseMinuteToMillis("2024-03-01 10:15"));
    }

    @Test
    public void theZoneOffsetSentToTheServerIsTheDevicesOwn() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));    // short name CST, also a US zone's id
        assertEquals(8 * 3600, DateTimeUtils.timeZoneOffsetSeconds());
    }

    @Test
    public void keysAndValuesAreDrainedAsJsonOnce() throws Exception {
        JsonCache.addKey("SOS");
        JsonCache.addKey("TIMER");
        JsonCache.putValue("TIMER", 30);
        JsonCache.putValue("MODE", "1");

        assertEquals("[\"SOS\",\"TIMER\"]", JsonCache.drainKeysAsJson());
        JSONObject values = new JSONObject(JsonCache.drainValuesAsJson());
        assertEquals(30, values.getInt("TIMER"));
        assertEquals("1", values.getString("MODE"));

        // a drained command leaves nothing behind for the next one
        assertEquals("[]", JsonCache.drainKeysAsJson());
        assertEquals("{}", JsonCache.drainValuesAsJson());
    }

    @Test
    public void decimalsRoundHalfUp() {
        assertEquals("2.5", DoubleFormatter.INSTANCE.formatOneDecimal(2.45));
        assertEquals("0.13", DoubleFormatter.INSTANCE.formatTwoDecimals(0.125));
        assertEquals("-1.0", DoubleFormatter.INSTANCE.formatOneDecimal(-0.95));
    }
}
