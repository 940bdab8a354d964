/*
 * Base for drawable objects. It holds the current and previous positions, a depth and an active
 * flag. Subclasses draw themselves in paint, and the setters here only store values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {

	public boolean active;
	public int depth;
	public int posX;
	public int posY;
	public int prevX;
	public int prevY;
	
	/**
	 * Renders the sprite.
	 * 
	 * @param g graphics context
	 */
	public abstract void paint(Graphics g);
	
	public final void setPrevPosition(int x, int y) {
		this.prevX = x;
		this.prevY = y;
	}
	
	public final void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}
	
	public final void move(int dx, int dy) {
		this.posX += dx;
		this.posY += dy;
	}
	
}
