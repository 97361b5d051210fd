/*
 * Reads a BmpStream built from a small libGDX pixmap to its end, then checks the bytes against the
 * BMP layout: a 54-byte header followed by 24-bit pixel rows stored bottom-up.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.bmp;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BmpStreamTest {
    @Test
    public void writesA24BitHeaderAndTheRowsBottomUpInBlueGreenRedOrder() throws IOException {
        // Pixmap relies on libGDX's native code, which must be loaded first.
        GdxNativesLoader.load();
        Pixmap pixmap = new Pixmap(4, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0x102030ff);
        pixmap.fill();
        pixmap.drawPixel(0, 1, 0xa0b0c0ff);
        byte[] bmp = new byte[54 + 4 * 2 * 3];
        BmpStream stream = new BmpStream(pixmap);
        new DataInputStream(stream).readFully(bmp);
        assertEquals(-1, stream.read());

        assertEquals('B', bmp[0]);
        assertEquals('M', bmp[1]);
        // A file size of 78 is the 54-byte header plus 2 rows of 4 pixels at 3 bytes each; 12
        // bytes per row needs no padding.
        assertEquals(78, bmp[2]);
        assertEquals(54, bmp[10]);
        assertEquals(4, bmp[18]);
        assertEquals(2, bmp[22]);
        assertEquals(24, bmp[28]);
        // the first row stored is the bottom one, its first pixel blue, green, red
        assertArrayEquals(new byte[] {(byte) 0xc0, (byte) 0xb0, (byte) 0xa0, 0x30, 0x20, 0x10}, java.util.Arrays.copyOfRange(bmp, 54, 60));
        // Byte 66 is 54 plus one 12-byte row, which is where the stored top row starts.
        assertArrayEquals(new byte[] {0x30, 0x20, 0x10}, java.util.Arrays.copyOfRange(bmp, 66, 69));
    }

    @Test
    public void padsEachRowToAMultipleOfFourBytes() throws IOException {
        GdxNativesLoader.load();
        Pixmap pixmap = new Pixmap(1, 2, Pixmap.Format.RGBA8888);
        pixmap.drawPixel(0, 0, 0x102030ff);
        pixmap.drawPixel(0, 1, 0xa0b0c0ff);
        byte[] bmp = new byte[54 + 2 * 4];
        BmpStream stream = new BmpStream(pixmap);
        new DataInputStream(stream).readFully(bmp);
        assertEquals(-1, stream.read());
        // One pixel takes 3 bytes, padded to 4, so the 2 rows take 8 bytes; that size sits at
        // header offset 34, and the file totals 62.
        assertEquals(62, bmp[2]);
        assertEquals(8, bmp[34]);
        assertArrayEquals(new byte[] {(byte) 0xc0, (byte) 0xb0, (byte) 0xa0, 0, 0x30, 0x20, 0x10, 0}, java.util.Arrays.copyOfRange(bmp, 54, 62));
    }
}
