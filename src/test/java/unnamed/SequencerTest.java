/*
 * Steps a Sequencer through scripts of header words, each followed by three values: step() returns
 * true when it loads an entry into buffer and false on that entry's later ticks, and the script
 * loops after its last entry.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The path scripts that move walkers, platforms and the boss. */
@RunWith(InMidlet.class)
public class SequencerTest {

    /**
     * Header word; its low 16 bits give the entry's tick count.
     */
    static final int NEXT = 0xFFFF0000;

    @Test
    public void entriesRunForTheirTicksAndLoopWithTheLastFrameFlagged() {
        Sequencer s = new Sequencer(new int[] {NEXT | 2, 1, 2, 3, NEXT | 3, 4, 5, 6});
        assertTrue(s.step());
        assertArrayEquals(new int[] {1, 2, 3}, s.buffer);
        assertFalse(s.step());
        assertTrue(s.step());
        assertArrayEquals(new int[] {4, 5, 6}, s.buffer);
        assertTrue("the script ended and starts again", s.finished);
        assertFalse(s.step());
        assertFalse(s.lastFrame);
        // This is the third tick of the three-tick entry, so lastFrame marks the step just before
        // the wrap.
        assertFalse(s.step());
        assertTrue("the tick before the script ends", s.lastFrame);
        assertTrue(s.step());
        assertArrayEquals(new int[] {1, 2, 3}, s.buffer);
    }

    @Test
    public void entriesOfNoTicksJoinTheOneBeforeAndNextJumps() {
        // 2 << 16 has zero low bits, so its values join the five-tick entry's buffer instead of
        // being timed alone.
        Sequencer s = new Sequencer(new int[] {NEXT | 5, 1, 1, 1, 2 << 16, 2, 2, 2, NEXT | 1, 3, 3, 3});
        s.step();
        assertArrayEquals(new int[] {1, 1, 1, 2, 2, 2}, s.buffer);
        for (int i = 0; i < 5; i++) {
            s.step();
        }
        assertEquals(3, s.buffer[0]);
    }

    @Test
    public void triggerRepeatsTheCurrentEntryOnce() {
        Sequencer s = new Sequencer(new int[] {NEXT | 5, 1, 2, 3});
        s.step();
        assertFalse(s.step());
        // Without this the next step would be tick three of five and return false.
        s.trigger();
        assertTrue(s.step());
        assertFalse(s.step());
    }
}
