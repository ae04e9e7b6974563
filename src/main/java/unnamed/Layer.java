package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A weather hazard over the track, by background type: 0 thunder strikes a lane (ItemSlot), 1 a
 * storm crosses the screen (Indicator), 2 a meteor falls into a lane (Marker). It sends three
 * pieces, one at a time, a piece every 50 ticks, and is then finished. A tutorial may hold tick at
 * 0 and place the pieces itself.
 */
public final class Layer {
    public int kind;
    public int tick;
    public ItemSlot itemSlot;
    public Indicator indicator;
    public Marker marker;
    public boolean finished;
    private int pieces;
    private int lastFrame = -1;

    public Layer(int kind) {
        this.kind = kind;
    }

    /**
     * Runs once a frame, however often it is called.
     */
    public void update() {
        if (lastFrame == MainCanvas.frameCount) {
            return;
        }
        lastFrame = MainCanvas.frameCount;
        // tick counts frames since the last piece was placed, and place restarts it.
        tick++;
        // A piece that ended last frame is dropped now, once its warning has gone.
        if (itemSlot != null && !itemSlot.visible && !itemSlot.hitPending) {
            itemSlot = null;
            pieces++;
        }
        if (indicator != null && !indicator.visible) {
            indicator = null;
            pieces++;
        }
        if (marker != null && !marker.active) {
            marker = null;
            pieces++;
        }
        // A new piece comes only when none is on the track. After three pieces the hazard finishes
        // instead, so there is never a fourth.
        if (itemSlot == null && indicator == null && marker == null) {
            if (pieces >= 3) {
                finished = true;
            } else if (tick > 50) {
                tick = 0;
                // The argument is the lane, 0 to 2.
                place(MainCanvas.randomInt(3));
            }
            return;
        }
        Runner player = StateManager.worldScene.player;
        if (itemSlot != null) {
            // The bolt strikes 40 frames after the warning; a player in its lane is hit.
            itemSlot.countdown++;
            if (itemSlot.countdown == 40) {
                itemSlot.flashing = true;
                // player.lane runs from -1 to 1 and the slot's lane from 0 to 2, so a player in
                // lane 0 is hit by slot lane 1.
                itemSlot.hitPending = player.lane + 1 == itemSlot.lane;
                StateManager.worldScene.road.shakingX = true;
            } else if (itemSlot.countdown == 46) {
                itemSlot.flashing = false;
                itemSlot.visible = false;
            }
            itemSlot.update();
        }
        if (indicator != null) {
            // The storm drifts to the lane of its kind and darkens the sky while it lasts.
            indicator.frame++;
            // The storm aims at centerX - 30, centerX or centerX + 30 for kind % 3 = 0, 1, 2,
            // moving 1 px a frame. Once there, it rocks by a pixel each frame.
            indicator.originX += MainCanvas.centerX + (indicator.kind % 3 - 1) * 30 > indicator.originX ? 1 : -1;
            // The storm shows for 8 frames and hides for 8.
            indicator.flashing = indicator.frame % 16 < 8;
            // Because of the &&, elapsed grows only every 8th frame, so the storm lasts about
            // lifetime * 8 frames.
            if (indicator.frame % 8 == 0 && ++indicator.elapsed >= indicator.lifetime) {
                indicator.visible = false;
            }
        }
        if (marker != null) {
            // The meteor flies to its lane on the ground and hits a player standing there.
            marker.phase++;
            int dx = marker.targetX - marker.x;
            int dy = marker.baseY - marker.y;
            // The meteor lands once it is within one step (|dx| + |dy| <= speed), so it never
            // overshoots. Only a player within radius of targetX is hit.
            if (Math.abs(dx) + Math.abs(dy) <= marker.speed) {
                if (Math.abs(player.getX() - marker.targetX) < marker.radius) {
                    marker.hitPlayer();
                }
                marker.active = false;
            } else {
                // The angle is taken with y pointing up, which is why the y step is subtracted.
                int angle = DrawUtil.angleTo(dx, -dy);
                marker.x += DrawUtil.xStep(angle, marker.speed);
                marker.y -= DrawUtil.yStep(angle, marker.speed);
            }
        }
    }

    private void place(int lane) {
        if (kind == 0) {
            itemSlot = new ItemSlot(lane);
        } else if (kind == 1) {
            indicator = new Indicator(lane);
        } else if (kind == 2) {
            marker = new Marker(lane);
            marker.speed = 8;
            marker.active = true;
        }
        // Every piece posts a warning: code 5 for a storm, 4 for thunder or a meteor.
        GameScreen.notices.addElement(new Countdown(kind == 1 ? 5 : 4, 2));
    }

    public void draw(Graphics g) {
        if (itemSlot != null && itemSlot.visible) {
            AnimatedSprite bolt = SpriteLoader.thunderSprites[itemSlot.flashing ? 1 : 0];
            bolt.setPosition(itemSlot.currentX, itemSlot.baseY);
            bolt.draw(g);
            // Drawing moves the animation on, so drawing twice in one frame plays it at double
            // speed.
            bolt.nextFrame();
        }
        if (indicator != null && indicator.visible) {
            SpriteLoader.stormSprite.setPosition(indicator.originX, indicator.originY);
            SpriteLoader.stormSprite.draw(g);
            SpriteLoader.stormSprite.nextFrame();
        }
        if (marker != null && marker.active) {
            AnimatedSprite rock = SpriteLoader.meteoroliteSprites[marker.type];
            rock.setPosition(marker.x, marker.y);
            rock.draw(g);
            rock.nextFrame();
        }
    }

    /**
     * Drops the current piece and ends the hazard.
     */
    public void reset() {
        itemSlot = null;
        indicator = null;
        marker = null;
        finished = true;
    }
}
