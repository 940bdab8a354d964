/*
 * Sets up enemies from spriteTable by kind, and each tick reacts to the player by kind. Kind 0 is
 * stomped when the player lands on it from above: it bounces the player through
 * Player.jumpPending, then plays a one-shot animation before looping again. Kind 1 plays a frame
 * on contact and asks the canvas for the level-clear state once that frame ends. Kind 2 records
 * GameScreen.stepIndex as the next stage on first contact. beforeTick runs the interaction check
 * before the phase update.
 */
package unnamed;

import mk3.MK3Midlet;

public final class Enemy extends Sprite {
  public int kind;
  public int phase;
  public boolean hitPending;

  /**
   * This table must be filled before any Enemy is built, and it is indexed by kind.
   */
  public static ActorData[] spriteTable;

  public Enemy(int kind, int x, int y, int depth) {
    this.kind = kind;
    setPosition(x, y);

    this.depth = depth;
    setObjects(spriteTable[kind].images);
    bounds = spriteTable[kind].intValues;
    setFrames(spriteTable[kind].pathTable);
    setSize(bounds[2], bounds[3]);

    playFrame(0, true);

    hitPending = false;
    phase = 0;
  }

  public final void beforeTick() {
    checkInteraction();
    switch (kind) {
      case 0:
        switch (phase) {
          case 0:
            // hitPending is set by checkInteraction earlier in the same tick; phase 1 waits for
            // the one-shot animation to end.
            if (hitPending) {
              playFrame(1, false);
              phase = 1;
              hitPending = false;
            }
            return;
          case 1:
            if (ended) {
              playFrame(0, true);
              phase = 0;
            }
            return;
        }
        return;
    }
  }

  private void checkInteraction() {
    switch (kind) {
      case 0:
        // Player lands on the enemy: collisionSide reports a stomp while the player is
        // falling and the player's bottom is above the enemy's top.
        if (GameCanvas.collisionSide(GameScreen.player.offsetX, GameScreen.player.offsetY,
                                     GameScreen.player.x, GameScreen.player.y, GameScreen.player.boxWidth, GameScreen.player.boxHeight,
                                     x, y, boxWidth, boxHeight) == 0
            && GameScreen.player.offsetY >= 0
            && GameScreen.player.y + GameScreen.player.offsetY < y) {
          Player.jumpPending = true;
          hitPending = true;
          playFrame(0, false);
        }
        return;
      case 1:
        if (phase == 0 && GameCanvas.overlaps(GameScreen.player, this)) {
          phase = 1;
          playFrame(1, false);
          return;
        }
        if (phase == 1 && ended) {
          playFrame(1, true);
          MK3Midlet.canvas.setState(GameScreen.STATE_LEVEL_CLEAR, 0);
          return;
        }
        return;
      case 2:
        if (phase == 0 && GameCanvas.overlaps(GameScreen.player, this)) {
          phase = 1;
          playFrame(1, true);
          // Phase is never reset here, so this records the stage only once per enemy.
          GameScreen.nextStage = GameScreen.stepIndex;
        }
        return;
    }
  }
}
