/*
 * Holds a shared default Font and a helper that switches any Canvas to full-screen mode, used
 * before each screen is shown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public final class ScreenUtil {

    /* default font */
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    static {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    /**
     * Sets full screen on the passed canvas.
     *
     * @param canvas
     */
    public static void setFullScreen(Canvas canvas) {
        canvas.setFullScreenMode(true);
    }
}
