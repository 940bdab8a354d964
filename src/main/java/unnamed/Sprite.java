/*
 * The actor: a Composite that moves by offsetX and offsetY every tick, plays frame animations and
 * carries hit boxes. bounds holds the boxes as five ints each (x, y, width, height, type); box 0 is
 * the body that the map collisions use. An animation row starts with the motion dx, dy that
 * playFrame sets, then holds four ints a frame: picture index, cell, ticks, mask of live boxes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite extends Composite {

	public int[] bounds;
	public int offsetX;
	public int offsetY;
	/* motion carried by a platform this tick */
	public int dirX;
	public int dirY;
	/* set when a non-looping animation has shown its last frame */
	public boolean ended;
	/* boxes touched this tick, five ints each; hitCount is the last index, -1 when none */
	public int[] hitboxes = new int[5 * 16];
	public int hitCount = -1;
	public int flags;

	public int[][] frames;
	public int anim;
	public int frame;
	public int frameTick;
	public boolean loop;

	public abstract void beforeTick();

	public final int getFlag(int bit) {
		return flags >>> bit & 1;
	}

	public final void setFlag(int bit, int value) {
		flags = flags & ~(1 << bit) | (value & 1) << bit;
	}

	public final void addHitbox(int x, int y, int w, int h, int type) {
		if ((hitCount + 2) * 5 <= hitboxes.length) {
			int i = ++hitCount * 5;
			hitboxes[i] = x;
			hitboxes[i + 1] = y;
			hitboxes[i + 2] = w;
			hitboxes[i + 3] = h;
			hitboxes[i + 4] = type;
		}
	}

	/* Records the other sprite's box, in world position, as touched. */
	public final void addTouch(Sprite other, int box, int type, int ownBox, int ownType) {
		addHitbox(other.x + other.bounds[box], other.y + other.bounds[box + 1],
				other.bounds[box + 2], other.bounds[box + 3], type);
	}

	/* Offsets into bounds of the boxes live in the current frame. */
	public final int[] liveBoxes() {
		int mask = frames[anim][5 + (frame << 2)];
		int[] live = new int[bounds.length / 5];
		int n = 0;
		for (int i = 0; i < live.length; i++) {
			if ((mask >> i & 1) != 0) {
				live[n++] = i * 5;
			}
		}
		int[] result = new int[n];
		System.arraycopy(live, 0, result, 0, n);
		return result;
	}

	public final void setFrames(int[][] frames) {
		this.frames = frames;
	}

	public final void playFrame(int anim, boolean loop) {
		this.anim = anim;
		this.loop = loop;
		frame = 0;
		frameTick = 0;
		ended = false;
		offsetX = frames[anim][0];
		offsetY = frames[anim][1];
	}

	public final int getCenterX() {
		return x + bounds[0] + (bounds[2] >> 1);
	}

	public final int getCenterY() {
		return y + bounds[1] + (bounds[3] >> 1);
	}

	public void update(long time) {
		beforeTick();
		hitCount = -1;
		dirX = 0;
		dirY = 0;
		translate(offsetX, offsetY);
		if (++frameTick >= frames[anim][4 + (frame << 2)]) {
			frameTick = 0;
			if (6 + (frame << 2) < frames[anim].length) {
				frame++;
			} else if (loop) {
				frame = 0;
			} else {
				ended = true;
			}
		}
	}

	public void paintContent(Graphics graphics) {
		int picture = frames[anim][2 + (frame << 2)];
		drawObject(graphics, objects[picture], frames[anim][3 + (frame << 2)], picture);
	}
}
