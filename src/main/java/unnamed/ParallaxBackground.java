/*
 * Draws a side-scrolling background for one of three types (0-2) from that type's picture set, and
 * manages a static list of Wave decorations. update moves the sky and ground scroll offsets from
 * the movingRight/movingLeft flags, steps a five-frame animation on a timer taken from the world
 * scene's road, and spawns and updates waves. The render methods then read these offsets. Sky,
 * ground, clouds and front layer are drawn by separate calls, so the caller sets the layering;
 * ground, clouds and front layer follow player.jumpHeight, and the sky does not. The strip drawers
 * also reset their offsets when a period wraps, so scroll state changes during rendering too.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws scrolling sky and ground strips, an animated front layer and side clouds for one of three
 * background types (0-2). It also keeps a shared list of Wave decorations.
 */
public final class ParallaxBackground {
   /**
    * This list is static, so waves are shared by all instances and outlive any one background
    * until clearDecorations runs.
    */
   public static Vector decorations = new Vector();
   private int type;
   /**
    * Index into the frame sets. All three sets have length 5, so one index serves every type.
    */
   private int frameIndex = 0;
   /**
    * Frame numbers for type 0's front-layer animation; frameSetB and frameSetC serve types 1 and
    * 2. Each maps index i to frame i.
    */
   private int[] frameSetA;
   private int[] frameSetB;
   private int[] frameSetC;
   private int counter;
   private int spare;
   /**
    * The sky image repeats every 270 px.
    */
   private int scrollLimit;
   private int horizonY;
   private int offset;
   private int groundY;
   private int scrollWidth;
   private int cloudY;
   private long now;
   private long lastFrameTime;
   /**
    * Sky offset. It drifts left one pixel per update even while standing still.
    */
   private int bgScrollX;
   /**
    * Ground offset. It changes only while moving, 3 px per update.
    */
   private int groundScrollX;
   /**
    * Shift of frame 8 over the type 1 and 2 skies, one pixel per moving update. It never wraps.
    */
   private int skyShift;
   /**
    * Counts update calls and paces wave spawning.
    */
   public int frameCount;
   /**
    * Set by the caller; if both flags are set, movingRight wins.
    */
   public boolean movingRight;
   public boolean movingLeft;

   public ParallaxBackground(int type) {
      this.frameSetA = new int[]{0, 1, 2, 3, 4};
      this.frameSetB = new int[]{0, 1, 2, 3, 4};
      this.frameSetC = new int[]{0, 1, 2, 3, 4};
      this.now = System.currentTimeMillis();
      this.lastFrameTime = System.currentTimeMillis();
      this.frameCount = 0;
      this.movingRight = false;
      this.movingLeft = false;
      this.type = type;
      this.counter = 0;
      this.spare = 0;
      this.scrollLimit = 270;
      this.horizonY = 150;
      this.scrollWidth = 230;
      this.offset = 0;
      // groundY, the bottom edge of the ground strip, lies 16 px above horizonY for types 0 and 1
      // (134) and 24 px above for type 2 (126). Clouds are centred 10 px above groundY.
      if (this.type == 0) {
         this.groundY = this.horizonY - 16;
      } else if (this.type == 1) {
         this.groundY = this.horizonY - 16;
      } else if (this.type == 2) {
         this.groundY = this.horizonY - 24;
      }

      this.cloudY = this.groundY - 10;
   }

