package unnamed;

public final class SpriteData {
  public String[] names;

  public byte[] imageData;
  public byte[] paletteData;
  public short[][] tileMap;

  public Object[] animations;
  public int duration;
  public int[] hitBox;
  public int[][] animTable;
  public int typeId;
  public static int[][] collisionTable;
  public byte layer;

}
