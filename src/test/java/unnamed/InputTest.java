/*
 * Checks the input path: a bounded int queue, presses and releases passing through it to
 * handleEvent, and the running game's table from key code to key type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Keys from the device to the game: the event queue, the packed events, the key types. */
@RunWith(InMidlet.class)
public class InputTest {

    @Test
    public void theRingBufferIsFirstInFirstOutAndBounded() {
        // With capacity 3, pop on an empty queue gives 0, and a fourth pending value is refused.
        IntRingBuffer q = new IntRingBuffer(3);
        assertEquals(0, q.pop());
        assertTrue(q.push(1));
        assertTrue(q.push(2));
        assertEquals(1, q.pop());
        assertTrue(q.push(3));
        assertTrue(q.push(4));
        assertFalse("full", q.push(5));
        assertEquals(2, q.pop());
        assertEquals(3, q.pop());
        assertEquals(4, q.pop());
        assertEquals(0, q.pop());
    }

    @Test
    public void keyEventsReachHandleEventWithTheirCode() {
        final StringBuffer seen = new StringBuffer();
        GameCanvas canvas = new GameCanvas() {
            public void onTick(long millis) {
            }

            protected void paint(Graphics g) {
            }

            public int handleEvent(int event, int code) {
                seen.append(event).append(':').append(code).append(' ');
                return 0;
            }
        };
        // The test gives this canvas its queue before sending any key.
        canvas.eventQueue = new IntRingBuffer(16);
        canvas.keyPressed(-7);
        canvas.keyReleased(-7);
        canvas.keyPressed(53);
        canvas.processEvents();
        // Events arrive in order, each as type 1 for a press or 2 for a release, followed by its
        // key code.
        assertEquals("1:-7 2:-7 1:53 ", seen.toString());
    }

    @Test
    public void keysMapToTheirTypes() {
        GameScreen screen = Device.start();
        // Direction keys share a type with their digit keys: left and 4 give 0, right and 6 give
        // 1, up and 2 give 2, fire and 5 give 6; down gives 3, keys 1 and 3 give 4 and 5, the soft
        // keys give 7 and 8, # gives 9 and * gives 999.
        int[] codes = {-3, 52, -4, 54, -1, 50, -2, 49, 51, -5, 53, -7, -6, 35, 42};
        int[] types = {0, 0, 1, 1, 2, 2, 3, 4, 5, 6, 6, 7, 8, 9, 999};
        for (int i = 0; i < codes.length; i++) {
            assertEquals("key " + codes[i], types[i], screen.keyToType(codes[i]));
        }
    }
}
