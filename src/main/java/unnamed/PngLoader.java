/*
 * Loads images from application resources. Relative paths resolve under /res/, optionally behind a
 * numeric directory prefix. When a replacement palette is given, the raw PNG bytes are read, the
 * PLTE chunk is found by a byte search, its RGB entries are overwritten in place, and the chunk's
 * CRC-32 is recomputed before the bytes are decoded into an Image. readResource leaves the palette
 * position and entry count in static fields that applyPalette reads, so the two must run in that
 * order on the same data. Failed loads are logged and return null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads images from resources, optionally replacing the palette of indexed PNGs.
 */
public final class PngLoader {

    public static int paletteOffset;
    public static int paletteCount;
    public static int[] crcTable;

    /**
     * This method loads an image only
     *
     * @param path resource path, relative paths are resolved against /res/
     * @return the image, or null if it could not be loaded
     */
    public static final Image loadImage(String path) {
        Image result;

        try {
            // A path without a leading slash becomes, for example, "/res/a.png" from "a.png". An
            // empty path throws StringIndexOutOfBoundsException, which the IOException handler
            // here does not catch.
            if (path.charAt(0) != '/') {
                path = (new StringBuffer()).append("/res/").append(path).toString();
            }
            result = Image.createImage(path);
        } catch (IOException ex) {
            System.out.println((new StringBuffer()).append("Can't load image \"").append(path).append("\"").toString());
            result = null;
        }
        return result;
    }

    /**
     * This method loads an image with a prefixed name. If applyPalette is not NULL,
     * the palette of the image is replaced and the modified version is returned.
     *
     * @param path resource path, relative paths are resolved against /res/
     * @param prefix directory prefix, ignored if 0
     * @param applyPalette replacement palette colors, or null
     * @return the image, or null if it could not be loaded
     */
    public static final Image loadPrefixedImage(String path, byte prefix, int[] applyPalette) {
        Image result;

        try {
            if (path.charAt(0) != '/') {
                path = (new StringBuffer()).append("/res/").append(path).toString();
            }
            // The byte is appended as a decimal number after the /res/ step, so "a.png" with
            // prefix 2 becomes "/2/res/a.png".
            if (prefix != 0) {
                path = (new StringBuffer()).append("/").append(prefix).append(path).toString();
                System.out.println((new StringBuffer()).append(" ").append(path).toString());
            }
            if (applyPalette == null) {
                result = Image.createImage(path);
            } else {
                result = decodeIndexed(path, applyPalette);
            }
        } catch (Exception ex) {
            System.out.println((new StringBuffer()).append("Can't load image \"").append(path).append("\"").toString());
            result = null;
        }
        return result;
    }

    private static Image decodeIndexed(String path, int[] palette) {
        // Argument evaluation guarantees that readResource has set paletteOffset and paletteCount
        // before applyPalette uses them.
        byte[] data = applyPalette(readResource(path), palette);
        return Image.createImage(data, 0, data.length);
    }

