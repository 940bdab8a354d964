/*
 * Paints a solid rectangle in one RGB color, using the position and size inherited from Drawable and
 * ignoring any existing clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fills a rectangular area with a single color
 */
public final class ColorRect extends Drawable {

    public int color;

    public ColorRect(int color, int width, int height) {
        this.color = color;
        this.boxWidth = width;
        this.boxHeight = height;
    }
    public final void paint(Graphics g) {
        g.setColor(this.color);
        g.fillRect(this.x, this.y, this.boxWidth, this.boxHeight);
    }
}
