/*
 * Checks Node's child order and paint order: children are kept sorted deepest first, and painting
 * draws the deeper children, then the node's own content, then the rest, all under the node's
 * translation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Children are kept deepest first and painted around their parent's own content. */
@RunWith(InMidlet.class)
public class NodeTest {

    /**
     * Each paintContent call appends its name and the current x translation, so the test sees both
     * the order and the offset.
     */
    static final StringBuffer painted = new StringBuffer();

    static Node node(final String name, int depth) {
        Node n = new Node() {
            public void paintContent(Graphics g) {
                painted.append(name).append(g.getTranslateX()).append(' ');
            }
        };
        n.depth = depth;
        return n;
    }

    @Test
    public void childrenSortByDepthAndEqualDepthsKeepTheirOrder() {
        Node root = node("root", 0);
        String[] names = {"a", "b", "c", "d"};
        // Depths 5, 9, 5, 2, added in that order, come back as 9, 5, 5, 2.
        int[] depths = {5, 9, 5, 2};
        for (int i = 0; i < names.length; i++) {
            root.addChild(node(names[i], depths[i]));
        }
        StringBuffer order = new StringBuffer();
        for (int i = 0; i < root.getChildCount(); i++) {
            order.append(((Node) root.getChild(i)).depth).append(' ');
        }
        assertEquals("9 5 5 2 ", order.toString());
    }

    @Test
    public void deeperChildrenPaintBeforeTheContentAndTheRestAfter() {
        // For a parent at depth 5 and x 10, back (9) paints before the parent's content, same (5)
        // and front (1) after it, and hidden not at all; each sees translation 10, and the
        // translation is back to 0 afterwards.
        Node parent = node("p", 5);
        parent.setPosition(10, 0);
        parent.addChild(node("front", 1));
        parent.addChild(node("back", 9));
        parent.addChild(node("same", 5));
        Node hidden = node("hidden", 7);
        hidden.visible = false;
        parent.addChild(hidden);
        painted.setLength(0);
        Graphics g = Image.createImage(10, 10).getGraphics();
        parent.paint(g);
        assertEquals("back10 p10 same10 front10 ", painted.toString());
        assertEquals(0, g.getTranslateX());
    }
}
