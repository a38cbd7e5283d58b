/*
 * Holds a remote screen image as a row-major int array of packed RGB pixels, indexed as width * y
 * + x, and writes decoded rectangles into it. Callers first run initialize to set the size and
 * pixel format. After that, the blit, copy, fill and read methods write into pixels while holding
 * one shared ReentrantLock. Each of them first checks its region with inBounds and does not draw a
 * region that falls outside the image. The pixel format object decodes each pixel and supplies the
 * bytes-per-pixel count that readPixels uses to report how much input it stepped over.
 */
package com.pelnemex.mirrorreceiver.vnc.draw;

import com.pelnemex.mirrorreceiver.vnc.decode.PixelFormatConfig;
import com.pelnemex.mirrorreceiver.vnc.decode.Rect;
import com.pelnemex.mirrorreceiver.vnc.procotol.ProtocolInputStream;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public abstract class FrameBuffer {
    /**
     * One int per pixel, row-major, sized width * height by initialize; writers hold lock while
     * changing it.
     */
    public int[] pixels;
    protected int width;
    protected int height;
    protected PixelFormat pixelFormat;
    protected final ReentrantLock lock = new ReentrantLock();

    public abstract void decodeRect(byte[] pixelData, int coffset, int len, Rect r);

    public void blitRect(byte[] buffer, final Rect r, final int[] palette, final int bitsPerPixel8) {
        if (!inBounds(r.x, r.y, r.width, r.height)) {
            return;
        }
        lock.lock();

        if (2 == bitsPerPixel8) {
            // Two-colour palette: one bit per pixel, each row padded to whole bytes
            int destPos = width * r.y + r.x;
            // Rounds the width up to a multiple of 8, so a 10-pixel row gives 16 and takes 2
            // source bytes.
            int alignedWidth = (r.width + 7) / 8 * 8;
            for (int y = 0; y < r.height; y++) {
                int x = 0;
                for (; x < r.width / 8; x++) {
                    int b = buffer[y * alignedWidth / 8 + x];
                    for (int i = 7; i >= 0; i--) {
                        pixels[destPos++] = palette[(b >> i) & 1];
                    }
                }
                // Draws the leftover pixels from the high bits of the last byte: for width 10 this
                // runs i = 7 and 6, giving 2 pixels. When the width is a multiple of 8, the start
                // of 7 is already below 8 and nothing is drawn.
                for (int i = 7; i >= 8 - r.width % 8; i--) {
                    int b = buffer[y * alignedWidth / 8 + x];
                    pixels[destPos++] = palette[(b >> i) & 1];
                }
                // Moves destPos past the part of the image row outside the rectangle, to the
                // rectangle's left edge on the next row.
                destPos += width - r.width;
            }
        } else {
            int srcPos = 0;
            for (int y = r.y; y < r.y + r.height; y++) {
                for (int x = r.x; x < r.x + r.width; x++) {
                    int destpos = width * y + x;
                    // One source byte per pixel, masked to 0..255 so bytes above 127 still index
                    // the palette rather than going negative.
                    pixels[destpos] = palette[buffer[srcPos++] & 0xFF];
                }
            }
        }

        lock.unlock();
    }

    public int readPixels(byte[] pixelData, final int offset, final int x, int y, int width, int height) {
        if (!inBounds(x, y, width, height)) {
            // Returns the byte count this region would have used even when it is not drawn, so the
            // caller's offset still advances past its data.
            return width * height * pixelFormat.bytesPerPixel;
        }
        lock.lock();
        int rc = offset;
        for (int j = y; j < y + height; j++) {
            int destpos = j * this.width + x;
            for (int i = destpos; i < destpos + width; i++) {
                pixels[i] = pixelFormat.decodePixel(pixelData, rc);
                rc += pixelFormat.bytesPerPixel;
            }
        }
        lock.unlock();
        // Returns the number of bytes read, width * height * bytesPerPixel.
        return rc - offset;
    }

    public void copyTrueColor(final byte[] buffer, final int offset, final int y, final int len) {
        if (!inBounds(offset, y, len, 1)) {
            return;
        }
        // Here offset is the starting x on row y, and end is one past the last pixel to write.
        final int end = width * y + offset + len;
        lock.lock();
        for (int destPos = y * width + offset, srcPos = 0; destPos < end; destPos++) {
            // Takes three source bytes per pixel, masks each by its channel maximum and scales it
            // to 0..255. For example, with redMax 7 a byte of 5 gives 5 * 255 / 7 = 182.
            pixels[destPos] = ((buffer[srcPos++] & this.pixelFormat.redMax) * 255 / this.pixelFormat.redMax & 0xFF) << 16 |
                    ((buffer[srcPos++] & this.pixelFormat.greenMax) * 255 / this.pixelFormat.greenMax & 0xFF) << 8 |
                    ((buffer[srcPos++] & this.pixelFormat.blueMax) * 255 / this.pixelFormat.blueMax & 0xFF);
        }
        lock.unlock();
    }

    public void fillRect(final int pixel, final int x, int y, final int w, final int h) {
        int destpos;
        if (!inBounds(x, y, w, h)) {
            return;
        }
        lock.lock();
        // Reuses y as the index of each row's first pixel and destpos as the end bound. With width
        // 100, x 2, y 3 and h 2, it fills from 302 and from 402, each run w pixels long.
        for (y = y * width + x, destpos = y + h * width; y < destpos; y += width) {
            Arrays.fill(pixels, y, y + w, pixel);
        }
        lock.unlock();
    }

    public void fillRegion(final int pixel, final Rect r) {
        fillRect(pixel, r.x, r.y, r.width, r.height);
    }

    private boolean inBounds(final int x, final int y, final int w, final int h) {
        // Compares x against width - w rather than adding x + w, so large sizes cannot overflow
        // into a passing test.
        return x >= 0 && y >= 0 && w >= 0 && h >= 0
                && x <= this.width - w && y <= this.height - h;
    }

    protected void initialize(final int width, final int height, final PixelFormatConfig pf) {
        this.width = width;
        this.height = height;
        setPixelFormat(pf);
        // Sets the pixel format before the array is allocated, and the new image starts all zero,
        // which is black.
        pixels = new int[width * height];
        Arrays.fill(pixels, 0);
    }

    public int getBytesPerPixel() {
        return pixelFormat.bytesPerPixel;
    }

    public PixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(final PixelFormatConfig pfc) {
        lock.lock();
        pixelFormat = new PixelFormat(pfc);
        lock.unlock();
    }

    public int readPixel(final ProtocolInputStream ris) throws Exception {
        return pixelFormat.readPixel(ris);
    }
}
