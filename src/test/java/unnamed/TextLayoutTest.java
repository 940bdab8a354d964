/*
 * Checks that TextLayout splits text into lines at tildes and at spaces so each line fits a width,
 * and that it groups the lines into pages of linesPerPage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Line breaks and pages of the help, about and credits text. */
@RunWith(InMidlet.class)
public class TextLayoutTest {

    @Test
    public void aTildeBreaksTheLineAndIsDropped() {
        TextLayout t = new TextLayout("one~two~three", 146, 173, 3, ScreenUtil.font, 0);
        assertEquals(3, t.lines.length);
        assertEquals("one", t.lines[0]);
        assertEquals("two", t.lines[1]);
        assertEquals("three", t.lines[2]);
    }

    @Test
    public void longTextWrapsWithinTheWidthAtSpaces() {
        String text = "alpha beta gamma delta epsilon zeta eta theta iota kappa";
        TextLayout t = new TextLayout(text, 60, 173, 3, ScreenUtil.font, 1);
        assertTrue(t.lines.length > 2);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < t.lines.length; i++) {
            assertTrue(t.lines[i], ScreenUtil.font.stringWidth(t.lines[i].trim()) <= 60);
            // Spaces stay at the ends of lines, so the width check trims them, and joining the
            // lines gives back the text.
            assertTrue(t.lines[i], !t.lines[i].startsWith(" "));
            joined.append(t.lines[i]);
        }
        assertEquals(text, joined.toString());
    }

    @Test
    public void everyLineIsOnAPageAndNoPageIsEmpty() {
        StringBuffer text = new StringBuffer("0");
        for (int i = 1; i < 40; i++) {
            text.append('~').append(i);
            TextLayout t = new TextLayout(text.toString(), 146, 100, 3, ScreenUtil.font, 0);
            assertEquals(100 / t.lineHeight, t.linesPerPage);
            // getPageCount is the index of the last page: with 5 lines a page, 6 lines (i is 5)
            // give a count of 1, so pages is 2, and both 10 > 5 and 5 <= 5 hold.
            int pages = t.getPageCount() + 1;
            assertTrue(i + 1 + " lines", pages * t.linesPerPage > i);
            assertTrue(i + 1 + " lines", (pages - 1) * t.linesPerPage <= i);
        }
    }
}
