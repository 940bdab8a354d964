/*
 * Splits text into lines that fit width, using the font's character widths. computeBreaks records
 * each line's start plus the text length as a final entry, and splitLines cuts between consecutive
 * entries. The constructor derives the page metrics: a 14 pixel font with spacing 2 and height 100
 * gives a line height of 16 and 6 lines per page.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextLayout
{
	public int width;
	public int height;
	
	public int lineSpacing;
	public int lineHeight;
	
	public int totalHeight;
	public int linesPerPage;
	
	public int wrapMode;
	
	public Vector breaks;
	public String[] lines;
	
	public Font font;
	
	// The last zero-based page, as the footer and the page keys read it
	public final int getPageCount()
	{
		// With 25 lines at 10 per page this is 24 / 10 = 2. If height fits no line, linesPerPage
		// is zero and this throws.
		return (lines.length - 1) / linesPerPage;
	}
	
	public TextLayout(String text, int width, int height,
			int lineSpacing, Font font, int wrapMode)
	{
		this.width = width;
		this.height = height;
		
		this.lineSpacing = lineSpacing;
		this.wrapMode = wrapMode;
		
		this.font = font;
		breaks = computeBreaks(text);
		splitLines(text);
		
		lineHeight = this.font.getHeight() + this.lineSpacing;
		totalHeight = lineHeight * lines.length;
		linesPerPage = this.height / lineHeight;
	}
	
	private void splitLines(String text)
	{
		lines = new String[breaks.size() - 1];
		
		for (int i = breaks.size() - 2; i >= 0; i--)
		{
			String shortLine = text.substring(
					((Integer)breaks.elementAt(i)).intValue(),
					((Integer)breaks.elementAt(i + 1))
							.intValue() - 1);
			
			String line = text.substring(
					((Integer)breaks.elementAt(i)).intValue(),
					((Integer)breaks.elementAt(i + 1)).intValue());
			
			// A two-character line that starts with a space is cut to that space; otherwise a
			// trailing '~' is dropped.
			if (!shortLine.equals(" "))
			{
				if (line.endsWith("~"))
				{
					line = line.substring(0, line.length() - 1);
				}
				
				lines[i] = line;
			}
			else
			{
				lines[i] = shortLine;
			}
		}
	}
	
	// '~' marks a forced line break
	private Vector computeBreaks(String text)
	{
		Vector vector = new Vector();
		int pos = 0;
		int length = text.length();
		int maxWidth = width;
		
		while (pos < length)
		{
			vector.addElement(new Integer(pos));
			int lineStart = pos;
			int lineWidth;
			
			// Widths add up until they reach width, leaving pos one past the character that
			// reached it.
			for (lineWidth = 0;
					lineWidth < maxWidth && pos < length
							&& text.charAt(pos) != '~';
					pos++)
			{
				lineWidth += font.charWidth(text.charAt(pos));
			}
			
			if (lineWidth >= maxWidth)
			{
				int breakAt;
				
				switch (wrapMode)
				{
				// Breaks after the last space, keeping the space on this line; with no space, the
				// overflowing character starts the next line.
				case 1:
					
					pos--;
					
					for (breakAt = pos;
							breakAt > lineStart
									&& text.charAt(breakAt) != ' ';
							breakAt--)
					{
					}
					
					if (breakAt > lineStart)
					{
						pos = breakAt + 1;
					}
					
					break;
				
				// Steps back over punctuation so the character before it moves down too, so no
				// line starts with punctuation.
				case 0:
					
					pos--;
					
					for (breakAt = pos;
							breakAt > lineStart
									&& isPunctuation(text.charAt(breakAt));
							breakAt--)
					{
					}
					
					if (breakAt > lineStart)
					{
						pos = breakAt;
					}
					
					break;
				}
				
			}
			else
			{
				// No overflow means the text ended or a '~' stopped the scan; stepping past it
				// leaves the '~' at the end of this line.
				pos++;
			}
		}
		
		vector.addElement(new Integer(length));
		return vector;
	}

	public static final char[] punctuation = new char[] { ',', '.',
			'?', '!', '，', '．', '？', '！', '”', '。' };
	
	private static boolean isPunctuation(char c)
	{
		for (int i = 0; i < punctuation.length; i++)
		{
			if (c == punctuation[i])
			{
				return true;
			}
		}
		
		return false;
	}
	
}
