/*
 * Starts the game and chooses menu item 5, then expects the exiting flag to be set and the
 * emulator to hold no context for the MIDlet, so no test can run after this one.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Device.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

import mk3.MK3Midlet;

/** Exit ends the MIDlet, so it runs after every other test. */
@RunWith(InMidlet.class)
public class ExitTest {

    @Test
    public void exitDestroysTheMidlet() {
        start();
        assertNotNull(MIDletBridge.getMIDletContext(MK3Midlet.instance));
        choose(5);
        assertTrue(MK3Midlet.exiting);
        assertNull(MIDletBridge.getMIDletContext(MK3Midlet.instance));
    }
}
