/*
 * Runs the player as a state machine: 0 stand, 1 walk, 2 jump, 3 charge, 4 release, 5 take-off, 6
 * hit, 7 dead. handleKey turns presses (phase 1) and releases (phase 2) into state changes. Once
 * per tick, beforeTick counts down time, drains food (which picks one of three animation sets
 * through characterType), handles map triggers and enemy bounces, adds downward motion, eases the
 * shown ground levels and clamps to the map. Most counters are static and shared with enemies and
 * the game screen.
 */
package unnamed;

import mk3.MK3Midlet;

public final class Player extends Sprite {
  public int age;

  public static int food;
  public static int kills;

  public int characterType;
  public int nextTick;
  public static int levelCoins;
  public static int coins;
  public static int score;

  public static int timeLeft;
  public static int frameCounter;
  public static int chargeTime;
  public static boolean waiting;
  public static boolean jumpPending;
  public static int cooldownUntil;

  public static int lives;

  public static boolean airFireUsed;
  public int jumpOffset;
  public int state;
  public int direction;
  public int pendingDir = -1;

  public int groundY;
  public static int shownGroundY;
  public static int shownBase;
  public static int tileRows;

  public int velX;
  public int velY;

  public final void start() {
    initState();
  }

  public final void setupPose(int poseIndex) {
    setObjects(GameScreen.actorData.images);
    bounds = GameScreen.actorData.intValues;
    setFrames(GameScreen.actorData.pathTable);

    setSize(bounds[2], bounds[3]);
    depth = 80;
    goIdle();
  }

  public final void initState() {
    lives = 3;
    timeLeft = 999;

    // This uses 24-pixel rows, so 10 rows give 240; the shown values later ease down toward
    // groundY.
    groundY = tileRows * 24;
    shownGroundY = groundY;
    shownBase = groundY;

    setupPose(characterType);
  }

  public final void setState(int s, int dir, int mode, int anim) {
    dir &= 0xFF;
    // A call that changes nothing leaves the running animation and velocity untouched.
    if (this.state != s || direction != dir || characterType != anim) {
      // Offsets are captured before playFrame: mode bit 1 restores offsetX and bit 2 restores
      // offsetY, so mode 3 keeps both.
      int savedX = offsetX;
      int savedY = offsetY;
      switch (s) {
        case 0: // Stand
          playFrame(GameTables.standFrames[anim] + dir, true);
          break;
        case 1: // Walk
          playFrame(GameTables.walkFrames[anim] + dir, true);
          break;
        case 2: // Jump
          playFrame(GameTables.jumpFrames[anim] + dir, true);
          break;
        case 3: // Charge
          playFrame(GameTables.chargeFrames[anim] + dir, true);
          break;
        case 4: // Release
          playFrame(GameTables.releaseFrames[anim] + dir, true);
          break;
        case 5: // Jump take-off
          playFrame(GameTables.takeOffFrames[anim] + dir, false);
          break;
        case 6: // Hit / attack reaction
          // The hit frames start only from stand, jump or release, though the state still becomes
          // 6.
          switch (state) {
            case 0: case 2: case 4:
              playFrame(GameTables.hitFrames[anim] + dir, false);
              break;
          }
          break;
        case 7: // Dead / finished
          playFrame(36, true);
          GameScreen.saveHighScore();
          break;
        default:
          break;
      }
      this.state = s;
      direction = dir;
      characterType = anim;
      velY = 0;
      velX = 0;
      if ((mode & 1) != 0) {
        offsetX = savedX;
      }
      if ((mode & 2) != 0) {
        offsetY = savedY;
      }
    }
  }

