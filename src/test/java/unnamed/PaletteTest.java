/*
 * Loads indexed PNG resources through both loaders with a replacement palette and checks the first
 * pixel's colour. It then checks the palette chunk that encodeTable writes, and its CRC, against
 * java.util.zip.CRC32.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.zip.CRC32;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Both loaders give an indexed PNG the palette they are handed, with a valid chunk CRC. */
@RunWith(InMidlet.class)
public class PaletteTest {

    static int pixel(Image image) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
        // Drops the alpha byte so that only the RGB value is compared.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void theMapLoaderRecoloursAPicture() {
        assertEquals(0x123456, pixel(PngLoader.loadPrefixedImage("tiles.png", (byte) 0, new int[] {0x123456})));
        // A null palette keeps the image's own colour.
        assertEquals(0x808080, pixel(PngLoader.loadPrefixedImage("tiles.png", (byte) 0, null)));
    }

    @Test
    public void theActorLoaderRecoloursAPictureAndWritesItsCrc() {
        assertEquals(0xABCDEF, pixel(ImageLoader.loadImageTransformed("pl.png", (byte) 0, new int[] {0xABCDEF})));

        byte[] png = ImageLoader.encodeTable(ImageLoader.readResource("/res/pl.png"), new int[] {0x010203});
        // dataOffset is just past the 4 chunk-type bytes, where the CRC starts; the CRC covers
        // those bytes and 3 bytes per palette entry, and is stored right after them, as PNG
        // requires.
        int type = ImageLoader.dataOffset - 4;
        assertEquals(0x010203, ImageLoader.readInt(png, ImageLoader.dataOffset - 1) & 0xFFFFFF);
        CRC32 crc = new CRC32();
        crc.update(png, type, 4 + 3 * ImageLoader.entryCount);
        assertEquals((int) crc.getValue(), ImageLoader.readInt(png, type + 4 + 3 * ImageLoader.entryCount));
        assertEquals((int) crc.getValue(), ImageLoader.crc32(png, type, 4 + 3 * ImageLoader.entryCount));
    }
}
