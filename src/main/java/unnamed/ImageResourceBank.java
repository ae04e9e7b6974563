/*
 * Holds a block of encoded images read from one stream and decodes entries on request, optionally
 * keeping decoded images in a small least-recently-used cache. load reads an offset table and the
 * byte block, then sizes the cache arrays; unload empties the cache. getImage looks up or fills a
 * cache slot and stores the result in the image field. draw and drawTransformed paint that field,
 * so they show whatever the last getImage call returned. For a nonnegative mode, createImage first
 * edits the PNG palette through the static recolor helpers, which then rewrite the palette chunk's
 * CRC.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageResourceBank extends Resource {

    /**
     * Concatenated encoded images: entry i spans from offsets[i] up to offsets[i + 1].
     */
    private byte[] data;
    /**
     * Holds count entry boundaries, and the last one is the total byte length, so there are count
     * - 1 entries.
     */
    private int[] offsets;
    private boolean loaded;
    private boolean ready;
    /**
     * Cache size. A value of 0 or less means getImage decodes on every call without caching.
     */
    private short slotCount;
    private Image[] cachedImages;
    private short[] cacheKeys;
    /**
     * Recency rank of each slot: 0 is the least recently used slot and slotCount - 1 the most
     * recent.
     */
    private short[] lruOrder;
    /**
     * cacheModes and cacheScales are part of each slot's key; -1 means no recolor and 100 means no
     * tint.
     */
    private byte[] cacheModes;
    private int[] cacheScales;
    /**
     * Indexed by mode in createImage. Each entry's kind selects the recolor routine, and kind 1
     * also uses the entry's fromColors and toColors pairs.
     */
    private static Track[] recolorPalettes;

    protected ImageResourceBank() {
        this.slotCount = 0;
        this.loaded = false;
        this.ready = false;
    }

    protected final void load(final DataInputStream dataInputStream, final int cacheSize) throws IOException {
        // A negative cacheSize asks for count - 1 slots, one per entry, which is set below once
        // count is known.
        this.slotCount = (short) cacheSize;
        this.shift = dataInputStream.readUnsignedByte();
        // The stored count is raised by shift, so it is lowered as it is read.
        this.count = dataInputStream.readUnsignedShort() - this.shift;
        if (this.slotCount < 0) {
            this.slotCount = (short) (this.count - 1);
        }
        this.offsets = new int[this.count];
        for (int i = 0; i < this.count; ++i) {
            // Offset i is stored raised by shift times i.
            this.offsets[i] = dataInputStream.readInt() - this.shift * i;
        }
        // The last offset gives the size of the byte block that follows.
        this.data = new byte[this.offsets[this.count - 1]];
        dataInputStream.readFully(this.data);
        for (int j = 0; j < this.data.length; ++j) {
            // Each data byte is stored raised by shift and is lowered in place, wrapping within
            // the byte range.
            this.data[j] -= this.shift;
        }
        if (this.slotCount > 0) {
            this.cachedImages = new Image[this.slotCount];
            this.cacheKeys = new short[this.slotCount];
            this.lruOrder = new short[this.slotCount];
            this.cacheModes = new byte[this.slotCount];
            this.cacheScales = new int[this.slotCount];
            // Marks every slot empty and gives the slots ranks 0 to slotCount - 1.
            this.unload();
        }
        new StringBuffer().append("Load Bin ").append(this.resourcePath).append(" OK!").toString();
    }

    public final void unload() {
        // Clears the last fetched image along with every slot.
        this.image = null;
        for (short slot = 0; slot < this.slotCount; ++slot) {
            this.cacheKeys[slot] = -1;
            this.lruOrder[slot] = slot;
            this.cacheModes[slot] = -1;
            this.cacheScales[slot] = 100;
            this.cachedImages[slot] = null;
        }
    }

    /**
     * Each call also sets image, which draw and drawTransformed use. With mode -1 and scale 100,
     * images are always decoded straight from the bank bytes.
     */
    public final Image getImage(final int index) {
        final int scale = 100;
        final int mode = -1;
        this.image = null;
        if (this.slotCount > 0) {
            short slot = -1;
            for (short s = 0; s < this.slotCount; ++s) {
                // A hit needs index, mode and scale all to match. Empty slots hold key -1, so they
                // never match a nonnegative index.
                if (this.cacheKeys[s] == index && this.cacheModes[s] == mode && this.cacheScales[s] == scale) {
                    slot = s;
                    break;
                }
            }
            if (slot < 0) {
                // cache miss: reuse the least recently used slot
                slot = 0;
                // The slot ranked 0 is the least recently used one, and it is the one overwritten.
                for (short s = 0; s < this.slotCount; ++s) {
                    if (this.lruOrder[s] == 0) {
                        slot = s;
                        break;
                    }
                }
                // When a decode fails, null is stored in the slot under this key, so later calls
                // for the same index hit the cache and return null without decoding again.
                this.cachedImages[slot] = this.createImage(index, (byte) mode, scale);
                this.cacheKeys[slot] = (short) index;
                this.cacheModes[slot] = (byte) mode;
                this.cacheScales[slot] = scale;
            }
            final short oldRank = this.lruOrder[slot];
            // The used slot moves to the top, and every rank above its old rank drops by one, so
            // ranks stay 0 to slotCount - 1 and distinct. For example, ranks {0, 1, 2} with slot 0
            // used become {2, 0, 1}.
            this.lruOrder[slot] = this.slotCount;
            for (short s = 0; s < this.slotCount; ++s) {
                if (this.lruOrder[s] > oldRank) {
                    --this.lruOrder[s];
                }
            }
            this.image = this.cachedImages[slot];
        }
        else {
            this.image = this.createImage(index, (byte) mode, scale);
        }
        return this.image;
    }

    private Image createImage(final int index, final byte mode, final int scale) {
        Image image = null;
        try {
            // index must be below count - 1 because offsets[index + 1] is read. An index out of
            // range throws, is caught below, and yields null.
            final int start = this.offsets[index];
            final int length;
            // An empty entry returns null before any decode.
            if ((length = this.offsets[index + 1] - this.offsets[index]) == 0) {
                return null;
            }
            // A negative mode decodes the bytes as they are. Other modes edit a private copy, so
            // the shared block stays unchanged.
            if (mode < 0) {
                image = Image.createImage(this.data, start, length);
            }
            else {
                try {
                    final byte[] copy = new byte[length];
                    System.arraycopy(this.data, start, copy, 0, length);
                    // Mode 100 turns the palette gray. Any other mode indexes recolorPalettes, and
                    // a kind outside 0 to 2 leaves image null.
                    if (mode == 100) {
                        image = toGrayscale(copy);
                    }
                    else {
                        switch (ImageResourceBank.recolorPalettes[mode].kind) {
                            case 0: {
                                image = recolorPixels(copy, 0, 0);
                                break;
                            }
                            case 1: {
                                image = recolorWithPalettes(copy, ImageResourceBank.recolorPalettes[mode].fromColors, ImageResourceBank.recolorPalettes[mode].toColors);
                                break;
                            }
                            case 2: {
                                image = tintWithColor(copy, 0);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    // If recoloring throws, getImage decodes the entry again with mode -1 and
                    // scale 100.
                    return this.getImage(index);
                }
            }
            // Any scale other than 100 passes the decoded image through DrawUtil.tintImage with
            // that scale.
            if (scale != 100) {
                image = DrawUtil.tintImage(image, scale);
            }
        }
        catch (Exception ex) {
            new StringBuffer().append("ERR ").append(this.resourcePath).toString();
            new StringBuffer().append("createRawTemp @ ").append(index).toString();
        }
        return image;
    }

    /**
     * Draws the image from the latest getImage call, not an image chosen by index.
     */
    public final void draw(final Graphics graphics, final int x, final int y, final int anchor) {
        graphics.drawImage(this.image, x, y, anchor);
    }

    public final void drawTransformed(final Graphics graphics, final int x, final int y, final int anchor, final int transform) {
        DrawUtil.drawSprite(graphics, this.image, x, y, transform, anchor);
    }

    public final DataInputStream openStream(final int index) {
        return null;
    }

    public final int getOffset(final int index) {
        return 0;
    }

    public final byte[] getBytes() {
        return null;
    }

    private static Image toGrayscale(final byte[] png) {
        Image image = null;
        final int[] palette = {0, 0, 0};
        locatePaletteChunk(png, palette);
        int entry = 0;
        // Each palette entry becomes the integer mean of its red, green and blue values; for
        // example, (30, 60, 91) becomes 60 in all three channels.
        for (int i = palette[0]; entry < palette[2]; ++entry, i += 3) {
            final byte gray = (byte) ((((png[i] & 255) + (png[i + 1] & 255) + (png[i + 2] & 255)) / 3));
            png[i] = gray;
            png[i + 1] = gray;
            png[i + 2] = gray;
        }
        // The palette bytes changed, so the chunk CRC is rewritten before decoding.
        updateChunkCrc(png, palette);
        try {
            image = Image.createImage(png, 0, png.length);
        }
        catch (Exception ex) {}
        return image;
    }

    private static Image tintWithColor(final byte[] png, final int color) {
        Image image = null;
        final int[] palette = {0, 0, 0};
        locatePaletteChunk(png, palette);
        int entry = 0;
        // Every palette entry gets the same color, split into red, green and blue bytes from bits
        // 16-23, 8-15 and 0-7.
        for (int i = palette[0]; entry < palette[2]; ++entry, i += 3) {
            png[i] = (byte) (color >> 16);
            png[i + 1] = (byte) (color >> 8);
            png[i + 2] = (byte) color;
        }
        updateChunkCrc(png, palette);
        try {
            image = Image.createImage(png, 0, png.length);
        }
        catch (Exception ex) {}
        return image;
    }

    private static Image recolorWithPalettes(final byte[] png, final int[] fromColors, final int[] toColors) {
        Image image = null;
        final int[] palette = {0, 0, 0};
        locatePaletteChunk(png, palette);
        // The pairs are applied in order, and each one replaces only the first matching palette
        // entry, so a later pair can match a color written by an earlier one.
        for (int i = 0; i < fromColors.length; ++i) {
            replacePixelColor(png, palette, fromColors[i], toColors[i]);
        }
        updateChunkCrc(png, palette);
        try {
            image = Image.createImage(png, 0, png.length);
        }
        catch (Exception ex) {}
        return image;
    }

    private static Image recolorPixels(final byte[] png, final int fromColor, final int toColor) {
        Image image = null;
        final int[] palette = {0, 0, 0};
        locatePaletteChunk(png, palette);
        replacePixelColor(png, palette, fromColor, toColor);
        updateChunkCrc(png, palette);
        try {
            image = Image.createImage(png, 0, png.length);
        }
        catch (Exception ex) {}
        return image;
    }

    // Finds the PNG "PLTE" chunk: palette[0] = data start, palette[1] = CRC position, palette[2] = entry count.
    private static void locatePaletteChunk(final byte[] png, final int[] palette) {
        int pos;
        // Chunks begin after the 8-byte signature. Each chunk is 4 length bytes, 4 type bytes, its
        // data and a 4-byte CRC, hence the step of length + 12. If no palette chunk exists, the
        // scan runs past the end of the array and throws.
        for (pos = 8; png[pos + 4] != 80 || png[pos + 5] != 76 || png[pos + 6] != 84 || png[pos + 7] != 69; pos += readBigEndianInt(png, pos) + 8 + 4) {}
        final int chunkLength = readBigEndianInt(png, pos);
        // Three bytes per entry, so a 768-byte chunk gives 256 entries.
        palette[2] = chunkLength / 3;
        palette[0] = pos + 8;
        palette[1] = pos + 8 + chunkLength;
    }

    private static int readBigEndianInt(final byte[] bytes, final int pos) {
        return (bytes[pos] & 255) << 24 | (bytes[pos + 1] & 255) << 16 | (bytes[pos + 2] & 255) << 8 | (bytes[pos + 3] & 255);
    }

    private static void replacePixelColor(final byte[] png, final int[] palette, final int fromColor, final int toColor) {
        final byte red = (byte) (fromColor >> 16);
        final byte green = (byte) (fromColor >> 8);
        final byte blue = (byte) fromColor;
        int entry = 0;
        for (int i = palette[0]; entry < palette[2]; ++entry, i += 3) {
            // Both sides compare as signed bytes, so the byte casts above keep values such as 0xFF
            // matching.
            if (red == png[i] && green == png[i + 1] && blue == png[i + 2]) {
                png[i] = (byte) (toColor >> 16);
                png[i + 1] = (byte) (toColor >> 8);
                png[i + 2] = (byte) toColor;
                break;
            }
        }
    }

    // Recomputes the CRC32 of the palette chunk (type + data) after it was modified.
    private static void updateChunkCrc(final byte[] png, final int[] palette) {
        final int start = palette[0] - 4;
        // The CRC covers the 4 type bytes before the data plus three bytes for each entry.
        final int length = palette[2] * 3 + 4;
        int crc = -1;
        // Standard CRC-32 table for the reflected polynomial 0xEDB88320, rebuilt on every call.
        final int[] table = new int[256];
        for (int i = 0; i < 256; ++i) {
            int value = i;
            for (int j = 0; j < 8; ++j) {
                if ((value & 0x1) == 0x1) {
                    value = (0xEDB88320 ^ value >>> 1);
                }
                else {
                    value >>>= 1;
                }
            }
            table[i] = value;
        }
        for (int k = start; k < length + start; ++k) {
            crc = (table[(crc ^ png[k]) & 0xFF] ^ crc >>> 8);
        }
        // The final register is inverted and stored big-endian right after the palette data, in
        // the chunk's CRC field.
        final int result = ~crc;
        png[palette[1]] = (byte) (result >>> 24);
        png[palette[1] + 1] = (byte) (result >> 16);
        png[palette[1] + 2] = (byte) (result >> 8);
        png[palette[1] + 3] = (byte) result;
    }

    static {
        ImageResourceBank.recolorPalettes = new Track[]{new Track(new int[]{10812, 4892}, new int[]{4194424, 1900854}), new Track(new int[]{10812, 4892}, new int[]{7209472, 2098176}), new Track(new int[]{10812, 4892}, new int[]{5719296, 2233344}), new Track(new int[]{10812, 4892}, new int[]{10812, 4892})};
    }
}
