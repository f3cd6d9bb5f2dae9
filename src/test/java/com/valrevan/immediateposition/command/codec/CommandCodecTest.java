package com.valrevan.immediateposition.command.codec;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/** The parameter codec a command is sent with, and the number formats the command pages show. */
public class CommandCodecTest {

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
