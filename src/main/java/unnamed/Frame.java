/*
 * Holds one frame's bytes, name and short data, plus shared static palettes.
 */
package unnamed;

public final class Frame {


    public static int count;
    
    public byte type;
    public byte prefix;
    public byte paletteIndex;
    
    
    
    public static int[][] palettes;
    
    public String name;
    public short[] data;
}
