/*
 * Checks the two record layouts. Progress is level, lives, coins and a score split into low and
 * high bytes. The high-score record holds the same two score bytes and is replaced only by a
 * higher score.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Device.record;
import static unnamed.Device.setRecord;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The byte layouts of the progress and high-score records. */
@RunWith(InMidlet.class)
public class RecordTest {

    @Test
    public void progressKeepsLevelLivesCoinsAndATwoByteScore() {
        GameScreen.levelIndex = 2;
        Player.lives = 4;
        Player.coins = 77;
        Player.score = 300;
        GameScreen.saveGame();
        // 300 is stored as 44 + 1 times 256, low byte first.
        assertArrayEquals(new byte[] {2, 4, 77, 44, 1}, record("vivi"));
        GameScreen.levelIndex = 0;
        Player.score = 0;
        assertTrue(GameScreen.loadGame());
        assertEquals(2, GameScreen.levelIndex);
        assertEquals(4, Player.lives);
        assertEquals(77, Player.coins);
        assertEquals(300, Player.score);
        // (byte) 200 is -56 as a signed byte, so the loader must read it unsigned to get 200.
        setRecord("vivi", new byte[] {0, 3, 0, (byte) 200, 0});
        GameScreen.loadGame();
        assertEquals("the low byte is unsigned", 200, Player.score);
    }

    @Test
    public void onlyASavedLevelCountsAsASave() {
        // A level byte of -1 means no save; any saved level, even 0, counts.
        setRecord("vivi", new byte[] {-1, 3, 0, 0, 0});
        assertFalse(GameScreen.hasSave());
        setRecord("vivi", new byte[] {0, 3, 0, 0, 0});
        assertTrue(GameScreen.hasSave());
    }

    @Test
    public void theHighScoreOnlyRises() {
        // Bytes 44, 1 read as 300, so 299 leaves the record as it is, while 1000 is written as 232
        // + 3 times 256.
        setRecord("vivirecord", new byte[] {44, 1});
        GameScreen.readHighScore();
        assertEquals(300, GameScreen.savedHighScore);
        Player.score = 299;
        GameScreen.saveHighScore();
        assertArrayEquals(new byte[] {44, 1}, record("vivirecord"));
        Player.score = 1000;
        GameScreen.saveHighScore();
        assertArrayEquals(new byte[] {(byte) 232, 3}, record("vivirecord"));
    }
}
