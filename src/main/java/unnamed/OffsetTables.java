/*
 * Holds a static two-row int table whose rows have 12 and 10 entries.
 */
package unnamed;

public final class OffsetTables {

    public final static int[][] offsets
            = {
                {-1, -2, -3, -4, 0, 0, -5, 0, 0, 0, 0, 0},
                {50, 56, 52, 54, 49, 51, 53, -7, -6, 35}
            };
}
