/*
 * Drives whole features of the running game with key presses: the menu, new game and continue,
 * ranking, help and about pages, play, pickups, death, game over, level change, pausing and the
 * boss. Each test starts at the menu and seeds the save records where it needs them. The state and
 * counter fields of GameScreen and Player are read between frames, and set directly to skip ahead.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Device.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import mk3.MK3Midlet;

/** One test a job, each from the menu and back, driven by keys through the running MIDlet. */
@RunWith(InMidlet.class)
public class JobsTest {

    /**
     * Waits until the game has loaded and entered the menu before every test.
     */
    @Before
    public void atTheMenu() {
        start();
        waitState(GameScreen.STATE_MENU);
    }

    @After
    public void backToTheMenu() {
        // Returns to the menu from whatever state a failed test left, in at most six presses: soft
        // right pauses play, soft left leaves the pause screen, and fire dismisses any other
        // screen, with 200 ms after each.
        for (int i = 0; i < 6 && GameScreen.currentState != GameScreen.STATE_MENU; i++) {
            press(GameScreen.currentState == GameScreen.STATE_RUNNING ? SOFT_RIGHT
                    : GameScreen.currentState == GameScreen.STATE_PAUSED ? SOFT_LEFT : FIRE);
            sleep(200);
        }
    }

    @Test
    public void startShowsTheMenuWithTheRecordsCreated() {
        // Start-up leaves the game screen on the display and both records in place: five bytes of
        // progress and two of high score.
        assertSame(screen, Display.getDisplay(MK3Midlet.instance).getCurrent());
        assertEquals(5, record("vivi").length);
        assertEquals(2, record("vivirecord").length);
        // Resumed while the splash still runs, the MIDlet starts no second splash and game.
        MK3Midlet.canvas = null;
        MK3Midlet.instance.startApp();
        // The screen is put back so that Device.start still finds it for later tests.
        MK3Midlet.canvas = screen;
        sleep(200);
        assertSame(screen, Display.getDisplay(MK3Midlet.instance).getCurrent());
    }

    @Test
    public void menuMovementWraps() {
        // There are six menu items, 0 to 5: left from 0 wraps to 5, and right from 5 wraps back to
        // 0.
        while (GameScreen.menuSelection != 0) {
            press(LEFT);
        }
        press(LEFT);
        assertEquals(5, GameScreen.menuSelection);
        press(RIGHT);
        assertEquals(0, GameScreen.menuSelection);
    }

    @Test
    public void newGameWithoutASaveStartsTheFirstLevel() {
        // A first byte of -1 marks no saved level, so new game goes straight to level 0 with 3
        // lives.
        setRecord("vivi", new byte[] {-1, 3, 0, 0, 0});
        choose(0);
        waitState(GameScreen.STATE_LEVEL_START);
        assertEquals(0, GameScreen.levelIndex);
        press(FIRE);
        waitState(GameScreen.STATE_RUNNING);
        assertEquals(3, Player.lives);
        assertEquals(-1, record("vivi")[0]);
        toMenu();
    }

    @Test
    public void newGameWithASaveAsksBeforeClearingIt() {
        // A save at level 1 with 2 lives, 7 coins and a score of 44 + 256 = 300 makes new game ask
        // first: soft right leaves the save untouched, and fire clears its level byte to -1.
        setRecord("vivi", new byte[] {1, 2, 7, 44, 1});
        choose(0);
        waitState(GameScreen.STATE_CONFIRM_CLEAR);
        press(SOFT_RIGHT);
        waitState(GameScreen.STATE_MENU);
        assertEquals(1, record("vivi")[0]);
        choose(0);
        waitState(GameScreen.STATE_CONFIRM_CLEAR);
        press(FIRE);
        waitState(GameScreen.STATE_LEVEL_START);
        assertEquals(0, GameScreen.levelIndex);
        assertEquals(-1, record("vivi")[0]);
        press(FIRE);
        waitState(GameScreen.STATE_RUNNING);
        toMenu();
    }

