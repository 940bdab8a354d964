/*
 * Static key-code data only, with no methods; the second row is shorter than the first.
 */
package unnamed;

public final class LookupTables {

	/**
	 * Two parallel tables of key codes; entries at the same index
	 * stand for the same key.
	 */
	public static final int[][] tables = new int[][]{
		new int[]{ -1, -2, -3, -4, 0, 0, -5, 0, 0, 0, 0, 0},
		new int[]{ 50, 56, 52, 54, 49, 51, 53, -7, -6, 35}
	};
	
}
