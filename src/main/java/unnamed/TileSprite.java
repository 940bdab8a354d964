/*
 * Draws one SpriteSheet cell, chosen by frameIndex, at the drawable's position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileSprite extends Drawable {
  public int frameIndex;
  public SpriteSheet tiles;

  public TileSprite(SpriteSheet tiles, int frameIndex) {
    this.tiles = tiles;
    this.frameIndex = frameIndex;
  }

  public final void paint(Graphics graphics) {
    tiles.drawCell(graphics, this.frameIndex, this.x, this.y);
  }
}
