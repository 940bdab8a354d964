package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import mk3.MK3Midlet;

/** Drives the running game as the device would: keys in, and waits on the game's own clock. */
public class Device {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    public static GameScreen screen;

    /** Waits for the menu after start-up, then runs the game ten times faster. */
    public static GameScreen start() {
        long end = System.currentTimeMillis() + 20000;
        while (MK3Midlet.canvas == null || MK3Midlet.canvas.eventQueue == null || GameScreen.loadingStage < 8) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game did not start");
            }
            sleep(10);
        }
        screen = MK3Midlet.canvas;
        screen.setFrameRate(90000);
        return screen;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the game is in the state and has entered it, or fails. */
    public static void waitState(int state) {
        long end = System.currentTimeMillis() + 10000;
        while (GameScreen.currentState != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + GameScreen.currentState + " never became " + state);
            }
            sleep(2);
        }
        // The state is set before setState enters it; one more frame lets the game finish that.
        if (state != GameScreen.STATE_PAUSED) {
            ticks(1);
        }
    }

    /** Waits for n more frames of game logic. */
    public static void ticks(int n) {
        int target = GameScreen.frameCount + n;
        long end = System.currentTimeMillis() + 10000;
        while (GameScreen.frameCount < target) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game stopped at frame " + GameScreen.frameCount);
            }
            sleep(1);
        }
    }

    /** Presses and releases a key, then waits two frames, or 200 ms while the game is paused. */
    public static void press(int code) {
        int frame = GameScreen.frameCount;
        long start = System.currentTimeMillis();
        screen.keyPressed(code);
        screen.keyReleased(code);
        while (GameScreen.frameCount < frame + 2) {
            long waited = System.currentTimeMillis() - start;
            if (waited > 2000 || GameScreen.m_bPaused && waited > 200) {
                break;
            }
            sleep(1);
        }
    }

    /** Holds a key down for n frames of play. */
    public static void hold(int code, int frames) {
        screen.keyPressed(code);
        ticks(frames);
        screen.keyReleased(code);
        ticks(1);
    }

    /** Moves the menu cursor to the item and chooses it. */
    public static void choose(int item) {
        waitState(GameScreen.STATE_MENU);
        while (GameScreen.menuSelection != item) {
            press(RIGHT);
        }
        press(FIRE);
    }

    /** From the menu, with no save, into level 0. */
    public static void newGame() {
        setRecord("vivi", new byte[] {-1, 3, 0, 0, 0});
        choose(0);
        waitState(GameScreen.STATE_LEVEL_START);
        press(FIRE);
        waitState(GameScreen.STATE_RUNNING);
    }

    /** From play back to the menu through the pause screen. */
    public static void toMenu() {
        press(SOFT_RIGHT);
        waitState(GameScreen.STATE_PAUSED);
        press(SOFT_LEFT);
        waitState(GameScreen.STATE_MENU);
    }

    /** Puts the player at x, y between two frames. */
    public static void place(int x, int y) {
        GameScreen.m_bPaused = true;
        sleep(40);
        GameScreen.player.setPosition(x, y);
        GameScreen.m_bPaused = false;
    }

    /** Walks the player right for at most the frames, until x reaches the mark. */
    public static void walkRight(int mark, int frames) {
        screen.keyPressed(RIGHT);
        for (int i = 0; i < frames && GameScreen.player.x < mark; i++) {
            ticks(1);
        }
        screen.keyReleased(RIGHT);
        ticks(2);
    }

    /** The first actor of the class and state in the moving list. */
    public static Hero hero(int state) {
        for (int i = 0; i < GameScreen.itemObjects.getChildCount(); i++) {
            Node n = GameScreen.itemObjects.getChild(i);
            if (n instanceof Hero && ((Hero) n).state == state) {
                return (Hero) n;
            }
        }
        throw new AssertionError("no actor in state " + state);
    }

    public static byte[] record(String store) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, false);
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            throw new AssertionError(e);
        }
    }

    public static void setRecord(String store, byte[] data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            throw new AssertionError(e);
        }
    }
}