  public final void beforeTick() {
    // Outside state 7, running out of time switches to state 7 and ends this tick early.
    if (state != 7 && tickClock()) {
      return;
    }

    updateFatigue();
    checkTriggers();
    applyPendingJump();

    // Outside state 6, offsetY grows by 4 per tick up to 12; from -18 it reaches 2 after 5 ticks,
    // which enters release.
    if (getFlag(16) == 1 && state != 6) {
      offsetY += 4;
      if (offsetY > 12 && state != 7) {
        offsetY = 12;
      }
      if (offsetY >= 0 && state != 6 && state != 3 && state != 7) {
        setState(4, direction, 1, characterType);
      }
    }

    if (age > nextTick) {
      checkHurt();
    }

    switch (state) {
      case 3: { // Charge
        if (getFlag(16) != 0) {
          chargeTime++;
          // Charging ends after the per-type limit, going to jump while offsetY is negative and to
          // release otherwise.
          if (chargeTime > GameTables.chargeLimits[characterType]) {
            setState(offsetY < 0 ? 2 : 4, direction, 3, characterType);
            waiting = false;
          } else {
            offsetY += GameTables.chargeSteps[characterType];
          }
        } else {
          goIdle();
        }
        break;
      }
      case 4: { // Release / land
        if (getFlag(16) != 0) {
          // waiting, set by a held jump key, turns release back into charge.
          if (waiting) {
            setState(3, direction, 3, characterType);
          }
        } else {
          goIdle();
        }
        break;
      }
      case 5: { // Jump take-off
        if (ended) {
          setState(2, direction, 0, characterType);
          offsetY = -18;
          offsetX = jumpOffset;
          pendingDir = -1;
          jumpOffset = 0;
        }
        break;
      }
      case 6: { // Hit reaction
        if (ended) {
          goIdle();
        }
        break;
      }
      case 7: { // Dead
        // State 7 asks the canvas once for the player-dead screen and skips movement for that
        // tick.
        if (GameScreen.currentState != GameScreen.STATE_PLAYER_DEAD) {
          MK3Midlet.canvas.setState(GameScreen.STATE_PLAYER_DEAD, 0);
          return;
        }
        break;
      }
    }

    // Apply velocity and move actor.
    offsetX += velX;
    offsetY += velY;

    // Flag 17 is cleared each tick, so checkHurt only reacts if the flag is set again before its
    // next check.
    setFlag(17, 0);

    // Both values only move down toward groundY without overshooting; 100 toward 90 takes 3 ticks
    // at 4 per tick.
    if (groundY < shownGroundY) {
      shownGroundY -= 4;
      if (shownGroundY < groundY) {
        shownGroundY = groundY;
      }
    }

    if (groundY < shownBase) {
      shownBase -= 2;
      if (shownBase < groundY) {
        shownBase = groundY;
      }
    }

    if (state != 7) {
      // Clamp to map width/height.
      if (x < 0 || x + bounds[0] + bounds[2] > MK3Midlet.canvas.mapLoader.width) {
        x = x < 0 ? 0 : MK3Midlet.canvas.mapLoader.width - bounds[0] - bounds[2];
      }
      if (y < 0 || y + bounds[1] + bounds[3] > MK3Midlet.canvas.mapLoader.height) {
        y = y < 0 ? 0 : MK3Midlet.canvas.mapLoader.height - bounds[1] - bounds[3];
      }
    }
    age++;
  }

  public final int handleKey(int phase, int key) {
    if (phase == 1) {
      switch (key) {
        case 0:
        case 1: { // Move
          int dir = (key == 0) ? 0 : 1;
          pendingDir = dir;
          switch (state) {
            case 0: // Stand
              setState(1, pendingDir, 0, characterType);
              break;
            case 4: // Airborne move animation
              setState(4, pendingDir, 2, characterType);
              offsetX = pendingDir == 0 ? -6 : 6;
              break;
            case 2: // Jump
              setState(2, pendingDir, 2, characterType);
              offsetX = pendingDir == 0 ? -6 : 6;
              break;
          }
          break;
        }
        case 2:
        case 4:
        case 5: { // Jump
          // Inside the window set by a bounce, a jump gives a stronger -30 boost. A bounce at age
          // 100 sets 103, and one boost drops it to 100, which closes the window.
          if (cooldownUntil > age) {
            pendingDir = key == 2 ? direction : (key == 4 ? 0 : 1);
            jumpOffset = key == 2 ? 0 : (key == 4 ? -6 : 6);
            offsetY = -30;
            offsetX = jumpOffset;
            cooldownUntil -= 3;
          } else if (state == 0) {
            pendingDir = key == 2 ? direction : (key == 4 ? 0 : 1);
            jumpOffset = key == 2 ? 0 : (key == 4 ? -6 : 6);
            setState(5, pendingDir, 0, characterType);
            waiting = true;
          } else if (state == 4 || state == 2) {
            waiting = true;
          }
          break;
        }
        case 6: {
          switch (state) {
            case 0: // Stand
              setState(6, direction, 0, characterType);
              break;
            case 2: // Jump
            case 4: // Falling/landing
              // Only one air hit is allowed per jump; goIdle and a bounce clear the flag.
              if (!airFireUsed) {
                setState(6, direction, 0, characterType);
                airFireUsed = true;
              }
              break;
          }
          break;
        }
      }
    } else if (phase == 2) {
      // On release, walk returns to stand and charge goes to release.
      pendingDir = -1;
      waiting = false;
      switch (state) {
        case 1: // Walk
          setState(0, direction, 0, characterType);
          break;
        case 3: // Charge
          setState(4, direction, 3, characterType);
          break;
      }
    }
    return 0;
  }

