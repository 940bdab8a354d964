/*
 * Base for paintable objects: a position, a depth, a box size and a visibility flag that
 * subclasses use when they implement paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Drawable
{
	public int x;
    public int y;
    
    public int depth;
    public int boxWidth;
    public int boxHeight;
    
	public boolean visible;
	
	public final void setSize(int newWidth, int newHeight)
	{
		boxWidth = newWidth;
		boxHeight = newHeight;
	}
	
	public final void setPosition(int newX, int newY)
	{
	    x = newX;
	    y = newY;
      }
      
      /**
       * Shifts the position by an offset, where setPosition replaces it.
       */
      public final void translate(int dx, int dy)
      {
	    x += dx;
	    y += dy;
	}
	
    public abstract void paint(Graphics graphics);
}