    /**
     * Reads the raw PNG data of a resource and locates its PLTE chunk,
     * storing the palette data offset and the number of palette entries.
     *
     * @param path resource path
     * @return the raw file data
     */
    private static byte[] readResource(String path) {
        final String chunkType = "PLTE";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // path.getClass() is String.class. The path is absolute by this point, so it resolves from
        // the resource root.
        InputStream is = path.getClass().getResourceAsStream(path);
        try {
            int i;
            while ((i = is.read()) != -1) {
                baos.write(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        byte[] result = baos.toByteArray();
        System.gc();
        // The CRC table is rebuilt here so that it exists before applyPalette computes the new
        // checksum.
        initCrcTable();
        // Finds the first "PLTE" bytes. The four bytes before them are the big-endian chunk
        // length, so a length of 48 gives 16 colors. Adding 4 then moves paletteOffset from the
        // type to the first palette byte.
        paletteOffset = indexOf(result, chunkType.getBytes());
        paletteCount = (readInt32(result, paletteOffset - 4) / 3);
        paletteOffset += 4;
        return result;
    }

    /**
     * Overwrites the palette entries and recomputes the CRC of the PLTE chunk.
     */
    private static byte[] applyPalette(byte[] data, int[] applyPalette) {
        // The PNG CRC covers the chunk type plus its data. With 16 entries, crcLength is 52, and
        // the new CRC is written directly after those 52 bytes.
        int typeOffset = paletteOffset - 4;
        int crcLength = paletteCount * 3 + 4;
        int offset = paletteOffset;

        final int alignment = 3;

        // applyPalette needs at least paletteCount entries; extra entries are ignored.
        for (int i = 0; i < paletteCount; i++) {
            writeRgb(data, offset, applyPalette[i]);
            offset += alignment;
        }

        int crc = computeCrc(data, typeOffset, crcLength);
        writeInt32(data, (typeOffset + crcLength), crc);
        return data;
    }

    /**
     * This method reads 4 bytes (big-endian) from the given byte array and
     * returns their integer value. The offset in the data is defined by pos.
     *
     * @param data source data
     * @param pos offset of the first byte
     * @return the integer value
     */
    private static int readInt32(byte[] data, int pos) {
        int result = 0;
        // Each byte is masked with 255 so that signed bytes contribute as unsigned values.
        result = ((data[pos] & 255) << 24) + ((data[pos + 1] & 255) << 16) + ((data[pos + 2] & 255) << 8) + ((data[pos + 3] & 255));
        return result;
    }

    /**
     * Stores 0xRRGGBB as R, G, B, so 0x112233 becomes 0x11, 0x22, 0x33. The top byte is dropped.
     */
    private static void writeRgb(byte[] data, int pos, int rgb) {
        data[pos + 2] = (byte) (rgb & 0xFF);
        data[pos + 1] = (byte) ((rgb >> 8) & 0xFF);
        data[pos + 0] = (byte) ((rgb >> 16) & 0xFF);
    }

    /**
     * Writes big-endian, the reverse of readInt32.
     */
    private static void writeInt32(byte[] data, int pos, int value) {
        data[pos + 3] = (byte) (value & 255);
        data[pos + 2] = (byte) ((value >> 8) & 255);
        data[pos + 1] = (byte) ((value >> 16) & 255);
        data[pos + 0] = (byte) ((value >> 24) & 255);
    }

    /**
     * Returns the start of the first match, or -1 if there is none.
     */
    private static int indexOf(byte[] data, byte[] toFind) {
        int index = -1;
        for (int i = 0; i <= data.length - toFind.length; i++) {
            int j = 0;
            for (; j != toFind.length && data[i + j] == toFind[j]; ++j) {
            }
            if (j == toFind.length) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Builds the lookup table for the CRC-32 algorithm.
     */
    private static void initCrcTable() {
        crcTable = new int[256];
        for (int i = 0; i < 256; i++) {
            int c = i;
            for (int k = 0; k < 8; k++) {
                // Uses the reflected CRC-32 polynomial 0xEDB88320, the one PNG chunk checksums
                // use.
                c = ((c & 1) == 1) ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            crcTable[i] = c;
        }
    }

    private static int updateCrc(int crc, byte[] buf, int off, int len) {
        int c = crc;
        for (int i = 0; i < len; i++) {
            // Masking after the XOR discards the sign extension of the byte, so the index always
            // stays within 0..255.
            c = crcTable[(c ^ buf[off + i]) & 0xFF] ^ (c >>> 8);
        }
        return c;
    }

    private static int computeCrc(byte[] data, int off, int len) {
        // Starting from all ones and inverting the result gives the standard CRC-32 that PNG
        // expects.
        return updateCrc(0xffffffff, data, off, len) ^ 0xffffffff;
    }
}