  private void applyPendingJump() {
    // A stomped enemy sets jumpPending; the bounce also re-arms the air hit and clears charge.
    if (jumpPending) {
      setState(2, direction, 1, characterType);
      offsetY = -16;
      jumpPending = false;
      cooldownUntil = age + 3;
      airFireUsed = false;
      chargeTime = 0;
    }
  }

  private void checkTriggers() {
    // The scan runs up to hitCount inclusive, in steps of 5 ints, and the first marker wins. For
    // marker 250, bits 8-15 give stepIndex and bits 16-23 are doubled before being passed on.
    for (int i = 0; i <= hitCount; i++) {
      if ((hitboxes[i * 5 + 4] & 0xFF) == 250) {
        GameScreen.stepIndex = (hitboxes[i * 5 + 4] >> 8) & 0xFF;
        MK3Midlet.canvas.setState(GameScreen.STATE_LOAD_LEVEL, ((hitboxes[i * 5 + 4] >> 16) & 0xFF) << 1);
        return;
      }
      if ((hitboxes[i * 5 + 4] & 0xFF) == 251) {
        MK3Midlet.canvas.setState(GameScreen.STATE_LEVEL_CLEAR, 0);
        return;
      }
    }
  }

  public final void reset() {
    food = 0;
    characterType = 0;
    chargeTime = 0;
    cooldownUntil = 0;
    waiting = false;
    jumpPending = false;
    pendingDir = -1;
    timeLeft = GameTables.timeLimits[GameScreen.levelIndex];
    setState(0, 1, 0, 0);
  }

  private void checkHurt() {
    if (getFlag(17) == 1) {
      setState(7, 0, 0, characterType);
    }
  }

  private void goIdle() {
    if (getFlag(16) == 0) {
      if (pendingDir == -1) {
        setState(0, direction, 0, characterType);
      } else {
        setState(1, pendingDir == 0 ? 0 : 1, 0, characterType);
      }
      airFireUsed = false;
      chargeTime = 0;
    } else {
      setState(4, direction, 3, characterType);
    }
  }

  private boolean tickClock() {
    // The counter cycles 0 to 8, so 999 time units last 8991 ticks.
    frameCounter = ++frameCounter % 9;
    if (frameCounter == 0) {
      timeLeft--;
    }
    if (timeLeft <= 0) {
      setState(7, 0, 0, characterType);
      return true;
    }
    return false;
  }

  private void updateFatigue() {
    food = GameCanvas.max(0, --food);
    // getFood divides by 5, so raw 400 or more gives type 2 and 250 to 399 gives type 1; mode 3
    // keeps the offsets when switching.
    int level = getFood() >= 80 ? 2 : (getFood() >= 50 ? 1 : 0);
    if (characterType != level) {
      setState(state, direction, 3, level);
    }
  }

  public static int getFood() {
    return food / 5;
  }

  public static void addCoin() {
    // Every 100 coins gives a life, up to 9, then the count restarts.
    if (++coins == 100) {
      if (lives < 9) {
        lives++;
        GameScreen.headIconEnd = GameScreen.m_iStateTimer + 16;
      }
      coins = 0;
    }
    levelCoins++;
  }

  public static void eat() {
    // Food at 500 or more is left alone, so the 650 set by resetFood is not lowered.
    if (food < 500) {
      food = GameCanvas.min(food + 50, 500);
    }
  }

  public static void resetFood() {
    food = 650;
  }
}
