/*
 * Builds a tree of drawable nodes. Each node keeps its children in a Vector ordered by descending
 * depth. addChild inserts each child at its depth position. Because of that order, paint can draw
 * in a single pass: first the children deeper than the parent, then the parent's own content, then
 * the remaining children, all translated by the node's x and y. update recurses through the
 * children, so one call on the root reaches every node that does not override it. Position, depth
 * and visibility are inherited fields from Drawable.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Node extends Drawable {

    /* child-nodes of this node, sorted by descending depth */
    public Vector children;
    /* reference to the owning canvas */
    public GameCanvas owner;

    /**
     * Creates a new <tt>Node</tt> with all properties set to default values
     * (zero) and {@link #visible} set to <tt>true</tt>.
     */
    public Node() {
        visible = true;
    }

    /**
     * Adds the specified node to the child-list of this <tt>Node</tt> and
     * returns the child's index in the list.
     * <p>
     * If child-list does not exist, a new one is created.
     * </p>
     *
     * @param child the <tt>Node</tt> to add to the list
     * @return the child's index in the list
     */
    public final int addChild(Node child) {
        // The list is created lazily, so nodes without children carry no Vector.
        if (this.children == null) {
            this.children = new Vector();
        }
        int depth = child.depth;
        // Scans from the back for the last child whose depth is at least the new child's depth,
        // and inserts after it. Example: depths [9,5,5,2] plus a new 5 stops at index 2 and
        // inserts at 3, giving [9,5,5,5,2]. Equal depths therefore keep insertion order.
        int idx = this.children.size() - 1;
        while (idx >= 0) {
            int next = ((Node) this.children.elementAt(idx)).depth;
            if (depth <= next) {
                break;
            }
            --idx;
        }
        // If no existing child is as deep, idx ends at -1 and the pre-increment places the child
        // at the front.
        this.children.insertElementAt(child, ++idx);
        return idx;
    }

    /**
     * Returns the number of child-nodes.
     *
     * @return the number of children of this <tt>Node</tt> instance
     */
    public final int getChildCount() {
        // A node that never had children reports 0 rather than failing.
        return this.children == null ? 0 : this.children.size();
    }

    /**
     * Returns a child of the child-list by index.
     *
     * @param idx the index you're interested in
     * @return the <tt>Node</tt> in the child-list
     */
    public final Node getChild(int idx) {
        // Returns null only when no list exists. An out-of-range index on an existing list throws
        // from Vector.elementAt.
        if (this.children == null) {
            return null;
        }
        return (Node) this.children.elementAt(idx);
    }

    /**
     * Removes the child-node specified by the index from the list.
     *
     * @param idx the index of the <tt>Node</tt> to remove
     */
    public final void removeChild(int idx) {
        if (this.children == null) {
            return;
        }
        this.children.removeElementAt(idx);
    }

    /**
     * Updates child-nodes of this <tt>Node</tt> by calling the <tt>update()</tt>
     * method of each child.
     * <p>
     * If you want to update the current <tt>Node</tt> instance, rather than
     * the child-nodes, override this method.
     * </p>
     *
     * @param delta time-interval
     */
    public void update(long delta) {
        if (this.children != null) {
            int count = this.children.size();
            int idx = 0;
            while (idx < count) {
                Node child = (Node) this.children.elementAt(idx);
                child.update(delta);
                ++idx;
            }
        }
    }

    /**
     * Paints the payload-content of a <tt>Node</tt> instance.
     * <p>
     * The default implementation is empty. Override this method if you
     * want to paint your own payload for this <tt>Node</tt>.
     * </p>
     *
     * @param g the graphics-context that is cast on
     */
    public void paintContent(Graphics g) {
    }

    /**
     * Paints this <tt>Node</tt> instance and all child-nodes, if there are any.
     * Children with a greater depth are painted before the content, the rest after it.
     *
     * @param g the graphics-context that is cast on
     */
    public void paint(Graphics g) {
        // An invisible node skips both its own content and its entire subtree.
        if (!this.visible) {
            return;
        }
        // The incoming translation is saved so it can be restored exactly once this subtree is
        // painted.
        int translateX = g.getTranslateX();
        int translateY = g.getTranslateY();
        int idx = 0;
        int count = 0;
        g.translate(this.x, this.y);
        if (this.children != null) {
            count = this.children.size();
            while (idx < count) {
                Node child = (Node) this.children.elementAt(idx);
                // Because the list is sorted by descending depth, the first child with depth not
                // above this node's marks the split. Example: parent depth 5 with children
                // [9,6,5,1] paints 9 and 6, then the content, then 5 and 1.
                if (child.depth <= this.depth) {
                    break;
                }
                child.paint(g);
                ++idx;
            }
        }
        this.paintContent(g);
        // When there are no children, idx and count are both 0 and this loop is skipped.
        while (idx < count) {
            Node child = (Node) this.children.elementAt(idx);
            child.paint(g);
            ++idx;
        }
        // Translating by the difference returns the origin to the saved values. This undoes this
        // node's offset and anything the children left behind.
        g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
    }
}
