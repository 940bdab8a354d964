/*
 * Paintable node holding drawable objects, each tagged with a type code from typeOf so drawing
 * dispatches on the code without re-testing classes. setObject and setObjects fill the objects and
 * types arrays together. paintContent draws only the first object, at the node's origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Composite extends Node
{
    /**
     * setObjects stores the caller's array itself, so later writes to that array show here.
     */
    public Object[] objects;
    public int[] types;
    
    public final void setObject(Object object)
    {
    	types = new int[1];
    	types[0] = typeOf(object);
    	objects = new Object[1];
    	objects[0] = object;
    }
    
    public final void setObjects(Object[] values)
    {
    	int length = values.length;
    	
    	types = new int[length];
    	
    	for (int i = 0; i < length; i++)
    	{
    		types[i] = typeOf(values[i]);
    	}
    	
    	objects = values;
    }
    
    /**
     * SpriteSheet is tested first, so an object passing more than one check gets 1; null or any
     * other class gets -1, and drawObject draws nothing for -1.
     */
    public static int typeOf(Object object)
    {
    	if (object instanceof SpriteSheet)
    	{
    		return 1;
    	}
    	else if (object instanceof Image)
    	{
    		return 0;
    	}
    	else if (object instanceof Drawable)
    	{
    		return 2;
    	}
    	
    	return -1;
    }
    
    /**
     * The type code is read at index and not derived from object, so callers must pass the object
     * stored at that index. A sprite sheet with a negative cell is skipped.
     */
    public final void drawObject(Graphics graphics, Object object,
    		int cell, int index)
    {
    	if (types[index] == 1)
		{
			if (cell >= 0)
			{
				((SpriteSheet)object).drawCell(graphics, cell, 0, 0);
			}
			
		}
    	else if (types[index] == 0)
		{
			graphics.drawImage((Image)object, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
    	else if (types[index] == 2)
		{
    		((Drawable)object).paint(graphics);
		}
    }
    
    public void paintContent(Graphics graphics)
    {
        if (objects != null)
        {
        	drawObject(graphics, objects[0], 0, 0);
        }
    }
}
