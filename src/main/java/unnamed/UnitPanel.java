package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Actor for a timed sliding hazard. Types 2, 4, 5, 8, 9 and 11 each copy their own sprite and
 * queue a Countdown. Type 9 shares type 5's sprite and tables, type 11 shares type 8's, and both
 * of those run at speed 2.
 */
public final class UnitPanel extends Actor {
  public int type;
  public AnimatedSprite sliderTwo;
  public AnimatedSprite sliderFive;
  public AnimatedSprite sliderFour;
  public AnimatedSprite sliderEight;
  /**
   * Stays true until the first life is taken, so types 5, 8, 9 and 11 cost at most one life per
   * panel. Types 2 and 4 do not use it.
   */
  private boolean warned = true;
  private int tickCount = 0;
  /**
   * Sprite y per frame, indexed by the current frame. Each table has 10 entries, so frameCount
   * must not exceed 10.
   */
  private int[] frameOffsetsTwo = { 132, 133, 136, 142, 151, 166, 183, 203, 222, 230 };
  private int[] frameOffsetsFour = { 122, 123, 123, 124, 124, 125, 126, 129, 132, 133 };
  private int[] frameOffsetsFive = { 130, 132, 134, 139, 145, 158, 176, 202, 228, 239 };
  private int[] frameOffsetsEight = { 130, 132, 134, 139, 145, 158, 176, 202, 228, 239 };

  public UnitPanel(int panelType) {
    int[] framesTwo = { 125, 126, 127, 129, 132, 137, 145, 158, 173, 180 };
    int[] framesFive = { 130, 132, 134, 139, 145, 158, 176, 202, 228, 239 };
    int[] framesFour = { 122, 123, 123, 124, 124, 125, 126, 129, 132, 133 };

    this.type = panelType;
    this.state = 0;

    if (this.type == 2) {
      this.sliderTwo = SpriteLoader.copy(SpriteLoader.faultage);
      GameScreen.effects.addElement(new Countdown(2, 1));
    } else if (this.type == 4) {
      this.sliderFour = SpriteLoader.copy(SpriteLoader.facedoor);
      GameScreen.effects.addElement(new Countdown(3, 1));
    } else if ((this.type == 5) || (this.type == 9)) {
      this.sliderFive = SpriteLoader.copy(SpriteLoader.tripstone);
      GameScreen.effects.addElement(new Countdown(2, 1));
    } else if ((this.type == 8) || (this.type == 11)) {
      this.sliderEight = SpriteLoader.copy(SpriteLoader.highrise);
      GameScreen.effects.addElement(new Countdown(2, 1));
    }
  }