    @Test
    public void continueStartsAfterTheSavedLevel() {
        // Saved level 1 continues at level 2, with the saved 5 lives, 42 coins and score 300; that
        // level's map is 800 wide.
        setRecord("vivi", new byte[] {1, 5, 42, 44, 1});
        choose(1);
        waitState(GameScreen.STATE_LEVEL_START);
        assertEquals(2, GameScreen.levelIndex);
        assertEquals(5, Player.lives);
        assertEquals(42, Player.coins);
        assertEquals(300, Player.score);
        press(FIRE);
        waitState(GameScreen.STATE_RUNNING);
        assertEquals(800, screen.mapLoader.width);
        toMenu();
    }

    @Test
    public void rankingShowsTheHighScoreOfTheLastGame() {
        // With the high score cleared, the score is set to 1234 and the clock to 1 so that time
        // runs out and the player dies; the ranking then shows 1234, and leaving it returns to
        // item 2.
        setRecord("vivirecord", new byte[] {0, 0});
        newGame();
        Player.score = 1234;
        Player.timeLeft = 1;
        waitState(GameScreen.STATE_PLAYER_DEAD);
        waitState(GameScreen.STATE_RUNNING);
        toMenu();
        choose(2);
        waitState(GameScreen.STATE_RANKING);
        assertEquals(1234, GameScreen.savedHighScore);
        press(FIRE);
        waitState(GameScreen.STATE_MENU);
        assertEquals(2, GameScreen.menuSelection);
    }

    @Test
    public void helpAndAboutPageAndReturn() {
        // Help has one page, so down leaves it at 0; on the about screen, down past the last page
        // stays there and up goes back one.
        choose(3);
        waitState(GameScreen.STATE_HELP);
        press(DOWN);
        assertEquals(0, GameScreen.currentPage);
        press(FIRE);
        waitState(GameScreen.STATE_MENU);
        assertEquals(3, GameScreen.menuSelection);
        choose(4);
        waitState(GameScreen.STATE_ABOUT);
        int last = screen.currentDialog.getPageCount();
        assertTrue(last > 0);
        for (int i = 0; i <= last; i++) {
            press(DOWN);
        }
        assertEquals(last, GameScreen.currentPage);
        press(UP);
        assertEquals(last - 1, GameScreen.currentPage);
        press(SOFT_LEFT);
        waitState(GameScreen.STATE_MENU);
        assertEquals(4, GameScreen.menuSelection);
    }

    @Test
    public void walkingJumpingAndFireMoveAndActThePlayer() {
        // Four held frames move the player at least 12; a jump rises above y 160 and lands back at
        // 176 in state 0; holding fire reaches state 6, whose last live box has type 10.
        newGame();
        Player p = GameScreen.player;
        int x = p.x;
        hold(RIGHT, 4);
        assertTrue(p.x >= x + 12);
        press(UP);
        for (int i = 0; i < 20 && p.y >= 160; i++) {
            ticks(1);
        }
        assertTrue("rises", p.y < 160);
        for (int i = 0; i < 40 && p.state != 0; i++) {
            ticks(1);
        }
        assertEquals("lands", 176, p.y);
        screen.keyPressed(FIRE);
        for (int i = 0; i < 10 && p.state != 6; i++) {
            ticks(1);
        }
        screen.keyReleased(FIRE);
        assertEquals(6, p.state);
        int[] live = p.liveBoxes();
        assertEquals(10, live[live.length - 1]);
        toMenu();
    }

    @Test
    public void aCoinAndFoodScoreAndFill() {
        newGame();
        // Walking to x 100 picks up food, which raises food above 600 and the score to 5 and, two
        // frames later, sets characterType to 2; the coin a little further adds one coin and 5
        // points.
        walkRight(100, 40);
        assertTrue(Player.food > 600);
        assertEquals(5, Player.score);
        ticks(2);
        assertEquals(2, GameScreen.player.characterType);
        walkRight(110, 20);
        assertEquals(1, Player.levelCoins);
        assertEquals(1, Player.coins);
        assertEquals(10, Player.score);
        toMenu();
    }

