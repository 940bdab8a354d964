/*
 * Sprite built from a shared ActorData template chosen by kind. The constructor copies in its
 * images, bounds and frame table. beforeTick runs a per-instance timeline: kind 0 launches on tick
 * 0, then its offsets decay. Once both offsets are zero before tick 28, the counter jumps to 28
 * and frame 1 plays, and after tick 32 flag 5 is set.
 */
package unnamed;

public final class Jumper extends Sprite
{
	/**
	 * Must be filled before any Jumper is built, since kind indexes it directly.
	 */
	public static ActorData[] templates;
	
	public int kind;
	
	public int dir;
	
	public int tickCount;
	
	public Jumper(int kind, int x, int y, int depth, int dir)
	{
		this.kind = kind;
		this.dir = dir;
		
		setPosition(x, y);
		this.depth = depth;
		setObjects(templates[kind].images);
		
		bounds = templates[kind].intValues;
		
		setFrames(templates[kind].pathTable);
		setSize(bounds[2], bounds[3]);
		playFrame(0, true);
	}
	
	public final void beforeTick()
	{
		switch (kind)
		{
		case 0:
			
			if (tickCount < 0)
			{
				break;
			}
			
			if (getFlag(16) == 1)
			{
				offsetY += 4;
				
				if (offsetY > 12)
				{
					offsetY = 12;
				}
				
			}
			else if (offsetY != 0)
			{
				// A bounce: an offset of 12 becomes -7 here, and if flag 16 is still clear on the
				// next tick, -7 gives max(-12, 0) = 0, so motion stops after one rebound.
				offsetY -= 5;
				offsetY = GameCanvas.max(offsetY, 0);
				offsetY = -offsetY;
			}
			
			if (getFlag(10) == 1 || getFlag(11) == 1)
			{
				offsetX = -offsetX;
				setFlag(10, 0);
				setFlag(11, 0);
			}
			
			// Horizontal speed moves one unit toward zero on every seventh tick.
			if (offsetX != 0 && tickCount % 7 == 0)
			{
				offsetX = offsetX > 0 ? offsetX - 1 : offsetX + 1;
			}
			
			// The launch values are set after the checks above, so tick 0 is never taken as at
			// rest by the check below.
			if (tickCount == 0)
			{
				offsetX = dir == 0 ? -6 : 6;
				offsetY = -18;
			}
			
			break;
		}
		
		if (offsetX == 0 && offsetY == 0 && tickCount < 28)
		{
			tickCount = 28;
			playFrame(1, true);
		}
		
		if (tickCount > 32)
		{
			setFlag(5, 1);
		}
		
		tickCount++;
	}
}