   public final void update() {
      // Net sky movement per update: -1 standing, +1 moving right (-1 + 2), -3 moving left.
      --this.bgScrollX;
      if (this.movingRight) {
         ++this.skyShift;
         this.bgScrollX += 2;
         this.groundScrollX += 3;
      } else if (this.movingLeft) {
         --this.skyShift;
         this.bgScrollX -= 2;
         this.groundScrollX -= 3;
      }

      this.now = System.currentTimeMillis();
      // A frame steps only once more than road.tickInterval ms have passed since the last step,
      // and at most one frame per call.
      if (this.now - this.lastFrameTime > StateManager.worldScene.road.tickInterval) {
         ++this.frameIndex;
         if (this.frameIndex >= this.frameSetA.length) {
            this.frameIndex = 0;
         }

         this.lastFrameTime = this.now;
      }

      ++this.frameCount;
      // A wave is spawned every 15 calls; while a route exists, only once its step reaches 10.
      // Every type branch adds the same Wave(type).
      if (this.frameCount % 15 == 0) {
         if (StateManager.worldScene.road.route != null) {
            if (StateManager.worldScene.road.route.step >= 10) {
               if (this.type == 0) {
                  decorations.addElement(new Wave(this.type));
               } else if (this.type == 1) {
                  decorations.addElement(new Wave(this.type));
               } else if (this.type == 2) {
                  decorations.addElement(new Wave(this.type));
               }
            }
         } else if (this.type == 0) {
            decorations.addElement(new Wave(this.type));
         } else if (this.type == 1) {
            decorations.addElement(new Wave(this.type));
         } else if (this.type == 2) {
            decorations.addElement(new Wave(this.type));
         }
      }

      if (!decorations.isEmpty()) {
         // Waves are updated from last to first. Each gets the sprite field picked by its kind and
         // variant; a pair not listed here gets no update.
         for(int i = decorations.size() - 1; i >= 0; --i) {
            Wave effect = (Wave)decorations.elementAt(i);
            if (effect.kind == 0) {
               if (effect.variant == 0) {
                  effect.update(effect.deadman);
               } else if (effect.variant == 1) {
                  effect.update(effect.stone);
               } else if (effect.variant == 2) {
                  effect.update(effect.grass);
               } else if (effect.variant == 3) {
                  effect.update(effect.mossStone);
               }
            } else if (effect.kind == 1) {
               if (effect.variant == 0) {
                  effect.update(effect.humanHead);
               } else if (effect.variant == 1) {
                  effect.update(effect.stoneSoil);
               }
            } else if (effect.kind == 2) {
               if (effect.variant == 0) {
                  effect.update(effect.seaStone);
               } else if (effect.variant == 1) {
                  effect.update(effect.seaGrass);
               }
            }
         }
      }

   }

   /**
    * Static, so it can be called without an instance. It uses the same kind/variant mapping as
    * update and draws from last to first, so the first-added wave is drawn last, over the others.
    */
   public static void renderDecorations(Graphics graphics) {
      if (!decorations.isEmpty()) {
         for(int i = decorations.size() - 1; i >= 0; --i) {
            Wave effect = (Wave)decorations.elementAt(i);
            if (effect.kind == 0) {
               if (effect.variant == 0) {
                  effect.draw(graphics, effect.deadman);
               } else if (effect.variant == 1) {
                  effect.draw(graphics, effect.stone);
               } else if (effect.variant == 2) {
                  effect.draw(graphics, effect.grass);
               } else if (effect.variant == 3) {
                  effect.draw(graphics, effect.mossStone);
               }
            } else if (effect.kind == 1) {
               if (effect.variant == 0) {
                  effect.draw(graphics, effect.humanHead);
               } else if (effect.variant == 1) {
                  effect.draw(graphics, effect.stoneSoil);
               }
            } else if (effect.kind == 2) {
               if (effect.variant == 0) {
                  effect.draw(graphics, effect.seaStone);
               } else if (effect.variant == 1) {
                  effect.draw(graphics, effect.seaGrass);
               }
            }
         }
      }

   }

   /**
    * In this class, waves leave the list only through this method, and it empties the list for
    * every background.
    */
   public static void clearDecorations() {
      decorations.removeAllElements();
   }

   /**
    * The current frame is drawn twice: as is at the bottom-right corner and mirrored at the
    * bottom-left. Types outside 0-2 draw nothing.
    */
   public final void renderFrontLayer(Graphics graphics) {
      Runner player = StateManager.worldScene.player;
      if (this.type == 0) {
         // The frame is pinned to the lower-right corner, shifted down by player.jumpHeight.
         graphics.drawImage(SpriteLoader.bg0Picture.getImage(this.frameSetA[this.frameIndex]), MainCanvas.screenWidth, MainCanvas.screenHeight + player.jumpHeight, Graphics.BOTTOM | Graphics.RIGHT);
         DrawUtil.drawSprite(graphics, SpriteLoader.bg0Picture.getImage(this.frameSetA[this.frameIndex]), 0, MainCanvas.screenHeight + player.jumpHeight, Sprite.TRANS_MIRROR, Graphics.BOTTOM | Graphics.LEFT);
      } else if (this.type == 1) {
         graphics.drawImage(SpriteLoader.bg1Picture.getImage(this.frameSetB[this.frameIndex]), MainCanvas.screenWidth, MainCanvas.screenHeight + player.jumpHeight, Graphics.BOTTOM | Graphics.RIGHT);
         DrawUtil.drawSprite(graphics, SpriteLoader.bg1Picture.getImage(this.frameSetB[this.frameIndex]), 0, MainCanvas.screenHeight + player.jumpHeight, Sprite.TRANS_MIRROR, Graphics.BOTTOM | Graphics.LEFT);
      } else if (this.type == 2) {
         graphics.drawImage(SpriteLoader.bg2Picture.getImage(this.frameSetC[this.frameIndex]), MainCanvas.screenWidth, MainCanvas.screenHeight + player.jumpHeight, Graphics.BOTTOM | Graphics.RIGHT);
         DrawUtil.drawSprite(graphics, SpriteLoader.bg2Picture.getImage(this.frameSetC[this.frameIndex]), 0, MainCanvas.screenHeight + player.jumpHeight, Sprite.TRANS_MIRROR, Graphics.BOTTOM | Graphics.LEFT);
      }

   }

