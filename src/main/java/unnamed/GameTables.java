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

    public static final int[] stepSizes = {6, 11, 5, 9, 4, 6};

    public static final int[] bitrates = {0x190, 0x1f4, 600, 0x2bc};

    public static final int[] colorMasks = {0xff00, 0xfff100, 0xff0000};

    /**
     * A flat array of twelve entries, so callers compute their own index into it.
     */
    public static final int[] levelParams = {
        32, 24, 8,
        5, 41, 22,
        7, 7, 49,
        21, 8, 8
    };

    /**
     * Holds 44 entries; indices 0, 9, 25 and 29 are never assigned in the static block and stay
     * zero.
     */
    public static final short[] codeBitsA = new short[44];

    /**
     * A blank final, so the static block must assign it exactly once before the class is used.
     */
    public static final short[] codeBitsB;

    public static final byte[] typeBits = new byte[3];

    public static final byte[] typeCodesA = {6, 8, 10};

    public static final byte[] typeCodesB = {30, 32, 34};

    public static final byte[] typeCodesC = {18, 20, 22};

    public static final byte[] typeCodesD = {24, 26, 28};

    public static final byte[] typeCodesE = {12, 14, 16};

    public static final byte[] typeCodesF = {37, 39, 41};

    /**
     * Six entries, all left at zero.
     */
    public static final byte[] zeroBytes = new byte[6];

    public static final byte[] flagsA = new byte[6];

    public static final byte[] patternA = {2, 2, 2, 4, 2, 2};

    public static final byte[] patternB = {2, 2, 4, 4, 2, 3};

    public static final byte[] flagsB = new byte[6];

    public static final byte[] patternC = {6, 6, 6, 12, 4, 8};

    public static final int[] countsA = {5, 7, 9};

    public static final int[] offsetsB = {-6, -6, -6};

    public static final int[][] deltaTable;

    static {
        codeBitsA[1] = 1;
        codeBitsA[2] = 4;
        codeBitsA[3] = 11;
        codeBitsA[4] = 4;
        codeBitsA[5] = 1;
        codeBitsA[6] = 9;
        codeBitsA[7] = 11;
        codeBitsA[8] = 13;
        codeBitsA[10] = 9;
        codeBitsA[11] = 13;
        codeBitsA[12] = 22;
        codeBitsA[13] = 1;
        codeBitsA[14] = 10;
        codeBitsA[15] = 12;
        codeBitsA[16] = 32;
        codeBitsA[17] = 1;
        codeBitsA[18] = 8;
        codeBitsA[19] = 11;
        codeBitsA[20] = 40;
        codeBitsA[21] = 1;
        codeBitsA[22] = 10;
        codeBitsA[23] = 12;
        codeBitsA[24] = 50;
        codeBitsA[26] = 10;
        codeBitsA[27] = 12;
        codeBitsA[28] = 60;
        codeBitsA[30] = 8;
        codeBitsA[31] = 12;
        codeBitsA[32] = 68;
        codeBitsA[33] = 1;
        codeBitsA[34] = 9;
        codeBitsA[35] = 11;
        codeBitsA[36] = 77;
        codeBitsA[37] = 1;
        codeBitsA[38] = 10;
        codeBitsA[39] = 12;
        codeBitsA[40] = 87;
        codeBitsA[41] = 2;
        codeBitsA[42] = 9;
        codeBitsA[43] = 10;

        // Same length as codeBitsA. Index 0 and every index of the form 4k+1 are never assigned
        // and stay zero.
        codeBitsB = new short[44];
        codeBitsB[2] = 7;
        codeBitsB[3] = 9;
        codeBitsB[4] = 7;
        codeBitsB[6] = 5;
        codeBitsB[7] = 9;
        codeBitsB[8] = 12;
        codeBitsB[10] = 7;
        codeBitsB[11] = 9;
        codeBitsB[12] = 19;
        codeBitsB[14] = 7;
        codeBitsB[15] = 9;
        codeBitsB[16] = 26;
        codeBitsB[18] = 8;
        codeBitsB[19] = 9;
        codeBitsB[20] = 34;
        codeBitsB[22] = 7;
        codeBitsB[23] = 9;
        codeBitsB[24] = 41;
        codeBitsB[26] = 7;
        codeBitsB[27] = 9;
        codeBitsB[28] = 48;
        codeBitsB[30] = 7;
        codeBitsB[31] = 9;
        codeBitsB[32] = 55;
        codeBitsB[34] = 7;
        codeBitsB[35] = 9;
        codeBitsB[36] = 62;
        codeBitsB[38] = 7;
        codeBitsB[39] = 9;
        codeBitsB[40] = 69;
        codeBitsB[42] = 4;
        codeBitsB[43] = 9;

        // typeBits ends as {0, 2, 4}.
        typeBits[1] = 2;
        typeBits[2] = 4;

        // flagsA ends as {2, 2, 0, 2, 2, 0}.
        flagsA[0] = 2;
        flagsA[1] = 2;
        flagsA[3] = 2;
        flagsA[4] = 2;

        // flagsB ends as {4, 4, 0, 6, 2, 4}.
        flagsB[0] = 4;
        flagsB[1] = 4;
        flagsB[3] = 6;
        flagsB[4] = 2;
        flagsB[5] = 4;

        byte[] lengthsA = {5, 5, 5, 5, 10};
        byte[] lengthsB = {5, 8, 8, 5, 10, 12};

        // A ragged two-row table whose rows have 8 and 12 entries. Only odd indices are nonzero.
        deltaTable = new int[2][];
        deltaTable[0] = new int[8];
        // Row 0 ends as {0, -2, 0, 2, 0, -1, 0, 1}.
        deltaTable[0][1] = -2;
        deltaTable[0][3] = 2;
        deltaTable[0][5] = -1;
        deltaTable[0][7] = 1;
        deltaTable[1] = new int[12];
        // Row 1 ends as {0, -3, 0, 3, 0, -2, 0, 2, 0, -1, 0, 1}.
        deltaTable[1][1] = -3;
        deltaTable[1][3] = 3;
        deltaTable[1][5] = -2;
        deltaTable[1][7] = 2;
        deltaTable[1][9] = -1;
        deltaTable[1][11] = 1;

        int[] tableA59 = new int[6];
        tableA59[0] = -26;
        tableA59[2] = 26;
        tableA59[3] = -26;
        tableA59[5] = 26;

        int[] tableB59 = new int[]{-15, -30, -15, 15, 30, 15};
        int[] tableC59 = new int[]{4, 8, 11, 9};
    }
}
