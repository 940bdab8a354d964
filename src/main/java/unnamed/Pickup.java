/*
 * Collectible drawn from a shared six-image table indexed by type, so type must be 0 to 5 and
 * loadImages must run first. Each update bobs it and tests overlap with the player. On contact,
 * type 0 resets food and types 1 to 5 add a coin; either way it is marked taken, adds 5 to the
 * score and spawns an effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Pickup extends Node
{
	public int type;
	public boolean taken;
	
	public int age;
    
	public static Image[] frames;
	
	public static void loadImages()
	{
		frames = new Image[6];
		
		for (int i = 0; i < 6; i++)
		{
			frames[i] =
					PngLoader.loadImage(
							new StringBuffer("/res/it0").append(i)
									.append(".png").toString());
		}
	}
	
	public Pickup(int startX, int startY, int type)
	{
		x = startX;
		y = startY;
		this.type = type;
		setSize(16, 18);
	}
	
	public final void update(long time)
	{
		age++;
		// age is raised first, so ages 1, 2, 3 move by 0, +1, -1, a net drift of zero.
		y += age % 3 - 1;
		collect();
	}
	
	public final void paint(Graphics graphics)
	{
		if (visible)
		{
			graphics.drawImage(frames[type], x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	private void collect()
	{
		if (touchesPlayer())
		{
			switch (type)
			{
			case 0:
				
				Player.resetFood();
				break;
			
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				
				Player.addCoin();
				break;
			}
			
			taken = true;
			Player.score += 5;
			GameScreen.addEffect(x, y);
		}
	}
	
	private boolean touchesPlayer()
	{
		// The pickup's box is widened 8 pixels left and 2 up; its right and bottom edges stay put.
		return GameCanvas.rectsOverlap(GameScreen.player.x,
				GameScreen.player.y, GameScreen.player.boxWidth,
				GameScreen.player.boxHeight, x - 8, y - 2,
				boxWidth + 8, boxHeight + 2);
	}
}
