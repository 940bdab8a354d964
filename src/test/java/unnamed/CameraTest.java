/*
 * Checks a camera with a 100 by 80 view: how far one follow step moves it, the look-ahead offset,
 * clamping to the area, and the translation and clip that paint sets.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The camera's step, look-ahead, clamp and world translation. */
@RunWith(InMidlet.class)
public class CameraTest {

    static Camera camera(int areaWidth, int areaHeight) {
        Camera c = new Camera();
        c.setSize(100, 80);
        c.setArea(0, 0, areaWidth, areaHeight);
        return c;
    }

    static Node target(int x, int y) {
        Node n = new Node();
        n.setPosition(x, y);
        n.setSize(10, 10);
        return n;
    }

    @Test
    public void followStepsAtMostTheSmoothingAndLooksAhead() {
        Camera c = camera(1000, 1000);
        c.smoothing = 6;
        // From 0, 0 with smoothing 6 the view moves only 6 on each axis toward a target far away.
        c.followTarget(target(400, 300), 0);
        assertEquals(6, c.x);
        assertEquals(6, c.y);
        c.smoothing = 0;
        c.offset = 20;
        c.followTarget(target(400, 300), 4);
        // Target x 400 plus half its width 10 is 405, less half the 100 view is 355; a second
        // argument of 4 shifts that 20 left and 8 shifts it 20 right.
        assertEquals("target centred, shifted left by the look-ahead", 400 - 45 - 20, c.x);
        c.followTarget(target(400, 300), 8);
        assertEquals(400 - 45 + 20, c.x);
    }

    @Test
    public void theViewStaysInsideTheAreaOrCentresOnASmallerOne() {
        Camera c = camera(300, 200);
        c.followTarget(target(1000, -50), 0);
        // A 300 wide area under a 100 wide view caps x at 200, and y cannot go below 0.
        assertEquals(200, c.x);
        assertEquals(0, c.y);
        Camera small = camera(60, 200);
        small.followTarget(target(500, 0), 0);
        // An area 60 wide is narrower than the view, so x is (60 - 100) / 2 = -20.
        assertEquals(-20, small.x);
    }

    @Test
    public void paintTranslatesToTheWorldAndClipsToTheView() {
        Camera c = camera(1000, 1000);
        c.setPosition(30, 40);
        Graphics g = Image.createImage(200, 200).getGraphics();
        g.translate(5, 5);
        c.paint(g);
        // The earlier translate by 5 does not carry over: the translation is exactly minus the
        // camera position.
        assertEquals(-30, g.getTranslateX());
        assertEquals(-40, g.getTranslateY());
        assertEquals(30, g.getClipX());
        assertEquals(100, g.getClipWidth());
    }
}
