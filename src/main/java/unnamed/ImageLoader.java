/*
 * Loads images from resources and can recolour an indexed PNG by overwriting the bytes of its PLTE
 * chunk before decoding it. readResource reads the whole resource, builds the CRC table and stores
 * the palette entry count and data offset in static fields. encodeTable then uses those fields to
 * write the new colours and recompute the chunk CRC. Because every call shares these statics,
 * readResource and encodeTable must run back to back on the same data, with no other resource read
 * in between.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
	
	/**
	 * 256 precomputed CRC32 remainders, one per byte value; initCrcTable must fill it before
	 * updateCrc is called.
	 */
	public static int[] crcTable;
	/**
	 * Palette entries in the last PLTE read, taken as the chunk length divided by 3.
	 */
	public static int entryCount;
	/**
	 * Index of the first palette byte, which is the first byte after the "PLTE" type field.
	 */
	public static int dataOffset;

	/**
	 * Loads a PNG resource and replaces the entries of its palette
	 * with the colours of {@code table}.
	 * 
	 * @param s name of the resource
	 * @param table palette colours, 24-bit RGB each
	 * @return resulting image
	 */
	public static final Image loadDecodedImage(String s, int[] table) {
		byte[] data = readResource(s);
		byte[] resource = encodeTable(data, table);
		return Image.createImage(resource, 0, resource.length);
	}
	
	/**
	 * Computes the CRC32 value of the byte array present
	 * on the interval {@code offset, offset + len}.
	 * 
	 * @param b data
	 * @param offset start of computation
	 * @param len length of computation
	 * @return CRC32 value
	 */
	public static final int crc32(byte[] b, int offset, int len) {
		// Starting from all ones and inverting the result gives the standard CRC32 that PNG chunks
		// store.
		return ~updateCrc(0xffffffff, b, offset, len);
	}
	
	/**
	 * Writes the CRC table used to compute CRC32 values.
	 */
	public static final void initCrcTable() {
		crcTable = new int[256];
		
		for (int i = 0; i < 256; ++i) {
			int c = i;
			
			for (int r = 0; r < 8; ++r) {
				if ((c & 1) == 1) {
					// 0xedb88320 is the bit-reflected CRC-32 polynomial, so bits are processed low
					// bit first.
					c = 0xedb88320 ^ (c >>> 1);
				} else {
					c >>>= 1;
				}
			}
			
			crcTable[i] = c;
		}
	}
	
	/**
	 * Returns the index of the first instance of a sequence (src) in
	 * another sequence (dst).
	 * 
	 * @param dst destination into which the search is made
	 * @param src sequence looked up
	 * @return index of 1st occurrence, {@code -1} if not
	 */
	public static final int indexOf(byte[] dst, byte[] src) {
		search:
		for (int i = 0; i <= dst.length - src.length; ++i) {
			int k = 0;
			do {
				if (dst[i + k] != src[k]) {
					// A mismatch abandons this start index and moves the outer loop on to i + 1.
					continue search;
				}
				k++;
			} while (k != src.length);
			
			return i;
		}
		
		return -1;
	}
	
	/**
	 * Updates a CRC32 value with the specified interval of a byte array.
	 *  
	 * @param crc current CRC32 value, 32-bit
	 * @param b data
	 * @param offset start of computation
	 * @param len length of computation
	 * @return new CRC32 value for specified interval
	 */
	public static final int updateCrc(int crc, byte[] b, int offset, int len) {
		int c = crc;
		
		for (int n = 0; n < len; ++n) {
			// One lookup per byte: the low 8 bits of c XOR the byte pick the table entry, which is
			// XORed with c shifted right by 8.
			c = crcTable[(c ^ b[n + offset]) & 0xff] ^ (c >>> 8);
		}
		
		return c;
	}
	
	/**
	 * Writes a 24-bit value into an array, using 3 bytes, and placing
	 * them in Big Endian order (most significant byte first).
	 * 
	 * @param bytes data
	 * @param offset start pos. array
	 * @param value to be encoded
	 */
	public static final void writeMedium(byte[] bytes, int offset, int value) {
		// Only the low 24 bits are kept; for example, 0x123456 is written as the bytes 12 34 56.
		bytes[offset + 0x02] = (byte) (value & 0xff);
		bytes[offset + 0x01] = (byte) ((value >> 0x08) & 0xff);
		bytes[offset + 0x00] = (byte) ((value >> 0x10) & 0xff);
	}
	
	/**
	 * Writes a 32-bit value into an array, using 4 bytes, and placing
	 * them in Big Endian order (most significant byte first).
	 * 
	 * @param bytes data
	 * @param offset start pos. array
	 * @param value to be encoded
	 */
	public static final void writeInt(byte[] bytes, int offset, int value) {
		bytes[offset + 0x03] = (byte) (value & 0xff);
		bytes[offset + 0x02] = (byte) ((value >> 0x08) & 0xff);
		bytes[offset + 0x01] = (byte) ((value >> 0x10) & 0xff);
		bytes[offset + 0x00] = (byte) ((value >> 0x18) & 0xff);
	}
	
	/**
	 * Reads a 32-bit int from an array, reading in Big Endian order
	 * (most significant byte first).
	 * 
	 * @param bytes data
	 * @param offset start pos. array
	 * @return int built from the 4-byte interval
	 */
	public static final int readInt(byte[] bytes, int offset) {
		int n = 0;
		// Masking with 0xff stops a negative byte from sign-extending into the higher bits.
		n += (bytes[offset + 0] & 0xff) << 24;
		n += (bytes[offset + 1] & 0xff) << 16;
		n += (bytes[offset + 2] & 0xff) << 8;
		n += (bytes[offset + 3] & 0xff);
		return n;
	}
	
	/**
	 * Reads a resource and locates its PLTE chunk, storing the palette
	 * entry count and the offset of the palette data.
	 * 
	 * @param name resource name
	 * @return resource byte array
	 */
	public static final byte[] readResource(String name) {
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		// The lookup goes through the String class, so the name must start with '/' to be resolved
		// from the resource root.
		InputStream rs = name.getClass().getResourceAsStream(name);
		int readl;

		try {
			while ((readl = rs.read()) != -1) {
				bs.write(readl);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				rs.close();
			} catch (IOException e) {
			}
		}
		
		byte[] data = bs.toByteArray();
		System.gc();
		
		// The table is rebuilt on every read so that encodeTable can compute the CRC afterwards.
		initCrcTable();
		// A PNG chunk is a 4-byte length, a 4-byte type, the data, then a 4-byte CRC; the length
		// sits 4 bytes before "PLTE", so a length of 48 gives 16 entries.
		ImageLoader.dataOffset = indexOf(data, "PLTE".getBytes());
		ImageLoader.entryCount = readInt(data, dataOffset - 0x04) / 3;
		ImageLoader.dataOffset += 0x04;
		return data;
	}
	
	/**
	 * Overwrites the palette entries with {@code table} and rewrites
	 * the CRC of the PLTE chunk.
	 * 
	 * @param data PNG data
	 * @param table palette colours, 24-bit RGB each
	 * @return modified data
	 */
	public static final byte[] encodeTable(byte[] data, int[] table) {
		// Points at the type field, because the chunk CRC covers the type and the data together.
		final int typeOffset = ImageLoader.dataOffset - 4;
		final int chunkLen = ImageLoader.entryCount * 3;
		int dstOfs = ImageLoader.dataOffset;
		
		// table must have at least entryCount colours; only the low 24 bits of each are used.
		for (int n = 0; n < ImageLoader.entryCount; ++n) {
			writeMedium(data, dstOfs, table[n]);
			dstOfs += 3;
		}
		
		// The CRC follows the data: with 16 entries, chunkLen is 48, the CRC covers 52 bytes and
		// is written at typeOffset + 52.
		writeInt(data, typeOffset + chunkLen + 4, crc32(data, typeOffset, 4 + chunkLen));
		
		return data;
	}
	
	/**
	 * @param name resource name
	 * @return resource image
	 */
	public static final Image loadImage(String name) {
		try {
			// A name without a leading slash is looked up under /res/, so "a.png" becomes
			// "/res/a.png".
			if (name.charAt(0) != '/') {
				name = "/res/" + name;
			}
			return Image.createImage(name);
		} catch (IOException ioe) {
			System.out.println("Can't load image \"" + name + "\"");
		}
		return null;
	}

	/**
	 * Loads a image that can be transformed using the transformation tag
	 * given in {@link javax.microedition.lcdui.game.Sprite}.
	 * 
	 * @param s name of the resource
	 * @param transform transform flag
	 * @param table optional mapping table
	 * @return transformed image
	 */
	public static final Image loadImageTransformed(String s, byte transform, int[] table) {
		try {
			if (s.charAt(0) != '/') {
				s = "/res/" + s;
			}
			
			Image img;
			
			// A null table loads the file unchanged; otherwise the palette is replaced first.
			if (table == null) {
				img = Image.createImage(s);
			} else {
				img = loadDecodedImage(s, table);
			}
			
			// A transform of 0 leaves the image as loaded; any other value makes a transformed
			// copy of the full image.
			if (transform != 0) {
				img = Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), transform);
			}
			
			return img;
		} catch (Exception ioe) {
			System.out.println("Can't load image \"" + s + "\"");
		}
		return null;
	}
	
}
