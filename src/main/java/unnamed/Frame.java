package unnamed;

public final class Frame {


    public static int count;
    
    public byte offsetX;
    public byte offsetY;
    public byte duration;
    
    
    
    public static int[][] palette;
    
    public String label;
    public short[] data;
}
