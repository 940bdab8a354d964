/*
 * Background thread showing /l/0.png to /l/3.png in turn, each centred on black. After an image
 * appears, skipTimer restarts at 0 and 100 ms sleeps repeat until it passes 8, about 0.9 s; a key,
 * a pointer press or hiding sets it to 100, ending the wait after the current sleep. A missing
 * image costs one sleep, since the counter is not reset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends BaseCanvas implements Runnable
{
	
	public int imageIndex = 0;
	public Image image;
	public int skipTimer = 0;
	
	private static void sleep(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (Exception e)
		{
		}
	}
	
	public final void hideNotify()
	{
		skipTimer = 100;
	}
	
	public final void keyPressed(int key)
	{
		hideNotify();
		
	}
	
	public final void paint(Graphics graphics)
	{
		if (image != null)
		{
			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, 1000, 1000);
			graphics.drawImage(image, getWidth() / 2,
					(getHeight() - image.getHeight()) / 2,
					Graphics.HCENTER | Graphics.TOP);
		}
	}
	
	public final void pointerPressed(int x, int y)
	{
		hideNotify();
		
	}
	
	public final void run()
	{
		do
		{
			try
			{
				image = Image.createImage(new StringBuffer(
						"/l/").append(imageIndex++).append(".png")
						.toString());
			}
			catch (Exception e)
			{
			}
			
			if (image != null)
			{
				repaint();
				serviceRepaints();
				skipTimer = 0;
			}
			
			do
			{
				sleep(100);
			}
			while (++skipTimer <= 8);
			
			image = null;
		}
		while (imageIndex < 4);
	}
}
