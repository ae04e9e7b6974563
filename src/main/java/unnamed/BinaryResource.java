/*
 * Reads a packed resource file's header (a shift byte, an entry count and a table of entry
 * offsets) and either keeps the whole data block in memory or reopens the file positioned at one
 * entry. load must run before openStream or getOffset, because both index the offsets table it
 * builds.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BinaryResource extends Resource {

    protected int[] offsets;
    protected byte[] data;
    protected boolean preload = false;

    public BinaryResource() {
        preload = false;
    }

    public final void load(DataInputStream in) throws IOException {
        shift = in.readUnsignedByte();
        // The stored count is reduced by the shift value, and only that many offsets are read.
        count = in.readUnsignedShort() - shift;
        offsets = new int[count];
        for (int i = 0; i < count; i++) {
            // Each stored offset is lowered by shift times its index; with shift 2, entry 3 stored
            // as 100 becomes 94.
            offsets[i] = in.readInt() - shift * i;
        }
        if (preload) {
            // When preload is set, the last adjusted offset is used as the length of the block
            // read in one piece.
            data = new byte[offsets[count - 1]];
            in.readFully(data);
        }
        new StringBuffer().append("Bin Files ").append(resourcePath).append("").toString();
    }

    /**
     * Any failure, a missing resource included, yields null rather than an exception, so callers
     * must check the result.
     */
    public final DataInputStream openStream(int resourceId) {
        try {
            // positions the stream past the header and the offset table
            final DataInputStream in = new DataInputStream("".getClass().getResourceAsStream(new StringBuffer().append("/").append(resourcePath).toString()));
            in.skip(1 + (count << 2) + 3 + offsets[resourceId]);
            return in;
        } catch (Exception ex) {
            return null;
        }
    }

    public final void unload() {
    }

    public final Image getImage(int resourceId) {
        return null;
    }

    public final void draw(Graphics g, int x, int y, int anchor) {
    }

    public final void drawTransformed(Graphics g, int x, int y, int anchor, int transform) {
    }

    public byte[] getBytes() {
        return data;
    }

    /**
     * The offset of entry resourceId within the data.
     */
    public int getOffset(int resourceId) {
        return offsets[resourceId];
    }
}
