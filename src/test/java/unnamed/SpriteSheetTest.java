/*
 * Checks the SpriteSheet cell rectangles, which are stored as four shorts each in cellData and
 * packed by getCell as x, y, width and height in 16 bits each, and checks that drawCell paints one
 * cell at a screen spot.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Cells of a sheet: cut from a grid or a list, packed, and drawn alone. */
@RunWith(InMidlet.class)
public class SpriteSheetTest {

    @Test
    public void aGridIsCutRowByRowLeavingTheSpareStrip() {
        SpriteSheet sheet = new SpriteSheet(Image.createImage(100, 40), 30, 20);
        // 100 / 30 gives 3 columns with a 10-pixel strip left over, and 40 / 20 gives 2 rows, so
        // there are 6 cells of 4 shorts.
        assertEquals(24, sheet.cellData.length);
        assertEquals("x 60", 0x003C0000001E0014L, sheet.getCell(2));
        assertEquals("next row", 0x00000014001E0014L, sheet.getCell(3));
        assertEquals(0x001E0014001E0014L, sheet.getCell(4));
    }

    @Test
    public void aListSheetCopiesItsRunOfCells() {
        short[] cells = {0, 0, 4, 4, 4, 0, 5, 6, 9, 0, 7, 8};
        // Copies 2 cells starting at cell 1, which are shorts 4 to 11 of the list.
        SpriteSheet sheet = new SpriteSheet(Image.createImage(16, 8), cells, 1, 2);
        assertArrayEquals(new short[] {4, 0, 5, 6, 9, 0, 7, 8}, sheet.cellData);
    }

    @Test
    public void drawCellShowsOnlyThatCellAndRestoresTheClip() {
        Image art = Image.createImage(20, 10);
        Graphics a = art.getGraphics();
        a.setColor(0xFF0000);
        a.fillRect(0, 0, 10, 10);
        a.setColor(0x0000FF);
        a.fillRect(10, 0, 10, 10);
        SpriteSheet sheet = new SpriteSheet(art, 10, 10);

        Image screen = Image.createImage(30, 10);
        Graphics g = screen.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 30, 10);
        // Cell 1 is the blue half, drawn at x 5, so pixels 5 to 14 turn blue and its neighbours
        // stay white.
        sheet.drawCell(g, 1, 5, 0);
        int[] row = new int[30];
        screen.getRGB(row, 0, 30, 0, 0, 30, 1);
        // getRGB includes alpha, so only the colour bits are compared.
        assertEquals(0xFFFFFF, row[4] & 0xFFFFFF);
        assertEquals(0x0000FF, row[5] & 0xFFFFFF);
        assertEquals(0x0000FF, row[14] & 0xFFFFFF);
        assertEquals(0xFFFFFF, row[15] & 0xFFFFFF);
        assertEquals(30, g.getClipWidth());
    }
}
