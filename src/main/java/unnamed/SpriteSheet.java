/*
 * Describes regions of one sheet image as cells, each stored as four shorts in cellData. The first
 * constructor slices the image into a grid of equal cells in row-major order. The second copies a
 * run of existing cell records, so several sheets can share one image with different layouts.
 * drawCell clips to a cell and draws the whole image offset so only that cell shows, then restores
 * the caller's clip. getCell packs one record into a long.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sheet image divided into cells. Each cell is stored as four shorts:
 * x, y, width and height of its area on the sheet.
 */
public final class SpriteSheet {

    public Image image;

    public short[] cellData;



    /**
     * Extracts cells out of an image sheet.
     *
     * @param img the sheet image
     * @param framePixelsWidth the pixel width of the cells
     * @param framePixelsHeight the pixel height of the cells
     */
    public SpriteSheet(Image img, int framePixelsWidth, int framePixelsHeight) {
        this.image = img;
        int imgHeight = image.getHeight();
        int imgWidth = image.getWidth();
        int cellsX = imgWidth / framePixelsWidth;
        int cellsY = imgHeight / framePixelsHeight;
        int cellCount = cellsX * cellsY;
        // Four shorts per cell. Example: a 100x40 image with 30x20 cells gives 3 by 2 cells, 24
        // shorts, and an unused 10-pixel strip on the right. A zero frame size divides by zero.
        this.cellData = new short[cellCount << 2];
        int xPos = 0;
        int yPos = 0;
        for (int i = 0, j = 0; i < cellCount; ++i, j += 4) {
            this.cellData[j] = (short) xPos;
            this.cellData[j + 1] = (short) yPos;
            this.cellData[j + 2] = (short) framePixelsWidth;
            this.cellData[j + 3] = (short) framePixelsHeight;
            // Advances x and wraps to a new row when another cell would not fit. With width 100
            // and frame 30, x runs 0, 30, 60, then 90 plus 30 exceeds 100, so x resets to 0 and y
            // grows by 20.
            if (((xPos += framePixelsWidth) + framePixelsWidth) <= imgWidth) {
                continue;
            }
            xPos = 0;
            yPos += framePixelsHeight;
        }

    }

    /**
     * Creates a sheet from a range of existing cell data.
     *
     * @param img the sheet image
     * @param data cell data, four shorts per cell
     * @param firstCell index of the first cell to copy
     * @param cellCount number of cells to copy, or a negative value to copy the whole array
     */
    public SpriteSheet(Image img, short[] data, int firstCell, int cellCount) {
        this.image = img;
        // Cell indices become short offsets: firstCell 2 with cellCount 3 copies shorts 8 through 19.
        // A negative cellCount copies data.length shorts starting at that offset, so it requires
        // firstCell 0.
        int start = firstCell<<2;
        int len = cellCount < 0 ? data.length : cellCount<<2;
        this.cellData = new short[len];
        System.arraycopy(data, start, this.cellData, 0, len);
    }



    /**
     * Returns the area of the cell on the sheet image. The returned long-value
     * is encoded like this:
     * <pre>
     *      a: bit 48..63
     *      b: bit 32..47
     *      c: bit 16..31
     *      d: bit  0..15
     *
     *          long l:   [a] [b] [c] [d]
     *
     *      l = (   ((long) a << 48)
     *          | ((long) b << 32)
     *          | ((long) c << 16)
     *          |          d );
     *
     *      returns the x value
     *          return  (short)(l >> 48);
     *
     *      returns the y value
     *          return  (short)(l >> 32);
     *
     *      returns the width
     *          return  (short)(l >> 16);
     *
     *      returns the height
     *          return  (short)l
     * </pre>
     *
     * @param cellIdx the index of the cell you want to have the area from
     * @return the area of the cell on the sheet image
     */
    public final long getCell(int cellIdx) {
        int i = cellIdx << 2;
        // Masks keep each field in its own 16 bits. Example: the cell (30, 20, 30, 20) packs to
        // 0x001E0014001E0014.
        return ((long) cellData[i] << 48)
                | (((long) cellData[i + 1] << 32) & 0xffff00000000L)
                | (((long) cellData[i + 2] << 16) & ~0xffffL)
                | (cellData[i + 3] & 0xffffL);
    }

    /**
     * Draws the cell on the specified graphics-context at the given position.
     *
     * @param g the graphics-context
     * @param cellIdx the cell to draw
     * @param x target x position
     * @param y target y position
     */
    public final void drawCell(Graphics g, int cellIdx, int x, int y) {
        // clipRect only intersects the current clip, so the caller's clip is saved here and
        // restored after drawing.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int i = cellIdx << 2;
        g.clipRect(x, y, this.cellData[i + 2], this.cellData[i + 3]);
        // Shifts the image so the cell's top-left corner lands at (x, y). A cell at (60, 20) drawn
        // at (5, 5) places the image at (-55, -15).
        g.drawImage(this.image, x - this.cellData[i], y - this.cellData[i + 1], Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