   /**
    * A second copy fills the gap left by the main copy. Below -30 it goes one period to the right;
    * at 0 or more it goes one period to the left; from -30 to -1 only the main copy is drawn.
    * Example: bgScrollX -100 draws at 170 and -100. When a full period is reached the offset snaps
    * to 0, and that call draws only the copy at 0.
    */
   private void drawSkyStrip(Graphics graphics, Image image) {
      if (this.bgScrollX < -30) {
         if (this.bgScrollX <= -this.scrollLimit) {
            this.bgScrollX = 0;
         } else {
            graphics.drawImage(image, 0 + this.bgScrollX + this.scrollLimit, 0, Graphics.TOP | Graphics.LEFT);
         }
      } else if (this.bgScrollX >= 0) {
         if (this.bgScrollX >= this.scrollLimit) {
            this.bgScrollX = 0;
         } else {
            graphics.drawImage(image, 0 + this.bgScrollX - this.scrollLimit, 0, Graphics.TOP | Graphics.LEFT);
         }
      }

      graphics.drawImage(image, 0 + this.bgScrollX, 0, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Uses the same wrap as the sky with period scrollWidth (230), but the right-hand copy only
    * appears from -76 (230 / 3). groundY is the strip's bottom edge.
    * Example: groundScrollX 100 draws copies at -130 and 100.
    */
   private void drawGroundStrip(Graphics graphics, Image image) {
      Runner player = StateManager.worldScene.player;
      if (this.groundScrollX <= -this.scrollWidth / 3) {
         // A full period back snaps the offset to 0, and this call then draws only the copy at x
         // 0.
         if (this.groundScrollX <= -this.scrollWidth) {
            this.groundScrollX = 0;
         } else {
            graphics.drawImage(image, 0 + this.groundScrollX + this.scrollWidth, this.groundY + player.jumpHeight, Graphics.BOTTOM | Graphics.LEFT);
         }
      } else if (this.groundScrollX >= 0) {
         if (this.groundScrollX >= this.scrollWidth) {
            this.groundScrollX = 0;
         } else {
            graphics.drawImage(image, 0 + this.groundScrollX - this.scrollWidth, this.groundY + player.jumpHeight, Graphics.BOTTOM | Graphics.LEFT);
         }
      }

      graphics.drawImage(image, 0 + this.groundScrollX, this.groundY + player.jumpHeight, Graphics.BOTTOM | Graphics.LEFT);
   }

   /**
    * While the track's hazard strikes (or, with no hazard, while the track flashes), an even count
    * draws the sky and an odd one fills the screen white, so they alternate each tick. The ground
    * is drawn in every case, on top of the white fill too.
    */
   public final void renderBackground(Graphics graphics) {
      // Type 0 follows the hazard's itemSlot and its countdown, type 1 its indicator and frame,
      // and type 2 its marker and phase. Java's % keeps the sign, so a negative count gives -1,
      // which draws the sky rather than the white fill.
      if (this.type == 0) {
         // With a hazard present, the sky uses a separate frame (8 for type 0, 9 for types 1 and
         // 2) in place of frame 7.
         if (StateManager.worldScene.road.hazard != null) {
            if (StateManager.worldScene.road.hazard.itemSlot != null && StateManager.worldScene.road.hazard.itemSlot.flashing) {
               if (StateManager.worldScene.road.hazard.itemSlot.countdown % 2 < 1) {
                  this.drawSkyStrip(graphics, SpriteLoader.bg0Picture.getImage(8));
               } else {
                  fillWhite(graphics);
               }
            } else {
               this.drawSkyStrip(graphics, SpriteLoader.bg0Picture.getImage(8));
            }
         } else if (StateManager.worldScene.road.flashing) {
            if (StateManager.worldScene.road.flashTimer % 2 >= 1) {
               fillWhite(graphics);
            } else {
               this.drawSkyStrip(graphics, SpriteLoader.bg0Picture.getImage(7));
            }
         } else {
            this.drawSkyStrip(graphics, SpriteLoader.bg0Picture.getImage(7));
         }

         this.renderGround(graphics);
      } else if (this.type == 1) {
         if (StateManager.worldScene.road.hazard != null) {
            if (StateManager.worldScene.road.hazard.indicator != null && StateManager.worldScene.road.hazard.indicator.flashing) {
               if (StateManager.worldScene.road.hazard.indicator.frame % 2 < 1) {
                  this.drawSkyStrip(graphics, SpriteLoader.bg1Picture.getImage(9));
               } else {
                  fillWhite(graphics);
               }
            } else {
               this.drawSkyStrip(graphics, SpriteLoader.bg1Picture.getImage(9));
            }
         } else if (StateManager.worldScene.road.flashing) {
            if (StateManager.worldScene.road.flashTimer % 2 >= 1) {
               fillWhite(graphics);
            } else {
               this.drawSkyStrip(graphics, SpriteLoader.bg1Picture.getImage(7));
               // This frame is centred on its point, which follows skyShift.
               graphics.drawImage(SpriteLoader.bg1Picture.getImage(8), 89 + this.skyShift, 25, Graphics.HCENTER | Graphics.VCENTER);
            }
         } else {
            this.drawSkyStrip(graphics, SpriteLoader.bg1Picture.getImage(7));
            graphics.drawImage(SpriteLoader.bg1Picture.getImage(8), 89 + this.skyShift, 25, Graphics.HCENTER | Graphics.VCENTER);
         }

         this.renderGround(graphics);
      } else if (this.type == 2) {
         if (StateManager.worldScene.road.hazard != null) {
            if (StateManager.worldScene.road.hazard.marker != null && StateManager.worldScene.road.hazard.marker.triggered) {
               if (StateManager.worldScene.road.hazard.marker.phase % 2 < 1) {
                  this.drawSkyStrip(graphics, SpriteLoader.bg2Picture.getImage(9));
               } else {
                  fillWhite(graphics);
               }
            } else {
               this.drawSkyStrip(graphics, SpriteLoader.bg2Picture.getImage(9));
            }
         } else if (StateManager.worldScene.road.flashing) {
            if (StateManager.worldScene.road.flashTimer % 2 >= 1) {
               fillWhite(graphics);
            } else {
               this.drawSkyStrip(graphics, SpriteLoader.bg2Picture.getImage(7));
               graphics.drawImage(SpriteLoader.bg2Picture.getImage(8), 67 + this.skyShift, 25, Graphics.HCENTER | Graphics.VCENTER);
            }
         } else {
            this.drawSkyStrip(graphics, SpriteLoader.bg2Picture.getImage(7));
            graphics.drawImage(SpriteLoader.bg2Picture.getImage(8), 67 + this.skyShift, 25, Graphics.HCENTER | Graphics.VCENTER);
         }

         this.renderGround(graphics);
      }

   }

   /**
    * Frame 6 of each picture set is the ground strip.
    */
   private void renderGround(Graphics graphics) {
      if (this.type == 0) {
         this.drawGroundStrip(graphics, SpriteLoader.bg0Picture.getImage(6));
      } else if (this.type == 1) {
         this.drawGroundStrip(graphics, SpriteLoader.bg1Picture.getImage(6));
      } else if (this.type == 2) {
         this.drawGroundStrip(graphics, SpriteLoader.bg2Picture.getImage(6));
      }

   }

   /**
    * Frame 5 is drawn once at each side, not mirrored, with both copies vertically centred on
    * cloudY plus jumpHeight.
    */
   public final void renderClouds(Graphics graphics) {
      Runner player = StateManager.worldScene.player;
      if (this.type == 0) {
         // Each cloud hangs 15 px past its screen edge.
         graphics.drawImage(SpriteLoader.bg0Picture.getImage(5), -15, this.cloudY + player.jumpHeight, Graphics.VCENTER | Graphics.LEFT);
         graphics.drawImage(SpriteLoader.bg0Picture.getImage(5), MainCanvas.screenWidth + 15, this.cloudY + player.jumpHeight, Graphics.VCENTER | Graphics.RIGHT);
      } else if (this.type == 1) {
         graphics.drawImage(SpriteLoader.bg1Picture.getImage(5), -15, this.cloudY + player.jumpHeight, Graphics.VCENTER | Graphics.LEFT);
         graphics.drawImage(SpriteLoader.bg1Picture.getImage(5), MainCanvas.screenWidth + 15, this.cloudY + player.jumpHeight, Graphics.VCENTER | Graphics.RIGHT);
      } else if (this.type == 2) {
         graphics.drawImage(SpriteLoader.bg2Picture.getImage(5), -15, this.cloudY + player.jumpHeight, Graphics.VCENTER | Graphics.LEFT);
         graphics.drawImage(SpriteLoader.bg2Picture.getImage(5), MainCanvas.screenWidth + 15, this.cloudY + player.jumpHeight, Graphics.VCENTER | Graphics.RIGHT);
      }

   }

   /**
    * The graphics colour stays white afterwards, so later drawing that relies on the current
    * colour gets white unless it sets its own.
    */
   private static void fillWhite(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
   }
}