  public final void update(int slideX, int slideY) {
    UnitPanel self = this;
    Player2 player;
    // No hit checks run during the intro or while any of the five power-up flags is set. The
    // sprite still moves.
    if (!StateManager.worldScene.introPlaying) {
      if (!(player = StateManager.worldScene.state).speedActive) {
        if (!player.magnetActive) {
          if (!player.slowActive) {
            if (!player.rageActive) {
              if (!player.superRageActive) {
                AnimatedSprite slider;
                if (self.type == 2) {
                  // From frame 8, the level ends unless the player is in mode 1 with a position in
                  // 0..max-4.
                  if ((slider = self.sliderTwo).frame >= 8) {
                    if (player.getMode() != 1) {
                      StateManager.worldScene.state.finishLevel();
                    } else if ((player.getFrameIndex() < 0) ||
                        (player.getFrameIndex() > player.getFrameLength() - 4)) {
                      StateManager.worldScene.state.finishLevel();
                    }
                  }
                } else if (self.type == 4) {
                  // From frame 8, any mode other than 2 ends the level.
                  if ((slider = self.sliderFour).frame >= 8) {
                    if (player.getMode() != 2) {
                      StateManager.worldScene.state.finishLevel();
                    }
                  }
                } else if ((self.type == 5) || (self.type == 9)) {
                  // Types 5 and 9 hit one frame earlier (frame 7), with a margin of 3 instead of
                  // 4.
                  if ((self.warned) && ((slider = self.sliderFive).frame >= 7)) {
                    if (player.getMode() != 1) {
                      StateManager.worldScene.state.loseLife(1);
                      self.warned = false;
                    } else if ((player.getFrameIndex() < 0) ||
                        (player.getFrameIndex() > player.getFrameLength() - 3)) {
                      StateManager.worldScene.state.loseLife(1);
                      self.warned = false;
                    }
                  }
                } else if (self.type == 8) {
                  if ((self.warned) && ((slider = self.sliderEight).frame >= 8)) {
                    if (player.getMode() != 1) {
                      // Type 8 spares a player whose point 6 px to the left is in zone three. Type
                      // 11 instead tests 6 px to the right against zone one.
                      if (!DeviceUtil.isInZoneThree(player.getX() - 6, player.getY())) {
                        StateManager.worldScene.state.loseLife(1);
                        self.warned = false;
                      }
                    } else if ((player.getFrameIndex() < 0) ||
                        (player.getFrameIndex() > player.getFrameLength() - 4)) {
                      if (!DeviceUtil.isInZoneThree(player.getX() - 6, player.getY())) {
                        StateManager.worldScene.state.loseLife(1);
                        self.warned = false;
                      }
                    }
                  }
                } else if (self.type == 11) {
                  if ((self.warned) && ((slider = self.sliderEight).frame >= 8)) {
                    if (player.getMode() != 1) {
                      if (!DeviceUtil.isInZoneOne(player.getX() + 6, player.getY())) {
                        StateManager.worldScene.state.loseLife(1);
                        self.warned = false;
                      }
                    } else if ((player.getFrameIndex() < 0) ||
                        (player.getFrameIndex() > player.getFrameLength() - 4)) {
                      if (!DeviceUtil.isInZoneOne(player.getX() + 6, player.getY())) {
                        StateManager.worldScene.state.loseLife(1);
                        self.warned = false;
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
    // Counts updates. The sprite begins advancing on the 16th update.
    this.tickCount += 1;
    if (this.type == 2) {
      // Type 2's sprite sits 20 px right of the given x.
      moveSlider(this.sliderTwo, slideX + 20, slideY);
    } else if (this.type == 4) {
      moveSlider(this.sliderFour, slideX, slideY);
    } else if ((this.type == 5) || (this.type == 9)) {
      moveSlider(this.sliderFive, slideX, slideY);
    } else if ((this.type == 8) || (this.type == 11)) {
      moveSlider(this.sliderEight, slideX, slideY);
    }
  }

  private void moveSlider(AnimatedSprite slider, int x, int y) {
    AnimatedSprite sliderCopy = slider;
    // Once the sprite has run past its last frame, the panel removes itself instead of moving.
    if (slider.frame >= slider.frameCount) {
      remove(this);
      return;
    }
    int xVal = x;
    sliderCopy.value = xVal;
    int yVal = y;
    sliderCopy.active = yVal;
    if (this.tickCount > 15) {
      sliderCopy.advance();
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
      // The speed is reapplied on every paint.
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
    Player2 player = StateManager.worldScene.state;
    AnimatedSprite sliderCopy = slider;
    if (slider.frame >= slider.frameCount) {
      return;
    }
    int xVal = MainCanvas.centerX;
    // The y is the table entry plus player offsetX plus scene accumulatedDistance. For example,
    // frame 3 of type 2 with both at 0 gives 142.
    sliderCopy.setPosition(xVal, frameY[sliderCopy.frame] + player.health +
        StateManager.worldScene.scene.shakeY);
    sliderCopy.draw(graphics);
  }

  /**
   * Types 9 and 11 fall through to -1 here and in maxFrame.
   */
  public final int currentFrame() {
    if (this.type == 2) {
      AnimatedSprite sprite;
      return (sprite = this.sliderTwo).frame;
    } else if (this.type == 4) {
      AnimatedSprite sprite;
      return (sprite = this.sliderFour).frame;
    } else if (this.type == 5) {
      AnimatedSprite sprite;
      return (sprite = this.sliderFive).frame;
    } else if (this.type == 8) {
      AnimatedSprite sprite;
      return (sprite = this.sliderEight).frame;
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
