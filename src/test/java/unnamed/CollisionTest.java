/*
 * Tests how GameCanvas settles a sprite against map boxes and against another sprite. Each box is
 * five ints: x, y, width, height and a type. The actor helper gives a sprite one frame with every
 * box live and a step of offsetX, offsetY for the tick. Solid and one-way boxes push the sprite
 * back and set flags. Other box types are recorded in hitboxes, and hitCount reads -1 when nothing
 * was recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The map boxes and sprite pairs that GameCanvas resolves. */
@RunWith(InMidlet.class)
public class CollisionTest {

    /**
     * Box type values for the fifth int of a box.
     */
    static final int SOLID = 3, ONE_WAY = 4;

    /** An actor with the boxes, all live, at x, y, moving by dx, dy. */
    static Sprite actor(int x, int y, int dx, int dy, int[] boxes) {
        Sprite s = new Sprite() {
            public void beforeTick() {
            }
        };
        s.bounds = boxes;
        // The frame's last value 0xFF keeps every box live; the idle case below uses 1, and its
        // attack box then hits nothing.
        s.setFrames(new int[][] {{0, 0, 0, 0, 1, 0xFF}});
        s.setPosition(x, y);
        s.offsetX = dx;
        s.offsetY = dy;
        return s;
    }

    static Sprite body(int x, int y, int dx, int dy) {
        return actor(x, y, dx, dy, new int[] {0, 0, 10, 10, 5});
    }

    @Test
    public void collisionSideNamesTheFaceHit() {
        // Arguments are the mover's step, its box and the other box; the result is 0 top, 1
        // bottom, 2 left, 3 right, or -1 when the boxes only touch at a corner, and a step of 2, 8
        // counts as a landing on top.
        assertEquals("top", 0, GameCanvas.collisionSide(0, 4, 0, 2, 10, 10, 0, 10, 20, 20));
        assertEquals("bottom", 1, GameCanvas.collisionSide(0, -4, 0, 28, 10, 10, 0, 10, 20, 20));
        assertEquals("left", 2, GameCanvas.collisionSide(4, 0, -6, 12, 10, 10, 0, 10, 20, 20));
        assertEquals("right", 3, GameCanvas.collisionSide(-4, 0, 16, 12, 10, 10, 0, 10, 20, 20));
        assertEquals("apart", -1, GameCanvas.collisionSide(4, 4, 0, 0, 10, 10, 10, 10, 20, 20));
        assertEquals("diagonal, mostly down", 0, GameCanvas.collisionSide(2, 8, 2, 4, 10, 10, 0, 10, 20, 20));
    }

    @Test
    public void aSolidBoxStopsAFallAndAWall() {
        // Bottom edge 12 after a fall of 4 is inside a floor at y 10, so y goes back to 0; falling
        // flag 16 clears, flag 8 is set and the floor is recorded.
        Sprite s = body(5, 2, 0, 4);
        s.setFlag(16, 1);
        GameCanvas.resolveCollisions(s, new int[] {0, 10, 40, 10, SOLID});
        assertEquals(0, s.y);
        assertEquals(0, s.getFlag(16));
        assertEquals(1, s.getFlag(8));
        assertEquals(0, s.hitCount);

        // Right edge 43 enters a wall at x 40 and is pushed back to x 30; the second box is a
        // floor under the sprite.
        Sprite w = body(33, 0, 4, 0);
        GameCanvas.resolveCollisions(w, new int[] {40, -20, 10, 40, SOLID, 0, 10, 60, 10, SOLID});
        assertEquals(30, w.x);
        assertEquals(1, w.getFlag(10));
    }

    @Test
    public void withNothingBelowASpriteFalls() {
        // A bottom edge at 10 over a floor at 20 leaves flag 16 set; a bottom edge exactly at 20
        // counts as standing.
        Sprite s = body(5, 0, 0, 0);
        GameCanvas.resolveCollisions(s, new int[] {0, 20, 40, 10, SOLID});
        assertEquals(1, s.getFlag(16));
        Sprite standing = body(5, 10, 0, 0);
        GameCanvas.resolveCollisions(standing, new int[] {0, 20, 40, 10, SOLID});
        assertEquals(0, standing.getFlag(16));
    }

