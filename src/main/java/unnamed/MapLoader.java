package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class MapLoader
{
	public int cols;
	public int rows;
    
    public int version;
	
	public int quadCount;
	public int spriteCount;
	public int polyCount;
	
	public int[] palette;
	
	public int[] quads;
	public int[] sprites;
	public int[] polys;
	
	public Frame[] spriteDefs;
	
	public final void loadSprite(int index)
	{
		switch (spriteDefs[index].offsetX)
		{
		case 0:
			
			GameCanvas.objectPool[index] = PngLoader.loadPrefixedImage(
					new StringBuffer(String.valueOf(spriteDefs[index].label)).append(".png")
							.toString(),
					spriteDefs[index].offsetY,
					spriteDefs[index].duration == -1 ? null
							: Frame.palette[spriteDefs[index].duration]);
			break;
		case 1:
			
			GameCanvas.objectPool[index] = new SpriteSheet(PngLoader.loadPrefixedImage(
					new StringBuffer(String.valueOf(spriteDefs[index].label)).append(".png")
							.toString(),
					spriteDefs[index].offsetY,
					spriteDefs[index].duration == -1 ? null
							: Frame.palette[spriteDefs[index].duration]),
					spriteDefs[index].data, 0,
					spriteDefs[index].data.length / 4);
			break;
		case 2:
			
			GameCanvas.objectPool[index] = new SpriteSheet(PngLoader.loadPrefixedImage(
					new StringBuffer(String.valueOf(spriteDefs[index].label)).append(".png")
							.toString(),
					spriteDefs[index].offsetY,
					spriteDefs[index].duration == -1 ? null
							: Frame.palette[spriteDefs[index].duration]),
					spriteDefs[index].data[0],
					spriteDefs[index].data[1]);
			break;
		}
	}
	
	public final void loadSpriteDefs(String str)
	{
		DataInputStream stream = null;
		
		try
		{
			stream = new DataInputStream(".map".getClass()
					.getResourceAsStream(str));
			
			Frame.count = stream.readShort();
			spriteDefs = new Frame[Frame.count];
			GameCanvas.objectPool = new Object[Frame.count];
			
			for (int spriteIndex = 0;; spriteIndex++)
			{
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
					
					Frame.palette = new int[stream.readShort()][];
					
					for (int paletteIndex = 0;; paletteIndex++)
					{
						if (paletteIndex >= Frame.palette.length)
						{
							break;
						}
						
						short paletteSize = stream.readShort();
						Frame.palette[paletteIndex] =
								new int[paletteSize];
						
						for (int colorIndex = 0;; colorIndex++)
						{
							if (colorIndex >= paletteSize)
							{
								break;
							}
							
							Frame.palette[paletteIndex][colorIndex] =
									stream.readInt();
						}
					}
					
					break;
				}
				
				spriteDefs[spriteIndex] = new Frame();
				spriteDefs[spriteIndex].offsetX = stream.readByte();
				spriteDefs[spriteIndex].label = stream.readUTF();
				spriteDefs[spriteIndex].offsetY = stream.readByte();
				spriteDefs[spriteIndex].duration = stream.readByte();
				
				switch (spriteDefs[spriteIndex].offsetX)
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
			stream = new DataInputStream(
					".map".getClass().getResourceAsStream(str));
			
			cols = stream.readShort();
			rows = stream.readShort();
			
			version = stream.readInt();
			stream.readByte();
			
			quadCount = stream.readShort();
			spriteCount = stream.readShort();
			polyCount = stream.readShort();
			
			palette = new int[10];
			
			for (int paletteIndex = 0;; paletteIndex++)
			{
				if (paletteIndex >= palette.length)
				{
					break;
				}
				
				palette[paletteIndex] = stream.readInt();
			}
			
			quads = new int[quadCount * 5];
			
			// Each quad is five values unpacked from three ints
			for (int quadIndex = 0;; quadIndex++)
			{
				if (quadIndex >= quads.length)
				{
					break;
				}
				
				int word0 = stream.readInt();
				quads[quadIndex] = word0 >> 16;
				quads[quadIndex + 1] = word0 << 16 >> 16;
				
				int word1 = stream.readInt();
				quads[quadIndex + 2] = word1 >> 16;
				quads[quadIndex + 3] = word1 & 0xFFFF;
				
				quads[quadIndex + 4] = stream.readInt();
				quadIndex += 4;
			}
			
			sprites = new int[spriteCount * 4];
			
			for (int spriteIndex = 0;; spriteIndex++)
			{
				if (spriteIndex >= sprites.length)
				{
					break;
				}
				
				sprites[spriteIndex] = stream.readInt();
			}
			
			polys = new int[polyCount * 3];
			
			for (int polyIndex = 0;; polyIndex++)
			{
				if (polyIndex >= polys.length)
				{
					break;
				}
				
				polys[polyIndex] = stream.readInt();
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
				int objIndex = GameCanvas.intPool[param2 & 0x3FF] & 0x3FF;
				
				int mode;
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
		
		composite.setObject(object);
		return composite;
	}
}