    @Test
    public void aHundredCoinsGiveALife() {
        newGame();
        // The hundredth coin becomes a life, taking lives from 3 to 4, resets coins to 0 and sets
        // headIconEnd ahead of the state timer.
        Player.coins = 99;
        walkRight(110, 40);
        assertEquals(4, Player.lives);
        assertEquals(0, Player.coins);
        assertTrue(GameScreen.headIconEnd > GameScreen.m_iStateTimer);
        toMenu();
    }

    @Test
    public void aFoesAttackKillsAndTheCheckpointRespawns() {
        newGame();
        // The player stands at x 600 first, so after being placed on a walking foe and dying, it
        // reappears there with one life fewer.
        place(600, 176);
        ticks(3);
        assertEquals(0, GameScreen.nextStage);
        Hero walker = hero(1);
        place(walker.x, walker.y);
        waitState(GameScreen.STATE_PLAYER_DEAD);
        waitState(GameScreen.STATE_RUNNING);
        assertEquals(2, Player.lives);
        assertEquals(600, GameScreen.player.x);
        toMenu();
    }

    @Test
    public void gameOverAtTheLastLife() {
        newGame();
        // With no lives left, running out of time ends the game, and fire then returns to the menu
        // at item 1.
        Player.lives = 0;
        Player.timeLeft = 1;
        waitState(GameScreen.STATE_GAME_OVER);
        press(FIRE);
        waitState(GameScreen.STATE_MENU);
        assertEquals(1, GameScreen.menuSelection);
    }

    @Test
    public void sectionChangeAndLevelClearLeadToTheTallyAndTheNextLevel() {
        newGame();
        // x 1150 is near the end of the 1200 wide first section; walking right loads section 1,
        // 600 wide, and walking right from 520 there clears the stage, saves level 0 and leads to
        // level 1.
        place(1150, 176);
        hold(RIGHT, 6);
        waitState(GameScreen.STATE_RUNNING);
        assertEquals(1, GameScreen.stepIndex);
        assertEquals(600, screen.mapLoader.width);
        place(520, 176);
        hold(RIGHT, 3);
        waitState(GameScreen.STATE_STAGE_CLEAR);
        assertEquals(0, record("vivi")[0]);
        press(FIRE);
        waitState(GameScreen.STATE_LEVEL_START);
        assertEquals(1, GameScreen.levelIndex);
        press(FIRE);
        waitState(GameScreen.STATE_RUNNING);
        assertEquals("/res/1_0.map is 800 wide", 800, screen.mapLoader.width);
        toMenu();
    }

    @Test
    public void pauseResumeMenuAndHidingTheScreenPauses() {
        newGame();
        // While paused, the frame count stays still for 100 ms; showing another screen also pauses
        // the game, and it stays paused when its screen returns.
        press(SOFT_RIGHT);
        waitState(GameScreen.STATE_PAUSED);
        int frame = GameScreen.frameCount;
        sleep(100);
        assertEquals(frame, GameScreen.frameCount);
        press(SOFT_RIGHT);
        waitState(GameScreen.STATE_RUNNING);
        ticks(2);
        Display display = Display.getDisplay(MK3Midlet.instance);
        display.setCurrent(new Form("call"));
        waitState(GameScreen.STATE_PAUSED);
        display.setCurrent(screen);
        sleep(100);
        assertEquals(GameScreen.STATE_PAUSED, GameScreen.currentState);
        press(SOFT_LEFT);
        waitState(GameScreen.STATE_MENU);
    }

    @Test
    public void theBossLeadsToTheEndingAndTheMenu() {
        // Saved level 2 continues at level 3; the boss, the actor in state 100, is left with no
        // hits, and firing from 40 left of it and 24 below its y leads to the ending and then the
        // menu.
        setRecord("vivi", new byte[] {2, 3, 0, 0, 0});
        choose(1);
        waitState(GameScreen.STATE_LEVEL_START);
        assertEquals(3, GameScreen.levelIndex);
        press(FIRE);
        waitState(GameScreen.STATE_RUNNING);
        Hero boss = hero(100);
        boss.hitsLeft = 0;
        place(boss.x - 40, boss.y + 24);
        press(FIRE);
        waitState(GameScreen.STATE_ENDING);
        waitState(GameScreen.STATE_MENU);
    }
}
