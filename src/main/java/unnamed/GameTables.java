/*
 * Holds static game data as public final arrays. Short literal tables are initialized inline. The
 * larger sparse tables are allocated at fixed sizes and filled in the static initializer, which
 * sets only the nonzero entries and leaves the rest at Java's default of zero. final fixes only
 * the references; array contents stay writable and are shared by every caller.
 */
package unnamed;

/**
 * Game data tables.
 */
public final class GameTables {

    public static final int[] characterPositions = {6, 11, 5, 9, 4, 6};

    public static final int[] timeLimits = {0x190, 0x1f4, 600, 0x2bc};

    public static final int[] gaugeColors = {0xff00, 0xfff100, 0xff0000};

    /**
     * A flat array of twelve entries, so callers compute their own index into it.
     */
    public static final int[] gaugeRects = {
        32, 24, 8,
        5, 41, 22,
        7, 7, 49,
        21, 8, 8
    };

    /**
     * Holds 44 entries; indices 0, 9, 25 and 29 are never assigned in the static block and stay
     * zero.
     */
    public static final short[] largeDigitRects = new short[44];

    /**
     * A blank final, so the static block must assign it exactly once before the class is used.
     */
    public static final short[] smallDigitRects;

    public static final byte[] standFrames = new byte[3];

    public static final byte[] walkFrames = {6, 8, 10};

    public static final byte[] takeOffFrames = {30, 32, 34};

    public static final byte[] chargeFrames = {18, 20, 22};

    public static final byte[] releaseFrames = {24, 26, 28};

    public static final byte[] jumpFrames = {12, 14, 16};

    public static final byte[] hitFrames = {37, 39, 41};

    /**
     * Six entries, all left at zero.
     */
    public static final byte[] baseIdle = new byte[6];

    public static final byte[] baseWalk = new byte[6];

    public static final byte[] baseJump = {2, 2, 2, 4, 2, 2};

    public static final byte[] baseFall = {2, 2, 4, 4, 2, 3};

    public static final byte[] baseAttack = new byte[6];

    public static final byte[] baseDeath = {6, 6, 6, 12, 4, 8};

    public static final int[] chargeLimits = {5, 7, 9};

    public static final int[] chargeSteps = {-6, -6, -6};

    public static final int[][] cameraOffsets;

    static {
        largeDigitRects[1] = 1;
        largeDigitRects[2] = 4;
        largeDigitRects[3] = 11;
        largeDigitRects[4] = 4;
        largeDigitRects[5] = 1;
        largeDigitRects[6] = 9;
        largeDigitRects[7] = 11;
        largeDigitRects[8] = 13;
        largeDigitRects[10] = 9;
        largeDigitRects[11] = 13;
        largeDigitRects[12] = 22;
        largeDigitRects[13] = 1;
        largeDigitRects[14] = 10;
        largeDigitRects[15] = 12;
        largeDigitRects[16] = 32;
        largeDigitRects[17] = 1;
        largeDigitRects[18] = 8;
        largeDigitRects[19] = 11;
        largeDigitRects[20] = 40;
        largeDigitRects[21] = 1;
        largeDigitRects[22] = 10;
        largeDigitRects[23] = 12;
        largeDigitRects[24] = 50;
        largeDigitRects[26] = 10;
        largeDigitRects[27] = 12;
        largeDigitRects[28] = 60;
        largeDigitRects[30] = 8;
        largeDigitRects[31] = 12;
        largeDigitRects[32] = 68;
        largeDigitRects[33] = 1;
        largeDigitRects[34] = 9;
        largeDigitRects[35] = 11;
        largeDigitRects[36] = 77;
        largeDigitRects[37] = 1;
        largeDigitRects[38] = 10;
        largeDigitRects[39] = 12;
        largeDigitRects[40] = 87;
        largeDigitRects[41] = 2;
        largeDigitRects[42] = 9;
        largeDigitRects[43] = 10;

        // Same length as largeDigitRects. Index 0 and every index of the form 4k+1 are never assigned
        // and stay zero.
        smallDigitRects = new short[44];
        smallDigitRects[2] = 7;
        smallDigitRects[3] = 9;
        smallDigitRects[4] = 7;
        smallDigitRects[6] = 5;
        smallDigitRects[7] = 9;
        smallDigitRects[8] = 12;
        smallDigitRects[10] = 7;
        smallDigitRects[11] = 9;
        smallDigitRects[12] = 19;
        smallDigitRects[14] = 7;
        smallDigitRects[15] = 9;
        smallDigitRects[16] = 26;
        smallDigitRects[18] = 8;
        smallDigitRects[19] = 9;
        smallDigitRects[20] = 34;
        smallDigitRects[22] = 7;
        smallDigitRects[23] = 9;
        smallDigitRects[24] = 41;
        smallDigitRects[26] = 7;
        smallDigitRects[27] = 9;
        smallDigitRects[28] = 48;
        smallDigitRects[30] = 7;
        smallDigitRects[31] = 9;
        smallDigitRects[32] = 55;
        smallDigitRects[34] = 7;
        smallDigitRects[35] = 9;
        smallDigitRects[36] = 62;
        smallDigitRects[38] = 7;
        smallDigitRects[39] = 9;
        smallDigitRects[40] = 69;
        smallDigitRects[42] = 4;
        smallDigitRects[43] = 9;

        // standFrames ends as {0, 2, 4}.
        standFrames[1] = 2;
        standFrames[2] = 4;

        // baseWalk ends as {2, 2, 0, 2, 2, 0}.
        baseWalk[0] = 2;
        baseWalk[1] = 2;
        baseWalk[3] = 2;
        baseWalk[4] = 2;

        // baseAttack ends as {4, 4, 0, 6, 2, 4}.
        baseAttack[0] = 4;
        baseAttack[1] = 4;
        baseAttack[3] = 6;
        baseAttack[4] = 2;
        baseAttack[5] = 4;

        // A ragged two-row table whose rows have 8 and 12 entries. Only odd indices are nonzero.
        cameraOffsets = new int[2][];
        cameraOffsets[0] = new int[8];
        // Row 0 ends as {0, -2, 0, 2, 0, -1, 0, 1}.
        cameraOffsets[0][1] = -2;
        cameraOffsets[0][3] = 2;
        cameraOffsets[0][5] = -1;
        cameraOffsets[0][7] = 1;
        cameraOffsets[1] = new int[12];
        // Row 1 ends as {0, -3, 0, 3, 0, -2, 0, 2, 0, -1, 0, 1}.
        cameraOffsets[1][1] = -3;
        cameraOffsets[1][3] = 3;
        cameraOffsets[1][5] = -2;
        cameraOffsets[1][7] = 2;
        cameraOffsets[1][9] = -1;
        cameraOffsets[1][11] = 1;
    }
}
