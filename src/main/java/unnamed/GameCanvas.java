/*
 * Runs a fixed-rate game loop on top of BaseCanvas and supplies the integer collision helpers that
 * sprites use. Input callbacks pack each event into one int and push it onto eventQueue. run
 * drains that queue before each onTick and then sleeps out the rest of the frame in slices of at
 * most 50 ms. The collision helpers work on five-int boxes and on each Sprite's bounds array. They
 * push sprites out of solid boxes, land them on platforms, carry them on moving ones and raise
 * flag 17 when a type-1 box meets a type-5 box.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public abstract class GameCanvas extends BaseCanvas {
    /**
     * Created by run with 16 slots; the input callbacks push into it, so they rely on run having
     * started first.
     */
    public IntRingBuffer eventQueue;
    public int frameRate;
    /**
     * Set by setFrameRate and compared in run against millisecond differences; 0 means no waiting
     * between ticks.
     */
    public int frameInterval;
    /**
     * Ends both run's loop and processEvents as soon as it is seen.
     */
    public boolean stopped;
    public SoundManager soundManager = new SoundManager();
    
    public static Object[] objectPool;
    public static int[] intPool;
    
    public static Node itemObjects;
    public static Node playerSprites;
    public static Node enemySprites;
    public static Node drawables;
    public static Node particles;
    
        
    /**
     * Called once per loop pass with the scheduled frame time, unless frameRate is negative or the
     * loop is still waiting out a long interval.
     */
    public abstract void onTick(long millis);
    
    public void init() {
    }
    
    // Packs an input event: type in the low byte, then two 12-bit coordinates.
    public static int packEvent(int type, int x, int y) {
        return (type & 0xff) | (x & 0xfff) << 8 | (y & 0xfff) << 20;
    }
    
    public final void setFrameRate(int fps) {
        frameRate = fps;
        // A negative rate keeps a 50 interval, but run then skips onTick, so the loop only drains
        // events. Otherwise the value is 1000000 divided by fps, e.g. 20 fps gives 50000.
        frameInterval = fps < 0 ? 50 : fps == 0 ? 0 : 1000000 / fps;
    }
    
    public final void processEvents() {
        int e;
        // Stops at the first popped 0, so a packed event that is itself 0 (type 0 at 0,0) also
        // ends the drain. e << 12 >> 20 extracts the x field sign-extended, so an x of 2048 or
        // more comes back negative, and y is dropped.
        while(!stopped && (e = eventQueue.pop()) != 0) {
            handleEvent(e & 0xff, e << 12 >> 20);
        }
    }
    
    public final void run(final Display display) {
        // A fresh queue is made on each call, replacing any earlier one and its events.
        eventQueue = new IntRingBuffer(16);
        init();
                long tick = System.currentTimeMillis();        
                // Set while a long wait is split into 50 ms sleeps; no tick runs then.
                int catchup = 0;
                while(!stopped) {
                    processEvents();
                    // Only when catchup is 0, so at most one tick runs per full interval.
                    if(frameRate >= 0 && catchup == 0)
                        onTick(tick);
                    long time = System.currentTimeMillis();

                    if(frameInterval > 0) {
                        // Example: interval 120 with onTick taking 10 ms gives wait 110, so the
                        // loop sleeps 50 with catchup set and tick left alone. The next passes see
                        // about 60 and then 10 ms to go and sleep the rest. Then tick becomes the
                        // scheduled time and the following pass ticks.
                        int wait = frameInterval - (int)(time - tick);
                        wait = max(0, wait);
                        if(wait <= 50) {
                            sleep(wait);
                            // When wait is in range this equals tick + frameInterval, keeping a
                            // steady schedule. When the frame overran and wait was clamped to 0,
                            // it becomes the current time, so the overrun is dropped rather than
                            // made up.
                            tick = time + wait;
                            catchup = 0;
                        } else {
                            sleep(50);
                            catchup = 1;
                        }                
                    } else {
                        // With no interval the loop spins without sleeping and tick is not
                        // advanced, so onTick keeps getting the same time.
                        catchup = 0;
                    }
                }    
    }

    
    public void keyPressed(int code) {
        // The key code goes in the 12-bit x field, so negative codes down to -2048 round-trip,
        // while codes from 2048 up arrive negative in handleEvent.
        eventQueue.push( packEvent(1, code, 0) );
    }

    public void keyReleased(int code) {
        eventQueue.push( packEvent(2, code, 0) );
    }
    
    public void pointerPressed(int x, int y) {
        // Pointer events carry both coordinates, but processEvents passes only x on to
        // handleEvent.
        eventQueue.push( packEvent(3, x, y) );
    }
        
    public void pointerDragged(int x, int y) {
        eventQueue.push( packEvent(4, x, y) );
    }
    
    public void pointerReleased(int x, int y) {
        eventQueue.push( packEvent(5, x, y) );
    }
    
    /**
     * Receives the event type (1 key down, 2 key up, 3 press, 4 drag, 5 release) and the unpacked
     * x field.
     */
    public abstract int handleEvent(int event, int code);
    
    public static final void sleep(int millis) {
        try {
            // An interrupt ends the sleep early and is ignored.
            Thread.sleep( millis );
        } catch( InterruptedException ie ) {
        }
    }
        
    public static final boolean rectsOverlap(
        int x1, int y1, int w1, int h1,
        int x2, int y2, int w2, int h2
    ) {
        // && binds looser than ^, so each axis is tested on its own. For non-negative sizes the
        // XOR is true only when the spans share at least one pixel, so boxes that merely touch,
        // e.g. x1 0, w1 10, x2 10, do not count.
        return (x1 + w1 > x2) ^ (x1 >= x2 + w2) &&
               (y1 + h1 > y2) ^ (y1 >= y2 + h2);
    }
    
    public static final int min(int a, int b) {
        return a < b ? a : b;
    }

    public static final int max(int a, int b) {
        return a > b ? a : b;
    } 
    
    public static final int abs(int a) {
        // Integer.MIN_VALUE has no positive counterpart and is returned unchanged.
        return a > 0 ? a : -a;
    }
    
    // Boxes are stored as groups of five ints: x, y, width, height, type.
    public static void resolveCollisions( Sprite source, int[] boxes ) {
        // Flag 3 exempts a sprite from box collisions; Hero sets it for types 4 and 5.
        if( source.getFlag( 3 ) != 0 )
            return;
        int count = boxes.length;
        int ground = 0;
        boolean hit = false;
        // bounds[0..3] is the sprite's own box relative to its position.
        int sbx = source.bounds[ 0 ];
        int sby = source.bounds[ 1 ];
        int sbw = source.bounds[ 2 ];
        int sbh = source.bounds[ 3 ];
        for( int i = 0; i < count; i += 5 ) {
            // Position is re-read for every box, so each push-out below is seen by the boxes after
            // it.
            int sx = source.x;
            int sy = source.y;
            // Only the low byte selects the handling; the full int is still passed to addHitbox.
            int type = boxes[i + 4] & 0xff;
            switch( type ) {
                // Type 3 is solid: the sprite is pushed out on the side collisionSide reports,
                // using offset plus dir as its motion.
                case 3: {
                    int x = boxes[i];
                    int y = boxes[i + 1];
                    int side = collisionSide( source.offsetX + source.dirX, source.offsetY + source.dirY, sx + sbx, sy + sby, sbw, sbh, x, y, boxes[i + 2], boxes[i + 3] );
                    switch( side ) {
                        case 0: {
                            // Puts the bounds' bottom on the box top, sets flag 8, clears flag 16
                            // and marks hit so the falling probe below is skipped.
                            source.setPosition( sx, y - sbh - sby );
                            source.setFlag( 8, 1 );
                            source.setFlag( 16, 0 );
                            hit = true;
                            break;
                        }
                        case 1: {
                            // The bottom, left and right cases likewise place the bounds' top,
                            // right or left edge on the facing box edge, with flags 9, 10 and 11.
                            source.setPosition( sx, y + boxes[i + 3] - sby );
                            source.setFlag( 9, 1 );
                            break;
                        }
                        case 2: {
                            source.setPosition( x - sbw - sbx, sy );
                            source.setFlag( 10, 1 );
                            break;
                        }
                        case 3: {
                            source.setPosition( x + boxes[i + 2] - sbx, sy );
                            source.setFlag( 11, 1 );
                            break;
                        }
                    }
                    if( side == -1 )
                        break;
                    source.addHitbox( x, y, boxes[i + 2], boxes[i + 3], boxes[i + 4] );
                    break;
                }
                case 4: {
                    // Type-4 boxes are only checked until one reports ground. A hitbox is added
                    // only for a landing (1), not for standing still on the box (2).
                    if( ground == 0 && ( ground = checkGround( source, boxes[i], boxes[i + 1], boxes[i + 2], boxes[i + 3] ) ) == 1 )
                        source.addHitbox( boxes[i], boxes[i + 1], boxes[i + 2], boxes[i + 3], boxes[i + 4] );
                    break;
                }
                default: {
                    // Any other type only records a hitbox on overlap, without moving the sprite.
                    if( rectsOverlap( sx + sbx, sy + sby, sbw, sbh, boxes[i], boxes[i + 1], boxes[i + 2], boxes[i + 3] ) ) {
                        source.addHitbox( boxes[i], boxes[i + 1], boxes[i + 2], boxes[i + 3], boxes[i + 4] );
                    }
                    break;
                }
            }
        }
        // If nothing held the sprite up this pass, a one-pixel strip just under its bounds is
        // searched for solid boxes. Finding none sets flag 16, which Hero.beforeTick reads to add
        // falling speed. findHit compares the whole fifth int with 3, not only its low byte.
        if( source.getFlag( 16 ) == 0 && source.getFlag( 12 ) == 0 && !hit && ground == 0 )
            if( findHit( source.x + sbx, source.y + sby + sbh, sbw, 1, boxes, 3 ) == -1 )
                source.setFlag( 16, 1 );
        // Flag 12 from checkWall suppresses that probe for one pass only.
        source.setFlag( 12, 0 );
    }
    
    /**
     * Returns the index of the group's first int, not the group number, e.g. 10 for the third box.
     */
    public static int findHit( int x, int y, int w, int h, int[] boxes, int type ) {
        int count = boxes.length;
        for( int i = 0; i < count; i += 5 ) {
            if( boxes[i + 4] == type && rectsOverlap( x, y, w, h, boxes[i], boxes[i + 1], boxes[i + 2], boxes[i + 3] ) )
                return i;
        }
        return -1;
    }
    
    public static int checkGround( Sprite source, int x, int y, int w, int h ) {
        int bx = source.x;
        int by = source.y;
        int result = 0;
        // top is the sprite y that puts its bounds' bottom on the box's top edge.
        int top = y - source.bounds[ 1 ] - source.bounds[ 3 ];
        int offset = source.offsetY + source.dirY;
        // With no vertical motion, result 2 means the row just below the bounds lies on the box's
        // top row, i.e. the sprite already stands exactly at top.
        if( offset > 0 && rectsOverlap( bx + source.bounds[ 0 ], by + source.bounds[ 1 ], source.bounds[ 2 ], source.bounds[ 3 ], x, y, w, h ) ) {
            // Landing needs the sprite to have crossed that edge this step. E.g. top 100, offsetY
            // 6, y 103 gives a previous y of 97, not below 100, and 103 is not above it, so the
            // sprite snaps to 100.
            if( by - source.offsetY <= top )
                 if( by >= top )
                     result = 1;
        } else if( offset == 0 && rectsOverlap( bx + source.bounds[ 0 ], by + source.bounds[ 1 ] + source.bounds[ 3 ], source.bounds[ 2 ], 1, x, y, w, 1 ) )
            result = 2;
        if( result != 0 ) {
            // Snapping is a no-op for result 2; both results clear flag 16 so the sprite stops
            // falling.
            source.setPosition( bx, top );
            source.setFlag( 16, 0 );
        }
        return result;
    }
    
    
    public static int checkWall( Sprite source, int dx, int dy, int x, int y, int w, int h ) {
        // dx and dy are the platform's movement this step, and x, y, w, h its box after moving.
        if( source.getFlag( 3 ) == 1 )
            return 0;
        int sx = source.x;
        int sy = source.y;
        int sbh = source.bounds[ 1 ] + source.bounds[ 3 ];
        int result = 0;
        // boxY and the grown h make the box span both the platform's old and new top edges.
        int boxY = dy < 0 ? y : y - dy;
        h += abs( dy );
        if( source.offsetY > 0 ) {
            if( rectsOverlap( sx + source.bounds[ 0 ], sy + source.bounds[ 1 ], source.bounds[ 2 ], source.bounds[ 3 ], x, boxY, w, h ) ) {
                int top = y - sbh;
                // Lands only if the sprite's previous y was not below the platform's previous top
                // (y - dy - sbh) and it is now at or below the new top.
                if( sy - source.offsetY <= y - dy - sbh )
                    if( sy >= top ) {
                        source.setPosition( sx, top );
                        source.setFlag( 12, 1 );
                        result = 1;
                    }
            }
        } else if( source.offsetY == 0 && rectsOverlap( sx + source.bounds[ 0 ], sy + sbh + dy, source.bounds[ 2 ], 1, x - dx, y, w + abs( dx ), 1 ) ) {
            source.setPosition( sx, y - sbh );
            source.setFlag( 12, 1 );
            result = 2;
        }
        // Either result carries the sprite by dx and sets dirX to it. Flag 12 tells
        // resolveCollisions to skip its falling probe once. Result 2 is a sprite with no vertical
        // motion whose foot row, shifted by dy, lies on the platform's top row.
        if( result != 0 ) {
            source.dirX = dx;
            source.translate( dx, 0 );
            source.setFlag( 16, 0 );
        }
        return result;
    }
    
    
    // Returns which side of box b the moving box a hits: 0 top, 1 bottom, 2 left, 3 right; -1 if they don't overlap.
    public static int collisionSide(
        int offset, int vOffset,
        int aX, int aY, int aW, int aH,
        int bX, int bY, int bW, int bH
    ) {
        if( !rectsOverlap( aX, aY, aW, aH, bX, bY, bW, bH ) )
            return -1;
        int l = bX;
        int r = l + bW;
        int t = bY;
        int b = t + bH;
        // Pure horizontal motion picks left for a positive offset and right otherwise, including
        // no motion at all.
        if( vOffset == 0 )
            return offset > 0 ? 2 : 3;
        // vEdge is a's y when it just touches b's top (moving down) or bottom (moving up). The
        // test checks whether a, moved back along its motion line to that y, lies within b's x
        // span widened by aW. Cross-multiplying avoids division, and the XOR works for either
        // sign. Example: a at (0,5), 10x10, moving (2,4), and b at (5,12), 20x20: vCross -6 lies
        // between lCross -20 and rCross 100, so the result is 0 (top).
        int vEdge = vOffset > 0 ? t - aH : b;
        int vCross = ( vEdge - aY ) * offset;
        int lCross = ( l - aW - aX ) * vOffset;
        int rCross = ( r - aX ) * vOffset;
        if( ( ( vCross > lCross ) ^ ( vCross > rCross ) ) ||
            (   vCross == lCross  ) ||
            (   vCross == rCross  ) ) {
            return vOffset > 0 ? 0 : 1;
        }
        // The same test runs against b's left or right edge; if neither edge fits, the vertical
        // direction decides.
        if( offset != 0 ) {
            int hEdge = offset > 0 ? l - aW : r;
            int hCross = ( hEdge - aX ) * vOffset;
            int tCross = ( t - aH - aY ) * offset;
            int bCross = ( b - aY ) * offset;
            if( ( ( hCross > tCross ) ^ ( hCross > bCross ) ) ||
                (   hCross == tCross  ) ||
                (   hCross == bCross  ) ) {
                return offset > 0 ? 2 : 3;
            }
        }
        if( vOffset > 0 )
            return 0;
        return 1;
    }

    public static boolean overlaps( Sprite a, Sprite b ) {
        return rectsOverlap( a.x + a.bounds[ 0 ], a.y + a.bounds[ 1 ], a.bounds[ 2 ], a.bounds[ 3 ],
                                     b.x + b.bounds[ 0 ], b.y + b.bounds[ 1 ], b.bounds[ 2 ], b.bounds[ 3 ] );
    }

    
    public static void resolvePair( Sprite a, Sprite b ) {
        // liveBoxes gives offsets of five-int groups within bounds; each group's x and y are
        // relative to the sprite's position.
        int boxesA[] = a.liveBoxes();
        int boxesB[] = b.liveBoxes();
        int countA = boxesA.length;
        int countB = boxesB.length;
        int ax = a.x;
        int ay = a.y;
        int bx = b.x;
        int by = b.y;
        for( int i = 0; i < countA; ++i ) {
            // Type 1 meeting type 5 sets flag 17 on the type-5 box's owner and records the touch
            // on both sprites. Both orders are checked, so one call covers hits either way.
            switch( a.bounds[ boxesA[i] + 4 ] & 0xff ) {
                case 1:
                    for( int j = 0; j < countB; ++j )
                        if( ( b.bounds[ boxesB[j] + 4 ] & 0xff ) == 5 && rectsOverlap( ax + a.bounds[ boxesA[i] ], ay + a.bounds[ boxesA[i] + 1 ], a.bounds[ boxesA[i] + 2 ], a.bounds[ boxesA[i] + 3 ],
                                                                          bx + b.bounds[ boxesB[j] ], by + b.bounds[ boxesB[j] + 1 ], b.bounds[ boxesB[j] + 2 ], b.bounds[ boxesB[j] + 3 ] ) ) {
                            b.setFlag( 17, 1 );
                            b.addTouch( a, boxesA[i], 1, boxesB[j], 5 );
                            a.addTouch( b, boxesB[j], 5, boxesA[i], 1 );
                        }
                    break;
                case 5:
                    for( int j = 0; j < countB; ++j )
                        if( ( b.bounds[ boxesB[j] + 4 ] & 0xff ) == 1 && rectsOverlap( ax + a.bounds[ boxesA[i] ], ay + a.bounds[ boxesA[i] + 1 ], a.bounds[ boxesA[i] + 2 ], a.bounds[ boxesA[i] + 3 ],
                                                                           bx + b.bounds[ boxesB[j] ], by + b.bounds[ boxesB[j] + 1 ], b.bounds[ boxesB[j] + 2 ], b.bounds[ boxesB[j] + 3 ] ) ) {
                            a.setFlag( 17, 1 );
                            a.addTouch( b, boxesB[j], 1, boxesA[i], 5 );
                            b.addTouch( a, boxesA[i], 5, boxesB[j], 1 );
                        }
                    break;
            }
            
        }
        
        // b's type-4 boxes act as moving platforms for a, moved by b's offsets; only a landing
        // (result 1) records a touch.
        for( int i = 0; i < countB; ++i ) {
            if( ( b.bounds[ boxesB[i] + 4 ] & 0xff ) == 4 && checkWall( a, b.offsetX, b.offsetY, bx + b.bounds[ boxesB[i] ], by + b.bounds[ boxesB[i] + 1 ], b.bounds[ boxesB[i] + 2 ], b.bounds[ boxesB[i] + 3 ] ) == 1 )
                a.addTouch( b, boxesB[i], 4, 0, 0 );
        }
    }
        
    public static void resolveLists( Node l1, Node l2 ) {
        // A missing list is ignored. Every child is cast to Sprite, and counts are read once, so
        // children added during the pass are not visited.
        if( l1 == null || l2 == null )
            return;
        int c1 = l1.getChildCount();
        int c2 = l2.getChildCount();
        for( int i1 = 0; i1 < c1; ++i1 ) {
            Sprite s1 = (Sprite)l1.getChild( i1 );
            for( int i2 = 0; i2 < c2; ++i2 )
                resolvePair( s1, (Sprite)l2.getChild( i2 ) );
        }
    }
    
    public static void resolveAll(Node list, int[] boxes) {
        int count = list.getChildCount();
        // Runs resolveCollisions for each child, which must be a Sprite.
        for(int s1 = 0; s1 < count; ++s1)
            resolveCollisions((Sprite)list.getChild(s1), boxes);
    }
    
}
