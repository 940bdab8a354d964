/*
 * Drives a scripted actor. The constructor picks images, bounds and frames from a template by type
 * and builds one Sequencer per loaded script. beforeTick runs each tick to step the current
 * script, switch to a chase script near the player, apply falling speed and velocity, and handle
 * hits. loadPathProperties must run first, since construction reads scripts and properties. Script
 * entries choose actions through setAction, which plays the matching frame and may score, spawn an
 * effect or restart a sequencer. checkHurt turns flag 17 from GameCanvas.resolvePair into damage.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import mk3.MK3Midlet;

public final class Hero extends Sprite {
    
    /**
     * Counts beforeTick calls; invulnerableUntil is compared against it.
     */
    public int tickCount;
    public int invulnerableUntil;
    
    /**
     * Both are filled by loadPathProperties. properties holds nine ints per property index:
     * entries 2 and 3 are the chase x and y ranges, and entry 4 is the chase script index.
     */
    public static int[][] scripts;
    public static int[] properties;
    
    /**
     * Each actor has its own sequencers, so actors step their scripts independently.
     */
    public Sequencer[] sequencers;
    
    /**
     * The constructor's type: 0 to 4 use templates[type], 5 the boss template, 100 templates[5].
     */
    public int state;

    
    
    /**
     * Hits absorbed before dying: 1 for type 0, 20 for type 100, 0 otherwise.
     */
    public int hitsLeft;
    
    
    /**
     * The current action code and facing (0 toward negative x, 1 toward positive x), set together
     * by setAction.
     */
    public int action;
    public int direction;
    /**
     * Added to offsetX and offsetY every tick; their size and sign come from the script entry.
     */
    public int velX;
    public int velY;
    public boolean grounded = true;
    
    public int scriptIndex;
    public int idleScript;
    public int chaseScript;
    public int propertyOffset;
    


    
    public static ActorData[] templates;
    public static ActorData bossTemplate;
    
    

    
    
    
    /**
     * stepScript sets chaseDone when the chase script reaches its last frame; fast doubles the
     * chase x range.
     */
    public boolean chasing = false;
    public boolean chaseDone = false;
    public boolean fast = false;
    

    public Hero() {
    }
    
    private void createSequencers() {

        sequencers = new Sequencer[ scripts.length ];
        for( int i = 0; i < sequencers.length; ++i )
            sequencers[i] = new Sequencer( scripts[i] );
    }

    public Hero(int type, int x, int y, int depth, int defaultSeq, int propertyIndex) {
        createSequencers();
        state = type;
        scriptIndex = defaultSeq;
        // Nine property ints per index, e.g. index 3 starts at 27.
        propertyOffset = propertyIndex * 9;
        switch( state ) {
            case 0:
                hitsLeft = 1;
                break;
            case 100:
                hitsLeft = 20;
                break;
            default:
                hitsLeft = 0;
                break;
        }
        idleScript = defaultSeq;
        chaseScript = properties[ propertyOffset + 4 ];
        setPosition( x, y );
        this.depth = depth;
        // Types other than 0 to 5 and 100 get no template here.
        if( type <= 4 ) {
            setObjects( templates[type].images );
            bounds = templates[type].intValues;
            setFrames( templates[type].pathTable );
        } else if( type <= 5 ) {
            setObjects( bossTemplate.images );
            bounds = bossTemplate.intValues;
            setFrames( bossTemplate.pathTable );
            setFlag( 3, 1 );
        } else if( type == 100 ) {
            setObjects( templates[5].images );
            bounds = templates[5].intValues;
            setFrames( templates[5].pathTable );
        }
        // Flag 3 keeps types 4 and 5 out of GameCanvas box collisions and platform carrying.
        if( type == 4 )
            setFlag( 3, 1 );
        // The size comes from the template's first four bounds ints, the actor's own box.
        setSize( bounds[ 2 ], bounds[ 3 ] );
    }
    
    private void setAction(int type, int param, int mask) {
        // Repeating the current action with the same direction does nothing, so looping animations
        // are not restarted every tick.
        if( action == type && ( param & 255 ) == direction )
            return;
        // Offsets are saved so that mask bits 1 and 2 can restore x and y after playFrame.
        int x = offsetX;
        int y = offsetY;
        int index = param & 255;
        int state = this.state;
        // Type 100 always uses table row 5 and direction 0.
        if( this.state == 100 ) {
            state = 5;
            index = 0;
        }
        switch( type ) {
            case 0: {
                playFrame( GameTables.baseIdle[state] + index , true );
                break;
            }
            case 1: {
                playFrame( GameTables.baseWalk[state] + index , true );
                break;
            }
            case 2: {
                playFrame( GameTables.baseJump[state] + index, true );
                break;
            }
            case 3: {
                playFrame( GameTables.baseFall[state] + index, true );
                break;
            }
            case 4: {
                // The attack frame plays only if the actor is idle or walking. From any other
                // action the action still becomes 4, but the frame is left as is.
                switch( action ) {
                    case 0: {
                        playFrame( GameTables.baseAttack[state] + index, true );
                        break;
                    }
                    case 1: {
                        playFrame( GameTables.baseAttack[state] + index, true );
                        break;
                    }
                }
                break;
            }
            case 5: {
                // Death plays once and credits the player with 10 points and a kill.
                playFrame( GameTables.baseDeath[state] + index, false );
                Player.score += 10;
                Player.kills++;
                Player.eat();
                break;
            }
            case 50: {
                playFrame( 6 + index, false );
                spawnEffect( this.x, this.y );
                break;
            }
            case 51: {
                playFrame( 8 + index, false );
                spawnEffect( this.x, this.y );
                break;
            }
            case 60: {
                playFrame( 8 + index, false );
                // Hit reactions restart the current script's sequencer.
                sequencers[scriptIndex].trigger();
                break;
            }
            case 70: {
                playFrame( 4 + index, false );
                break;
            }
            case 71: {
                playFrame( 5 + index, false );
                break;
            }
            case 72: {
                playFrame( 6 + index, false );
                break;
            }
            case 73: {
                playFrame( 7 + index, false );
                sequencers[scriptIndex].trigger();
                break;
            }
            case 74: {
                playFrame( 1 + index, false );
                break;
            }

            case 52: {
                playFrame( 10 + index, true );
                break;
            }


            

        }
        this.action = type;
        direction = index;
        if( ( mask & 1 ) != 0 )
            offsetX = x;
        if( ( mask & 2 ) != 0 )
            offsetY = y;
    }
    
    private void checkHurt() {
        // Hits arriving during the 10-tick grace period are discarded by clearing flag 17.
        if( invulnerableUntil > tickCount ) {
            setFlag( 17, 0 );
            return;
        }
        if( getFlag( 17 ) == 1 ) {
            invulnerableUntil = tickCount + 10;
            switch( state ) {
                case 0: {
                    // Type 0 takes one hit with action 60 and dies on the next. Type 100 takes
                    // twenty hits with action 73, then saves the high score and falls through to
                    // die. Every other type dies on the first hit.
                    if( hitsLeft > 0 ) {
                        --hitsLeft;
                        setAction( 60, direction, 0 );
                        break;
                    }
                    setAction( 5, direction, 0 );
                    break;
                }
                case 100: {
                    if( hitsLeft > 0 ) {
                        --hitsLeft;
                        setAction( 73, direction, 0 );
                        break;
                    }
                    GameScreen.saveHighScore();
                }
                default: {
                    setAction( 5, direction, 0 );
                    break;
                }
            }
            setFlag( 17, 0 );
        }
    }
    
    private void handleAir() {
        // Without flag 16 the actor is supported and goes idle; otherwise it falls with both
        // offsets kept.
        if( getFlag( 16 ) == 0 ) {
            setAction(0, direction, 0);
        } else {
            setAction(3, direction, 3);
        }
    }

    
    @Override
    public final void beforeTick() {
        // While dying the actor neither moves nor runs scripts. Once the death animation ends,
        // type 100 adds the remaining time to the score, saves it and switches to the ending
        // state; other types set flag 5.
        if( action == 5 ) {
            if(ended) {
                if(state != 100) {
                    setFlag( 5, 1 );
                } else {
                    Player.score += Player.timeLeft;
                    GameScreen.saveHighScore();
                    MK3Midlet.canvas.setState(GameScreen.STATE_ENDING, 0);
                }
            }
            return;
        }
            grounded = true;

            // The actor counts as grounded unless it is jumping, falling, reacting to a hit or in
            // effect actions 50 and 51.
            if(action == 5 || action == 2 || action == 3 || action == 50 || action == 51 || action == 60 || action == 73)
                grounded = false;

            boolean settingEnd = false;
            // Bit 24 of the entry's second int lets the script keep stepping in the air, except
            // during hit reactions 60 and 73.
            if(sequencers[scriptIndex].buffer != null && (sequencers[scriptIndex].buffer[1] >> 24 & 1) == 1)
                if(action != 60 && action != 73)
                    settingEnd = true;


            // Types from 5 up, other than 100, step their script every tick regardless.
            if((hitsLeft >= 0 && (grounded || settingEnd)) || (state >= 5 && state != 100))
                stepScript();

        if(properties[propertyOffset + 2] > 0)
            checkChase();


        // Falling adds 4 per tick to offsetY, capped at 12, e.g. -10, -6, -2, 2. Once offsetY
        // reaches 0 or more the fall action starts, restoring offsetX.
        if(getFlag( 16 ) == 1 && state != 4 && state != 5 && action != 73) {
            offsetY += 4;
            if(offsetY > 12)
                offsetY = 12;
            if(offsetY >= 0 && action != 51 && action != 73)
                setAction(3, direction, 1);
        }

        offsetX += velX;
        offsetY += velY;

        if(state != 5) {
        // Type 5 skips this switch. Only actions 50, 51 and 3 go on to check for a finished
        // animation. Every path calls checkHurt and advances tickCount exactly once.
        switch( action ) {

            case 50 :
            case 51 : {
                break;
            }

            case 60:
            case 73 : {
                if(ended)
                    handleAir();
                checkHurt();
                ++tickCount;
                return;
            }

            case 3: {
                if( getFlag( 16 ) == 0 )
                    handleAir();
                break;
            }
            default: {
                checkHurt();
                ++tickCount;
                return;
            }
        }
        if(ended)
            handleAir();
        }

        checkHurt();
        ++tickCount;
        

        
    }
    


    private void checkChase() {
        // The x range doubles when fast; the y range is entry 3.
        int range = properties[propertyOffset + 2];
        if(fast)
            range *= 2;


        // Starting a chase restarts the current sequencer and then switches to the chase script.
        // Once chaseDone is set it returns to idleScript, and it may start again next tick if the
        // player is still near.
        if(isNear(this, GameScreen.player, range, properties[propertyOffset + 3]) && !chasing && grounded) {
            chasing = true;
            chaseDone = false;
            sequencers[scriptIndex].trigger();
            scriptIndex = chaseScript;
        }

        if(chasing && chaseDone) {
            chasing = false;
            scriptIndex = idleScript;
        }
    }
    
    private void stepScript() {
        // step() returning true means a new entry to apply. buffer[0] packs four signed bytes, low
        // to high: x speed, offsetY, x velocity, y velocity. Example: 0x02FD0305 with mode 0 and
        // facing 0 gives offsetX -5 and offsetY 3. velX -3 is flipped to 3 because offsetX is not
        // positive, and velY is 2.
        if( sequencers[scriptIndex].step() ) {
            // Type 5 plays the entry's low byte as a raw frame. Types above 5 other than 100 only
            // take its movement. The rest go through setAction.
            if( state > 4 && state != 100 ) {
                if(state <= 5) {
                    playFrame( sequencers[scriptIndex].buffer[1] & 255, true );
                    direction = resolveValue( sequencers[scriptIndex].buffer[1] >> 8 & 255 );
                }
            } else {
                int value = resolveValue( sequencers[scriptIndex].buffer[1] >> 8 & 255 );
                setAction( sequencers[scriptIndex].buffer[1] & 255, value, 0 );
            }
            // The mode for the x speed is bits 16-23 of buffer[2].
            offsetX = applyMode( sequencers[scriptIndex].buffer[0] << 24 >> 24, sequencers[scriptIndex].buffer[2] >> 16 & 255 );
            offsetY = sequencers[scriptIndex].buffer[0] << 16 >> 24;
            velX = sequencers[scriptIndex].buffer[0] << 8 >> 24;
            velX *= offsetX > 0 ? 1 : -1;
            velY = sequencers[scriptIndex].buffer[0] >> 24;
            velY *= offsetY > 0 ? 1 : -1;
        }
        if( scriptIndex == chaseScript && sequencers[scriptIndex].lastFrame )
            chaseDone = true;
    }
    
    
    


    public static void loadPathProperties(String path) {
        DataInputStream input = null;
        try {
            // The stream is looked up through String's class, so path resolves as
            // Class.getResourceAsStream does for that class.
            input = new DataInputStream(".map".getClass().getResourceAsStream(path));
            // Layout: a short script count, then per script a short length and that many ints,
            // then a short property count and its ints, all big-endian as DataInputStream reads
            // them. An IOException stops reading and leaves what was read so far.
            scripts = new int[input.readShort()][];
            for(int i = 0; i < scripts.length; ++i) {
                scripts[i] = new int[input.readShort()];
                for(int j = 0; j < scripts[i].length; ++j)
                    scripts[i][j] = input.readInt();
            }
            properties = new int[input.readShort()];
            for(int i = 0; i < properties.length; ++i)
                properties[i] = input.readInt();
        } catch(IOException ie) {
        } finally {
            if (input != null) {
                try{ input.close(); }
                catch( IOException ie ) {}
            }
        }
    }
    
    

    private int resolveValue(int w) {
        int result = w;
        // Codes 2 and 3 face toward and away from the player (1 when that means positive x), 4
        // turns around and 5 keeps the facing. Other values are used as the direction directly.
        switch( w ) {
            case 2: {
                result = GameScreen.player.getCenterX() > getCenterX() ? 1 : 0;
                break;
            }
            case 3: {
                result = GameScreen.player.getCenterX() < getCenterX() ? 1 : 0;
                break;
            }
            case 4: {
                result = 1 - direction;
                break;
            }
            case 5: {
                result = direction;
                break;
            }
        }
        return result;
    }
    
    private int applyMode(int speed, int param) {
        int result = speed;
        // Mode 0 signs the speed by facing, 1 points it toward the player, and 2 or any other mode
        // keeps it as stored.
        switch( param ) {
            case 0: {
                result = speed * ( direction == 0 ? -1 : 1 );
                break;
            }
            case 1: {
                result = speed * ( GameScreen.player.getCenterX() > getCenterX() ? 1 : -1 );
                break;
            }
            case 2: {
                break;
            }
        }
        return result;
    }



    private static boolean isNear(Sprite self, Sprite target, int rangeX, int rangeY) {
        // An inclusive box test on centers: a distance equal to the range still counts as near.
        if( GameCanvas.abs( ( self.getCenterX() - target.getCenterX() ) ) > rangeX ||
            GameCanvas.abs( ( self.getCenterY() - target.getCenterY() ) ) > rangeY) return false;
        return true;
    }

    private void spawnEffect(int x, int y) {
        // The effect is placed 5 left of or 28 right of the actor depending on facing, and added
        // to both the drawable and item lists.
        Jumper effect = new Jumper(0, x + ( direction == 0 ? -5 : 28 ), y + 6, 81, direction);
        GameCanvas.drawables.addChild( effect );
        GameCanvas.itemObjects.addChild( effect );
    }
}