    @Test
    public void aOneWayPlatformHoldsFromAboveOnly() {
        // Moving down, a one-way box stops the sprite like a solid one; moving up from y 8 the
        // sprite passes through it and nothing is recorded.
        Sprite down = body(5, 2, 0, 4);
        GameCanvas.resolveCollisions(down, new int[] {0, 10, 40, 4, ONE_WAY});
        assertEquals(0, down.y);
        assertEquals(0, down.hitCount);
        Sprite up = body(5, 8, 0, -4);
        GameCanvas.resolveCollisions(up, new int[] {0, 10, 40, 4, ONE_WAY});
        assertEquals(8, up.y);
        assertEquals(-1, up.hitCount);
    }

    @Test
    public void otherBoxesAreRecordedWhenTouched() {
        // Type 250 with 1 and 2 packed into the second and third bytes; the type 251 box at x 100
        // is not touched, so it is not recorded.
        int goTo = 250 | 1 << 8 | 2 << 16;
        Sprite s = body(5, 5, 0, 0);
        GameCanvas.resolveCollisions(s, new int[] {0, 0, 10, 10, goTo, 100, 0, 10, 10, 251});
        assertEquals(0, s.hitCount);
        assertEquals(goTo, s.hitboxes[4]);
        Sprite ghost = body(5, 5, 0, 0);
        // With flag 3 set the same overlap records nothing.
        ghost.setFlag(3, 1);
        GameCanvas.resolveCollisions(ghost, new int[] {0, 0, 10, 10, goTo});
        assertEquals(-1, ghost.hitCount);
    }

    @Test
    public void anAttackBoxHitsALiveBody() {
        // The type 1 box at x 10 overlaps the foe's body at x 15, so only the foe gets flag 17.
        Sprite fire = actor(0, 0, 0, 0, new int[] {0, 0, 10, 10, 5, 10, 0, 10, 10, 1});
        Sprite foe = body(15, 0, 0, 0);
        GameCanvas.resolvePair(fire, foe);
        assertEquals(1, foe.getFlag(17));
        assertEquals(0, fire.getFlag(17));
        assertEquals("the body it touched", 5, fire.hitboxes[4]);
        assertEquals("the flame that touched it", 1, foe.hitboxes[4]);

        Sprite idle = actor(0, 0, 0, 0, new int[] {0, 0, 10, 10, 5, 10, 0, 10, 10, 1});
        idle.setFrames(new int[][] {{0, 0, 0, 0, 1, 1}});
        Sprite safe = body(15, 0, 0, 0);
        GameCanvas.resolvePair(idle, safe);
        assertEquals(0, safe.getFlag(17));
    }

    @Test
    public void aPlatformCarriesWhatStandsOnIt() {
        Sprite rider = body(10, 0, 0, 0);
        // The rider's bottom edge at 10 rests on the platform's top at 10, so the platform's step
        // of 2 carries it to x 12 and sets dirX and flag 12; with no map boxes at all, that
        // support keeps flag 16 clear.
        Sprite platform = actor(5, 10, 2, 0, new int[] {0, 0, 30, 4, ONE_WAY});
        GameCanvas.resolvePair(rider, platform);
        assertEquals(12, rider.x);
        assertEquals(2, rider.dirX);
        assertEquals(1, rider.getFlag(12));
        GameCanvas.resolveCollisions(rider, new int[0]);
        assertEquals("carried, not falling", 0, rider.getFlag(16));
    }

    @Test
    public void mapBoxesDecodeFromTheLevelFile() {
        MapLoader map = new MapLoader();
        // Reads the level file, then scans its collision layer five ints at a time for a solid box
        // at x -16 and for a box whose type packs 1 into the second byte.
        map.loadMap("/res/0_0.map");
        assertEquals(1200, map.width);
        boolean wall = false, goTo = false;
        for (int i = 0; i < map.collisionLayer.length; i += 5) {
            wall |= map.collisionLayer[i] == -16 && map.collisionLayer[i + 4] == SOLID;
            goTo |= map.collisionLayer[i + 4] == (250 | 1 << 8);
        }
        assertTrue("a wall left of x 0", wall);
        assertTrue("a box to section 1", goTo);
    }
}
