package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BinaryResource extends Resource {

    protected int[] offsets;
    protected byte[] data;
    protected boolean compressed = false;

    public BinaryResource() {
        compressed = false;
    }

    public final void load(DataInputStream in) throws IOException {
        offset = in.readUnsignedByte();
        count = in.readUnsignedShort() - offset;
        offsets = new int[count];
        for (int i = 0; i < count; i++) {
            offsets[i] = in.readInt() - offset * i;
        }
        if (compressed) {
            data = new byte[offsets[count - 1]];
            in.readFully(data);
        }
        new StringBuffer().append("Bin Files ").append(resourcePath).append("").toString();
    }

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

    public final void drawScaled(Graphics g, int x, int y, int anchor, int transform) {
    }

    public byte[] getBytes() {
        return data;
    }

    /**
     * The offset of entry resourceId within the data.
     */
    public int getSize(int resourceId) {
        return offsets[resourceId];
    }
}
