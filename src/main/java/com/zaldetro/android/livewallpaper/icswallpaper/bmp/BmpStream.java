/*
 * Streams a libgdx Pixmap as an uncompressed 24-bit BMP file, one byte per read() call, without
 * building the whole file in memory. The constructor writes the fixed 54-byte header once. read()
 * serves those header bytes first, then refills rowBuffer from the pixmap each time the position
 * enters a new row. Rows come out bottom-up through currentRow, so bytes must be read strictly in
 * order from the start; position is the only cursor, and close() pushes it past the end.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.bmp;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.IOException;
import java.io.InputStream;

public final class BmpStream extends InputStream {
	  private final Pixmap pixmap;
	  private final int width;
	  private final int height;
	  private final byte[] rowBuffer;
	  private byte[] header;
	  /**
	   * Next pixmap row to copy; it starts at the bottom row because a positive BMP height means
	   * rows are stored bottom-up.
	   */
	  private int currentRow;
	  private final int pixelDataSize;
	  private final int headerSize;
	  private final int totalSize;
	  private int position = 0;

	  public BmpStream(final Pixmap pixmap) {
	    this.pixmap = pixmap;
	    this.width = pixmap.getWidth();
	    this.height = pixmap.getHeight();

	    int size = 54;
	    this.header = new byte[size];
	    // BMP pads each row to a multiple of 4 bytes: a 2 pixel row has 6 bytes of colour and 2 of
	    // padding.
	    int rowSize = (width * 3 + 3) / 4 * 4;

	    // BMP signature, then the little-endian header fields: file size, reserved, pixel-data
	    // offset 54, info header size 40, width, height, one plane, 24 bits per pixel, no
	    // compression and pixel data size.
	    putBytes(header, 0, (byte) 0x42, (byte) 0x4D);
	    // File size is the header plus the padded rows, e.g. 2x2 gives 16 + 54 = 70.
	    putBytes(header, 2, intToBytes(rowSize * height + 54));
	    putBytes(header, 6, intToBytes(0));
	    putBytes(header, 10, intToBytes(54));
	    putBytes(header, 14, intToBytes(40));
	    putBytes(header, 18, intToBytes(width));
	    putBytes(header, 22, intToBytes(height));
	    putBytes(header, 26, shortToBytes(1));
	    putBytes(header, 28, shortToBytes(24));
	    putBytes(header, 30, intToBytes(0));
	    putBytes(header, 34, intToBytes(rowSize * height));

	    // Resolution and palette counts stay zero.
	    putBytes(header, 38, intToBytes(0));
	    putBytes(header, 42, intToBytes(0));
	    putBytes(header, 46, intToBytes(0));
	    putBytes(header, 50, intToBytes(0));

	    this.pixelDataSize = rowSize * height;
	    this.totalSize = header.length + pixelDataSize;
	    this.headerSize = header.length;
	    this.rowBuffer = new byte[rowSize];
	    this.currentRow = height - 1;
	  }

	  /**
	   * Little-endian, as BMP requires: 70 becomes the bytes 46 00 00 00 in hex.
	   */
	  private static byte[] intToBytes(int value) {
	    byte[] array = new byte[4];
	    
	    array[0] = (byte) (value & 0xFF);
	    array[1] = (byte) ((value >> 8) & 0xFF);
	    array[2] = (byte) ((value >> 16) & 0xFF);
	    array[3] = (byte) ((value >> 24) & 0xFF);
	    
	    return array;
	  }

	  private static byte[] shortToBytes(int value) {
	    byte[] array = new byte[2];
	    
	    array[0] = (byte) (value & 0xFF);
	    array[1] = (byte) ((value >> 8) & 0xFF);
	    
	    return array;
	  }

	  private static byte[] putBytes(byte[] array, int offset, byte... bytes) {
	    for (int i = offset; i < bytes.length + offset; i++) {
	      array[i] = bytes[i - offset];
	    }
	    return array;
	  }

	  @Override
	  public int available() {
	    return (totalSize - position);
	  }

	  @Override
	  public void close() throws IOException {
	    super.close();
	    // Any later read() sees position at or past totalSize and returns -1.
	    position = Integer.MAX_VALUE;
	  }

	  @Override
	  public int read() {
	    // With zero width, pixelDataSize is 0 and totalSize equals headerSize, so this returns
	    // before the modulo by rowBuffer.length is reached.
	    if (position >= totalSize) {
	      return -1;
	    }

	    int result;
	    if (position < headerSize) {
	      result = header[position++];
	    } else {
	      // Offset within the current row. Offset 0 marks the first byte of a new row, so that row
	      // is fetched from the pixmap. With width 2, each row is 6 bytes and 2 of padding, which
	      // stay 0.
	      int pixelDataOffset = (position++ - headerSize) % rowBuffer.length;
	      if (pixelDataOffset == 0) {
	        int index = 0;
	        for (int i = 0; i < width; i++) {
	          int pixel = pixmap.getPixel(i, currentRow);
	          // Pixmap.getPixel returns RGBA8888 with red in the top byte; each BMP pixel is
	          // written as blue, green, red, and alpha is dropped.
	          rowBuffer[index++] = (byte) ((pixel >> 8) & 0xFF); // blue
	          rowBuffer[index++] = (byte) ((pixel >> 16) & 0xFF); // green
	          rowBuffer[index++] = (byte) ((pixel >> 24) & 0xFF); // red
	        }
	        currentRow--;
	      }
	      result = rowBuffer[pixelDataOffset];
	    }
	    // Header bytes are signed, so the mask keeps every result in 0..255, leaving -1 only for
	    // end of stream.
	    return (result & 0xFF);
	  }

	  @Override
	  public synchronized void reset() throws IOException {
	    super.reset();
	    position = 0;
	  }

	  @Override
	  public long skip(long n) {
	    return 0L;
	  }
	}
