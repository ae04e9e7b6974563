/*
 * Checks kit code that the game itself never calls: string splitting and replacing, making change
 * from a set of denominations, the single saved data record, closing an idle stream, and SMS
 * sending through the emulator's SMS connection, which the test turns on and off with its deliver
 * flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The kit's parts that no game path reaches.
 */
@RunWith(InEmulator.class)
public class KitTest extends GameTest {

    @Test
    public void deviceUtilSplitsReplacesAndMakesChange() {
        // Empty pieces are kept, including the one after the trailing comma: "a", "", "b", "".
        assertEquals(4, DeviceUtil.split("a,,b,", ",").length);
        // The inserted text is not searched again, so each of the two a's becomes "ab" once.
        assertEquals("abab", DeviceUtil.replace("aa", "a", "ab"));
        Denomination[] values = new Denomination[3];
        int[] amounts = {10, 1, 5};
        for (int i = 0; i < 3; i++) {
            values[i] = new Denomination();
            values[i].value = amounts[i];
        }
        // The values are given unsorted; 27 is paid from the largest down: 10, 10, 5, then two 1s.
        Denomination[] change = DeviceUtil.makeChange(values, 27);
        StringBuffer paid = new StringBuffer();
        for (int i = 0; i < change.length; i++) {
            paid.append(change[i].value).append(' ');
        }
        assertEquals("10 10 5 1 1 ", paid.toString());
        // A remainder below the smallest value is paid with one more of it: 12 of 5 and 10 is 10, 5.
        change = DeviceUtil.makeChange(new Denomination[] {values[1], values[2]}, 12);
        assertEquals(2, change.length);
        assertEquals(15, change[0].value + change[1].value);
    }

    @Test
    public void theDataRecordKeepsOneString() {
        assertTrue(Wave.saveData("kept"));
        assertEquals("kept", Wave.loadData());
    }

    @Test
    public void anIdleStreamIsClosed() {
        // No active connection and an idle count of 0; one run of the closer is enough to drop the
        // stream.
        Connection.active = null;
        Connection.stream = new ByteArrayInputStream(new byte[1]);
        Connection.idleChecks = 0;
        new IdleConnectionCloser().run();
        assertNull(Connection.stream);
    }

    @Test
    public void theSmsSenderSendsOnlyWithANetwork() {
        // Until deliver is set, a send fails even with a valid address.
        assertFalse(new SmsSender().trySend("10000", "text"));
        org.microemu.cldc.sms.Connection.deliver = true;
        try {
            // With a network, only the sender's own check refuses an empty address.
            assertFalse(new SmsSender().trySend("", "text"));
            assertTrue(new SmsSender().trySend("10000", "text"));
        } finally {
            org.microemu.cldc.sms.Connection.deliver = false;
        }
        assertEquals("sms://10000", org.microemu.cldc.sms.Connection.lastAddress);
    }
}
