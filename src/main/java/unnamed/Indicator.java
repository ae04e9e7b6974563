/*
 * Holds one screen marker's state: its kind, flash and visibility flags, an animation frame, a
 * lifetime of 25 against an elapsed counter, and an origin that starts at the screen center.
 */
package unnamed;

public final class Indicator {

    public int kind;
    public boolean flashing;
    public boolean visible;
    public int frame;
    public int lifetime;
    public int elapsed;
    public int originX;
    public int originY;

    public Indicator(final int kind) {
        this.flashing = false;
        this.visible = true;
        this.frame = 0;
        this.lifetime = 25;
        this.elapsed = 0;
        this.originX = MainCanvas.centerX;
        this.originY = MainCanvas.centerY;
        SpriteLoader.stormSprite.getImage(0);
        SpriteLoader.stormSprite.getTileCount(0);
        this.kind = kind;
    }
}
