/*
 * Starts the program as a MIDlet. On the first startApp it records the singleton and the Display,
 * then hands the work to a background thread. That thread shows a splash canvas and runs it to
 * completion, then creates the full-screen GameScreen and runs its loop. The static instance field
 * is the sign that start-up has begun, so later startApp calls only make the game screen current
 * again, once it is built.
 */
package mk3;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.ScreenUtil;
import unnamed.SplashCanvas;

public class MK3Midlet extends MIDlet implements Runnable {

    public static MK3Midlet instance;
    public Display display;
    public static GameScreen canvas;
    public static boolean exiting = false;

    /**
     * ----------------
     * Start
     * ----------------
     */
    public void startApp() {
        // A null instance means start-up has not begun, so this call is handled as a first start.
        if (instance == null) {
            instance = this;
            this.display = Display.getDisplay(this);
            this.checkBuildNumber();
            // Loading and the game loop run on their own thread so that startApp can return to the
            // platform promptly.
            Thread thread = new Thread(this);
            thread.start();
        } else if (canvas != null) {
            this.display.setCurrent(canvas);
        }
    }
    /**
     * ----------------
     * Pause
     * ----------------
     */
    public void pauseApp() {
    }
    /**
     * ----------------
     * Destroy
     * ----------------
     */
    public void destroyApp(boolean unconditional) {
    }
    /**
     * ----------------
     * Run
     * ----------------
     */
    public void run() {

        // show splash screen
        SplashCanvas splashCanvas = new SplashCanvas();
        ScreenUtil.setFullScreen(splashCanvas);
        display.setCurrent(splashCanvas);
        // The splash runs directly on this thread, so the game screen is built only after
        // splashCanvas.run() returns.
        splashCanvas.run();

        // free memory
        System.gc();

        // start game
        canvas = new GameScreen();
        ScreenUtil.setFullScreen(canvas);
        display.setCurrent(canvas);
        canvas.run(display);

    }
    /**
     * ----------------
     * Reads the build number from the application descriptor
     * ----------------
     */
    public final void checkBuildNumber() {
        // Any exception from reading the descriptor property is swallowed, so start-up always
        // continues.
        try {
            this.getAppProperty("AppBuildNO");
        } catch (Exception e) {
        }
    }
}
