package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A frame animation built from one entry of a "*_data" resource. The tile grids are indexed
 * [tile][frame]: frame f draws rowWidths[f] tiles, each an image (tileIds) of one of the sprite's
 * clips (tileClips picks from clipIds, clips of ClipStore group groupId), turned by tileTransforms
 * (a Sprite.TRANS_* value) and moved by tileOffsets (x offset in the high byte, y in the low byte).
 * <p>
 * Entry layout, all big-endian shorts: width (tiles per frame), height (frames), clipCount,
 * clipCount clip ids, height row widths, then for every frame its width tiles as tileClips,
 * tileIds, tileTransforms, tileOffsets.
 */
public final class AnimatedSprite {
    public long lastStepTime;
    public String name;
    public int originX;
    public int originY;
    /**
     * 1 when the timed steps loop, 0 when they stop past the last frame. nextFrame always wraps.
     */
    public int frameMode;
    public int clipCount;
    public short[] clipIds;
    public int layer;
    public int width;
    public int height;
    public int flags;
    public int secondaryId;
    public int anchorId;
    public short[][] tileIds;
    public short[][] tileTransforms;
    public short[][] tileClips;
    public short[][] tileOffsets;
    public String[][] tileNames;
    public int scaleX;
    public int scaleY;
    public int pivotY;
    public int pivotX;
    public int ownerId;
    public int sizeScale;
    public short[] rowWidths;
    public int stepX;
    public int stepY;
    public int stepZ;
    public int stepW;
    public int groupId;
    public byte frame;
    public int frameCount;
    /** Milliseconds between timed steps (advance). */
    public int stepDelay;
    /** Frames moved by one timed step. */
    public int stepFrames;
    private int speed = 1;
    private int x;
    private int y;

    public AnimatedSprite() {
    }

    /**
     * Reads entry of data and loads the clips it draws from. loop makes the animation wrap.
     */
    public AnimatedSprite(Resource data, int entry, boolean unused, int groupId, boolean loop) {
        byte[] bytes = data.getBytes();
        int pos = data.getOffset(entry);
        this.lastStepTime = System.currentTimeMillis();
        this.groupId = groupId;
        this.frameMode = loop ? 1 : 0;
        this.width = MainCanvas.readShort(bytes, pos);
        this.height = MainCanvas.readShort(bytes, pos + 2);
        this.clipCount = MainCanvas.readShort(bytes, pos + 4);
        pos += 6;
        this.clipIds = new short[clipCount];
        for (int i = 0; i < clipCount; i++, pos += 2) {
            clipIds[i] = MainCanvas.readShort(bytes, pos);
        }
        this.rowWidths = new short[height];
        for (int f = 0; f < height; f++, pos += 2) {
            rowWidths[f] = MainCanvas.readShort(bytes, pos);
        }
        // Every frame stores width tiles, even where rowWidths[f] is smaller, so pos stays aligned
        // from frame to frame.
        this.tileIds = new short[width][height];
        this.tileTransforms = new short[width][height];
        this.tileClips = new short[width][height];
        this.tileOffsets = new short[width][height];
        this.tileNames = new String[width][height];
        for (int f = 0; f < height; f++) {
            for (int t = 0; t < width; t++, pos += 8) {
                tileClips[t][f] = MainCanvas.readShort(bytes, pos);
                tileIds[t][f] = MainCanvas.readShort(bytes, pos + 2);
                tileTransforms[t][f] = MainCanvas.readShort(bytes, pos + 4);
                tileOffsets[t][f] = MainCanvas.readShort(bytes, pos + 6);
            }
        }
        this.frameCount = height;
        // The clips are loaded only after the whole entry has been read.
        for (int i = 0; i < clipCount; i++) {
            ClipStore.loadClip(groupId, clipIds[i]);
        }
    }

    /**
     * Drops the decoded images of the sprite's clips; the clips reload them when drawn again.
     */
    public void release() {
        for (int i = 0; i < clipCount; i++) {
            ClipStore.getClip(groupId, clipIds[i]).unload();
        }
    }

    /**
     * The image of tile of the current frame.
     */
    public Image getImage(int tile) {
        // Clamped because a non-looping sprite parks at frameCount. frame is a byte, so frame
        // counts must stay under 128.
        int f = Math.min(frame, frameCount - 1);
        return ClipStore.getClip(groupId, clipIds[tileClips[tile][f]]).getImage(tileIds[tile][f]);
    }

    /**
     * The number of tiles frame f draws.
     */
    public int getTileCount(int f) {
        return rowWidths[f];
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Draws the current frame with its tiles' bottom centre at the position; a frame past the end
     * draws nothing.
     */
    public void draw(Graphics g) {
        if (frame < 0 || frame >= frameCount) {
            return;
        }
        for (int t = 0; t < rowWidths[frame]; t++) {
            // The high byte is shifted with its sign and the low byte is cast to a signed byte:
            // 0x05FE moves +5 in x and -2 in y.
            DrawUtil.drawSprite(g, getImage(t), x + (tileOffsets[t][frame] >> 8), y + (byte) tileOffsets[t][frame],
                    tileTransforms[t][frame], Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public void setFrame(int f) {
        // Restarts the timer, so the next timed step waits a full stepDelay.
        frame = (byte) f;
        lastStepTime = System.currentTimeMillis();
    }

    /**
     * One frame on, wrapping to 0 after the last.
     */
    public void nextFrame() {
        frame++;
        // Wraps whatever frameMode holds.
        if (frame >= frameCount) {
            frame = 0;
        }
    }

    /**
     * Moves stepFrames frames on (twice that after setSpeed(2)) once stepDelay ms have passed
     * since the last step.
     */
    public void advance() {
        long now = System.currentTimeMillis();
        // The test is strict, so a stepDelay of 0 still needs the clock to have moved.
        if (now - lastStepTime > stepDelay) {
            lastStepTime = now;
            step(stepFrames * speed);
        }
    }

    private void step(int frames) {
        // Clamped to frameCount rather than taken as a remainder, so overshoot is dropped. With
        // frameCount 5, frame 4 and a 2-frame step, frame goes to 5: a looping sprite restarts at
        // 0, any other parks and draws nothing.
        frame = (byte) Math.min(frame + frames, frameCount);
        if (frameMode == 1 && frame >= frameCount) {
            frame = 0;
        }
    }

    public boolean isFinished() {
        // True on the last frame as well as past it.
        return frame >= frameCount - 1;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
