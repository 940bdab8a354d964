/*
 * Plain data holder for an actor's tables, images and counts; pathData is static and shared by
 * every instance.
 */
package unnamed;

public final class ActorData {
  public String[] names;

  public byte[] transform;
  public byte[] pathIndex;
  public short[][] params;

  public Object[] images;
  public int count;
  public int[] intValues;
  public int[][] pathTable;
  public int kind;
  public static int[][] pathData;
  public int intCount;

}
