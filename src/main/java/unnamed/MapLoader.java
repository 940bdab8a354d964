/*
 * Reads two binary resources through DataInputStream. loadSpriteDefs fills shared static tables:
 * the definitions, GameCanvas.objectPool sized to match them, GameCanvas.intPool and
 * Frame.palettes. loadSprite then turns one definition into an image or sprite sheet in the pool
 * slot of the same index, so loadSpriteDefs must run first. loadMap reads one level into this
 * object's fields, and createSprite builds a Composite from packed intPool entries.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class MapLoader
{
	public int width;
	public int height;
    
    public int background;
	
	public int boxCount;
	public int objectCount;
	public int triggerCount;
	
	public int[] spawnPoints;
	
	/**
	 * Five ints per box, objectData four per object and triggerData three per trigger, all kept
	 * flat as read.
	 */
	public int[] collisionLayer;
	public int[] objectData;
	public int[] triggerData;
	
	public Frame[] spriteDefs;
	
	/**
	 * Palette index -1 means no palette. Type 1 passes a cell count of data.length / 4, so eight
	 * shorts give two cells; type 2 passes its two stored shorts; any other type leaves the slot
	 * null.
	 */
	public final void loadSprite(int index)
	{
		switch (spriteDefs[index].type)
		{
		case 0:
			
			GameCanvas.objectPool[index] = PngLoader.loadPrefixedImage(
					new StringBuffer(String.valueOf(spriteDefs[index].name)).append(".png")
							.toString(),
					spriteDefs[index].prefix,
					spriteDefs[index].paletteIndex == -1 ? null
							: Frame.palettes[spriteDefs[index].paletteIndex]);
			break;
		case 1:
			
			GameCanvas.objectPool[index] = new SpriteSheet(PngLoader.loadPrefixedImage(
					new StringBuffer(String.valueOf(spriteDefs[index].name)).append(".png")
							.toString(),
					spriteDefs[index].prefix,
					spriteDefs[index].paletteIndex == -1 ? null
							: Frame.palettes[spriteDefs[index].paletteIndex]),
					spriteDefs[index].data, 0,
					spriteDefs[index].data.length / 4);
			break;
		case 2:
			
			GameCanvas.objectPool[index] = new SpriteSheet(PngLoader.loadPrefixedImage(
					new StringBuffer(String.valueOf(spriteDefs[index].name)).append(".png")
							.toString(),
					spriteDefs[index].prefix,
					spriteDefs[index].paletteIndex == -1 ? null
							: Frame.palettes[spriteDefs[index].paletteIndex]),
					spriteDefs[index].data[0],
					spriteDefs[index].data[1]);
			break;
		}
	}
	
	/**
	 * Format, in order: a short definition count; per definition a byte type, a UTF name, a byte
	 * prefix and a byte palette index, plus a short length and that many shorts for type 1, or
	 * exactly two shorts for type 2; then a short-counted list of ints for intPool; then a short
	 * palette count, each palette a short size and that many ints. A read failure stops silently,
	 * leaving the tables filled only as far as read.
	 */
	public final void loadSpriteDefs(String str)
	{
		DataInputStream stream = null;
		
		try
		{
			// String.class resolves the name, so a relative name would resolve against the
			// java.lang package.
			stream = new DataInputStream(".map".getClass()
					.getResourceAsStream(str));
			
			Frame.count = stream.readShort();
			spriteDefs = new Frame[Frame.count];
			GameCanvas.objectPool = new Object[Frame.count];
			
			for (int spriteIndex = 0;; spriteIndex++)
			{
				// The trailing int pool and palette sections are read once all definitions are in,
				// then the loop ends.
				if (spriteIndex >= Frame.count)
				{
					GameCanvas.intPool = new int[stream.readShort()];
					
					for (int intIndex = 0;
							intIndex < GameCanvas.intPool.length;
							intIndex++)
					{
						GameCanvas.intPool[intIndex] =
								stream.readInt();
					}
					
					Frame.palettes = new int[stream.readShort()][];
					
					for (int paletteIndex = 0;; paletteIndex++)
					{
						if (paletteIndex >= Frame.palettes.length)
						{
							break;
						}
						
						short paletteSize = stream.readShort();
						Frame.palettes[paletteIndex] =
								new int[paletteSize];
						
						for (int colorIndex = 0;; colorIndex++)
						{
							if (colorIndex >= paletteSize)
							{
								break;
							}
							
							Frame.palettes[paletteIndex][colorIndex] =
									stream.readInt();
						}
					}
					
					break;
				}
				
				spriteDefs[spriteIndex] = new Frame();
				spriteDefs[spriteIndex].type = stream.readByte();
				spriteDefs[spriteIndex].name = stream.readUTF();
				spriteDefs[spriteIndex].prefix = stream.readByte();
				spriteDefs[spriteIndex].paletteIndex = stream.readByte();
				
				switch (spriteDefs[spriteIndex].type)
				{
				case 1:
					
					short dataLength = stream.readShort();
					spriteDefs[spriteIndex].data =
							new short[dataLength];
					
					for (int dataIndex = 0;; dataIndex++)
					{
						if (dataIndex >= dataLength)
						{
							break;
						}
						
						spriteDefs[spriteIndex].data[dataIndex] =
								stream.readShort();
					}
					
					break;
				case 2:
					
					spriteDefs[spriteIndex].data = new short[2];
					spriteDefs[spriteIndex].data[0] =
							stream.readShort();
					spriteDefs[spriteIndex].data[1] =
							stream.readShort();
					break;
				}
			}
			
		}
		catch (IOException e)
		{
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	public final void loadMap(String str)
	{
		DataInputStream stream = null;
		
		try
		{
			// Any exception, including a missing resource, is printed and leaves the fields filled
			// only as far as read.
			stream = new DataInputStream(
					".map".getClass().getResourceAsStream(str));
			
			// Header: short width and height, an int background, one ignored byte, then short
			// counts of boxes, objects and triggers.
			width = stream.readShort();
			height = stream.readShort();
			
			background = stream.readInt();
			stream.readByte();
			
			boxCount = stream.readShort();
			objectCount = stream.readShort();
			triggerCount = stream.readShort();
			
			spawnPoints = new int[10];
			
			for (int pointIndex = 0;; pointIndex++)
			{
				if (pointIndex >= spawnPoints.length)
				{
					break;
				}
				
				spawnPoints[pointIndex] = stream.readInt();
			}
			
			collisionLayer = new int[boxCount * 5];
			
			// Each box is five values unpacked from three ints
			for (int boxIndex = 0;; boxIndex++)
			{
				if (boxIndex >= collisionLayer.length)
				{
					break;
				}
				
				// Values 0, 1 and 2 are signed halves, but value 3 is word1's unsigned low half;
				// word1 = 0xFFFF8000 gives -1 and 32768. With the loop's own increment, each pass
				// advances five slots.
				int word0 = stream.readInt();
				collisionLayer[boxIndex] = word0 >> 16;
				collisionLayer[boxIndex + 1] = word0 << 16 >> 16;
				
				int word1 = stream.readInt();
				collisionLayer[boxIndex + 2] = word1 >> 16;
				collisionLayer[boxIndex + 3] = word1 & 0xFFFF;
				
				collisionLayer[boxIndex + 4] = stream.readInt();
				boxIndex += 4;
			}
			
			objectData = new int[objectCount * 4];
			
			for (int objectIndex = 0;; objectIndex++)
			{
				if (objectIndex >= objectData.length)
				{
					break;
				}
				
				objectData[objectIndex] = stream.readInt();
			}
			
			triggerData = new int[triggerCount * 3];
			
			for (int triggerIndex = 0;; triggerIndex++)
			{
				if (triggerIndex >= triggerData.length)
				{
					break;
				}
				
				triggerData[triggerIndex] = stream.readInt();
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	public static Composite createSprite(int x, int y,
			int boxWidth, int boxHeight, int depth, int type,
			int param1, int param2)
	{
		Object object = null;
		Composite composite;
		(composite = new Composite()).setPosition(x, y);
		composite.setSize(boxWidth, boxHeight);
		composite.depth = depth;
		
		switch (type)
		{
			case 0:
			{
				// param2's low ten bits choose an intPool entry, which packs an objectPool index
				// in bits 0 to 9, a frame in bits 10 to 19 and a mode in bits 20 and 21; 0x100C05
				// gives index 5, frame 3, mode 1.
				int objIndex = GameCanvas.intPool[param2 & 0x3FF] & 0x3FF;
				
				int mode;
				// Mode 0 shares the pool object, mode 1 wraps one sheet frame, and modes 2 and 3
				// leave the object null.
				if ((mode = GameCanvas.intPool[param2 & 0x3FF] >>> 20 & 3) == 0)
				{
					object = GameCanvas.objectPool[objIndex];
				}
				else if (mode == 1)
				{
					int frameIndex =
							GameCanvas.intPool[param2 & 0x3FF] >>> 10 & 0x3FF;
					
					object = new TileSprite(
							(SpriteSheet)GameCanvas.objectPool[objIndex],
							frameIndex);
				}
				
				break;
			}
			case 1:
				object = new ColorRect(param2 & 0xFFFFFF, boxWidth, boxHeight);
				break;
			case 2:
			{
				int objIndex = GameCanvas.intPool[param2 & 0x3FF] & 0x3FF;
				int cell = GameCanvas.intPool[param2 & 0x3FF] >>> 10 & 0x3FF;
				
				object = new TiledImage(GameCanvas.objectPool[objIndex],
						param1 & 0xFF, param1 >>> 8 & 0xFF, cell);
				break;
			}
		}
		
		// An unknown type leaves object null, which gets type -1 and draws nothing.
		composite.setObject(object);
		return composite;
	}
}
