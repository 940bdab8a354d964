/*
 * Fills a repeatX by repeatY grid with copies of a whole Image or of one SpriteSheet cell,
 * stepping by the tile size. drawMode packs the source kind in its high 16 bits (1 image, 2 sheet)
 * and the cell index in its low 16 bits.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledImage extends Drawable {
  public int repeatX;
  public int repeatY;

  public int tileWidth;
  public int tileHeight;

  public int drawMode;

  public SpriteSheet spriteSheet;
  public Image image;

  public TiledImage(Object source, int repeatHorizontal, int repeatVertical, int tileIndex) {
    repeatX = repeatHorizontal;
    repeatY = repeatVertical;
    if (source instanceof Image) {
      drawMode = 65536;
      image = (Image) source;
      tileWidth = image.getWidth();
      tileHeight = image.getHeight();
    } else if (source instanceof SpriteSheet) {
      drawMode = 131072;
      spriteSheet = (SpriteSheet) source;
      // The cell value splits into width (bits 16-31) and height (low 16 bits).
      tileWidth = (int) (spriteSheet.getCell(tileIndex) >> 16) & 65535;
      tileHeight = (int) spriteSheet.getCell(tileIndex) & 65535;
      drawMode |= tileIndex & 65535;
    }
  }

  public final void paint(Graphics graphics) {
    int cell = 0;
    // A source of any other type leaves drawMode 0, so nothing is drawn.
    switch ((drawMode >> 16)) {
      case 1:
        for (int xi = 0; xi < repeatX; xi++) {
          for (int yi = 0; yi < repeatY; yi++) {
            graphics.drawImage(image, x + (xi * tileWidth), y + (yi * tileHeight), Graphics.TOP | Graphics.LEFT);
          }
        }
        return;
      case 2:
        cell = drawMode & 65535;
        for (int xi = 0; xi < repeatX; xi++) {
          for (int yi = 0; yi < repeatY; yi++) {
            spriteSheet.drawCell(graphics, cell, x + (xi * tileWidth), y + (yi * tileHeight));
          }
        }
        return;
    }
  }
}
