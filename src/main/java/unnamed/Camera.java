/*
 * Keeps a viewport rectangle inside a world area. followTarget centres it on a drawable, with an
 * optional lead offset and a per-call step cap, then clamps it. paint sets translation and clip so
 * that later drawing uses world coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Camera extends Drawable {
  public int areaX;
  public int areaY;
  public int areaWidth;
  public int areaHeight;
  public int smoothing;
  public int offset;

  public final void paint(Graphics graphics) {
    // Subtracting the current translation makes this an absolute translate to (-x, -y).
    graphics.translate(-this.x - graphics.getTranslateX(), -this.y - graphics.getTranslateY());
    graphics.setClip(this.x, this.y, this.boxWidth, this.boxHeight);
  }

  public final void setArea(int x, int y, int w, int h) {
    areaX = x;
    areaY = y;
    areaWidth = w;
    areaHeight = h;
    clampPosition();
  }

  public final void followTarget(Drawable target, int mode) {
    moveTowards(target.x, target.y, target.boxWidth, target.boxHeight, mode);
  }

  private void moveTowards(int tx, int ty, int tw, int th, int mode) {
    // For example, a 176-wide view and a 16-wide target give offX 80, which centres the target.
    int offX = (boxWidth - tw) >> 1;
    int offY = (boxHeight - th) >> 1;
    switch (mode) {
      case 4: offX += offset; break;
      case 8: offX -= offset; break;
      case 16: offY += offset; break;
      case 32: offY -= offset; break;
    }
    int dx = tx - offX - x;
    int dy = ty - offY - y;
    // With smoothing 4, a dx of 10 becomes 4, so the view catches up over several calls.
    if (smoothing > 0) {
      dx = GameCanvas.max(-smoothing, GameCanvas.min(dx, smoothing));
      dy = GameCanvas.max(-smoothing, GameCanvas.min(dy, smoothing));
    }
    x += dx;
    y += dy;
    clampPosition();
  }

  private void clampPosition() {
    x = clampAxis(x, boxWidth, areaX, areaWidth);
    y = clampAxis(y, boxHeight, areaY, areaHeight);
  }

  private static int clampAxis(int pos, int size, int start, int span) {
    // A view larger than the area is centred over it: size 200 and span 160 give start - 20.
    if (size > span) {
      return start - ((size - span) >> 1);
    }
    int posEnd = pos + size;
    int areaEnd = start + span;
    if (pos < start) {
      return start;
    }
    if (posEnd > areaEnd) {
      return areaEnd - size;
    }
    return pos;
  }
}
