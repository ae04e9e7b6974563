/*
 * An Actor that plays one obstacle animation chosen by type: 2, 4, 5 or 9, or 8 or 11. The
 * constructor copies the matching sprite and queues a Countdown notice. Each update first tests
 * whether the current frame hurts the player, then steps the sprite. Once the last frame is
 * passed, the actor removes itself. paint places the sprite at a per-frame y from a table, offset
 * by the player's jump and the road shake. Types 5, 8, 9 and 11 cost at most one life, guarded by
 * armed. Types 2 and 4 call finishLevel instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class UnitPanel extends Actor {
  /**
   * Decides which single slider field is set, and the others stay null. A type outside the listed
   * values sets no sprite, so paint draws nothing and currentFrame returns -1.
   */
  public int type;
  public AnimatedSprite sliderTwo;
  public AnimatedSprite sliderFive;
  public AnimatedSprite sliderFour;
  public AnimatedSprite sliderEight;
  /**
   * Cleared after the first loseLife, so a panel of type 5, 8, 9 or 11 takes at most one life.
   */
  private boolean armed = true;
  /**
   * Counts update calls. It reaches 16 on the sixteenth call, the first call that advances the
   * sprite.
   */
  private int tickCount = 0;
  /**
   * Screen y for each sprite frame, ten entries indexed by the sprite's current frame. The five
   * and eight tables hold the same values.
   */
  private int[] frameOffsetsTwo = { 132, 133, 136, 142, 151, 166, 183, 203, 222, 230 };
  private int[] frameOffsetsFour = { 122, 123, 123, 124, 124, 125, 126, 129, 132, 133 };
  private int[] frameOffsetsFive = { 130, 132, 134, 139, 145, 158, 176, 202, 228, 239 };
  private int[] frameOffsetsEight = { 130, 132, 134, 139, 145, 158, 176, 202, 228, 239 };

  public UnitPanel(int panelType) {
    this.type = panelType;
    this.category = 0;

    if (this.type == 2) {
      this.sliderTwo = SpriteLoader.copy(SpriteLoader.faultage);
      GameScreen.notices.addElement(new Countdown(2, 1));
    } else if (this.type == 4) {
      this.sliderFour = SpriteLoader.copy(SpriteLoader.facedoor);
      GameScreen.notices.addElement(new Countdown(3, 1));
    } else if ((this.type == 5) || (this.type == 9)) {
      this.sliderFive = SpriteLoader.copy(SpriteLoader.tripstone);
      GameScreen.notices.addElement(new Countdown(2, 1));
    } else if ((this.type == 8) || (this.type == 11)) {
      this.sliderEight = SpriteLoader.copy(SpriteLoader.highrise);
      GameScreen.notices.addElement(new Countdown(2, 1));
    }
  }

  public final void update(int interval, int step) {
    Runner player;
    // No hit is tested during the intro or while any of speed, magnet, shield, rage or superRage
    // is active on the player.
    if (!StateManager.worldScene.introPlaying) {
      if (!(player = StateManager.worldScene.player).speedActive) {
        if (!player.magnetActive) {
          if (!player.shieldActive) {
            if (!player.rageActive) {
              if (!player.superRageActive) {
                if (this.type == 2) {
                  // From frame 8 on, only mode 1 with a frame index between 0 and frameLength - 4
                  // avoids finishLevel. For example, with frameLength 10, indices 0 to 6 escape.
                  // Nothing disarms this, so the test repeats on every update.
                  if (this.sliderTwo.frame >= 8) {
                    if (player.getMode() != 1) {
                      StateManager.worldScene.player.finishLevel();
                    } else if ((player.getFrameIndex() < 0) ||
                        (player.getFrameIndex() > player.getFrameLength() - 4)) {
                      StateManager.worldScene.player.finishLevel();
                    }
                  }
                } else if (this.type == 4) {
                  // From frame 8 on, only mode 2 avoids finishLevel.
                  if (this.sliderFour.frame >= 8) {
                    if (player.getMode() != 2) {
                      StateManager.worldScene.player.finishLevel();
                    }
                  }
                } else if ((this.type == 5) || (this.type == 9)) {
                  // Checked from frame 7, one frame earlier than the other types. The mode-1
                  // window reaches frameLength - 3, so with frameLength 10 indices 0 to 7 escape.
                  if ((this.armed) && (this.sliderFive.frame >= 7)) {
                    if (player.getMode() != 1) {
                      StateManager.worldScene.player.loseLife(1);
                      this.armed = false;
                    } else if ((player.getFrameIndex() < 0) ||
                        (player.getFrameIndex() > player.getFrameLength() - 3)) {
                      StateManager.worldScene.player.loseLife(1);
                      this.armed = false;
                    }
                  }
                } else if (this.type == 8) {
                  // Type 8 alone. Type 11 reuses the same sprite but has its own branch below.
                  if ((this.armed) && (this.sliderEight.frame >= 8)) {
                    if (player.getMode() != 1) {
                      // Type 8 spares a player whose point 6 px to the left is in the right lane.
                      // Type 11 instead tests 6 px to the right against the left lane.
                      if (!DeviceUtil.isInRightLane(player.getX() - 6, player.getY())) {
                        StateManager.worldScene.player.loseLife(1);
                        this.armed = false;
                      }
                    } else if ((player.getFrameIndex() < 0) ||
                        (player.getFrameIndex() > player.getFrameLength() - 4)) {
                      if (!DeviceUtil.isInRightLane(player.getX() - 6, player.getY())) {
                        StateManager.worldScene.player.loseLife(1);
                        this.armed = false;
                      }
                    }
                  }
                } else if (this.type == 11) {
                  if ((this.armed) && (this.sliderEight.frame >= 8)) {
                    if (player.getMode() != 1) {
                      if (!DeviceUtil.isInLeftLane(player.getX() + 6, player.getY())) {
                        StateManager.worldScene.player.loseLife(1);
                        this.armed = false;
                      }
                    } else if ((player.getFrameIndex() < 0) ||
                        (player.getFrameIndex() > player.getFrameLength() - 4)) {
                      if (!DeviceUtil.isInLeftLane(player.getX() + 6, player.getY())) {
                        StateManager.worldScene.player.loseLife(1);
                        this.armed = false;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Counted even during the intro or a power state, so the start delay runs regardless of hits.
    this.tickCount += 1;
    if (this.type == 2) {
      // Type 2's sprite steps 20 ms slower than the track.
      moveSlider(this.sliderTwo, interval + 20, step);
    } else if (this.type == 4) {
      moveSlider(this.sliderFour, interval, step);
    } else if ((this.type == 5) || (this.type == 9)) {
      moveSlider(this.sliderFive, interval, step);
    } else if ((this.type == 8) || (this.type == 11)) {
      moveSlider(this.sliderEight, interval, step);
    }
  }

  private void moveSlider(AnimatedSprite slider, int interval, int step) {
    // Once the frame reaches frameCount, the actor removes itself instead of stepping. paintSlider
    // skips drawing in the same case.
    if (slider.frame >= slider.frameCount) {
      remove(this);
      return;
    }
    // The interval and step are copied into the sprite on every update, so a change in the
    // caller's timing takes effect at once.
    slider.stepDelay = interval;
    slider.stepFrames = step;
    if (this.tickCount > 15) {
      slider.advance();
    }
  }

  public final void paint(Graphics graphics) {
    if (this.type == 2) {
      paintSlider(graphics, this.sliderTwo, this.frameOffsetsTwo);
    } else if (this.type == 4) {
      paintSlider(graphics, this.sliderFour, this.frameOffsetsFour);
    } else if (this.type == 5) {
      paintSlider(graphics, this.sliderFive, this.frameOffsetsFive);
    } else if (this.type == 9) {
      // Types 9 and 11 set speed 2 before every draw, while types 5 and 8 leave the sprite's speed
      // as copied.
      this.sliderFive.setSpeed(2);
      paintSlider(graphics, this.sliderFive, this.frameOffsetsFive);
    } else if (this.type == 8) {
      paintSlider(graphics, this.sliderEight, this.frameOffsetsEight);
    } else if (this.type == 11) {
      this.sliderEight.setSpeed(2);
      paintSlider(graphics, this.sliderEight, this.frameOffsetsEight);
    }
  }

  private static void paintSlider(Graphics graphics, AnimatedSprite slider, int[] frameY) {
    Runner player = StateManager.worldScene.player;
    if (slider.frame >= slider.frameCount) {
      return;
    }
    // The y is the table entry plus player jumpHeight plus road shakeY. For example, frame 3 of
    // type 2 with both at 0 gives 142.
    slider.setPosition(MainCanvas.centerX, frameY[slider.frame] + player.jumpHeight +
        StateManager.worldScene.road.shakeY);
    slider.draw(graphics);
  }

  /**
   * Only types 2, 4, 5 and 8 are listed, so types 9 and 11 get -1 here and in maxFrame even though
   * they hold a sprite.
   */
  public final int currentFrame() {
    if (this.type == 2) {
      return this.sliderTwo.frame;
    } else if (this.type == 4) {
      return this.sliderFour.frame;
    } else if (this.type == 5) {
      return this.sliderFive.frame;
    } else if (this.type == 8) {
      return this.sliderEight.frame;
    } else {
      return -1;
    }
  }

  public final int maxFrame() {
    if (this.type == 2) {
      return this.sliderTwo.frameCount;
    } else if (this.type == 4) {
      return this.sliderFour.frameCount;
    } else if (this.type == 5) {
      return this.sliderFive.frameCount;
    } else if (this.type == 8) {
      return this.sliderEight.frameCount;
    } else {
      return -1;
    }
  }
}
