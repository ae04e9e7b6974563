/*
 * Collectible that is a coin for type 0 or a diamond for type 1, placed in the middle lane for
 * kind 0, the left lane for kind 1, or the right lane otherwise. The constructor fixes its reward
 * from the static upgrade levels and GameScreen.distance, then rescales its per-frame position
 * tables. update skips its first two calls; after that the item either flies off to the right
 * after pickup, homes in along a line to the player, or waits in its lane until it reaches a
 * pickup row with the player there. A frame counter advances on a timer and drives both the table
 * lookups and the image choice in paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy extends Actor
{
  private int posX;
  private int posY;
  private float coinValue;
  private int diamondValue;
  public static int diamondUpgrade = 0;
  public static int coinUpgrade = 0;
  private Resource sprites;
  private int homingAngle;
  private int speed;
  private int angle;
  private int offsetIndex;
  /**
   * Aim offsets; one is chosen at random when the launch angle is first computed.
   */
  private int[] offsets;
  private boolean launched;
  private boolean homing;
  private long lastTick;
  private long lastFrame;
  private int frame;
  private int kind;
  private int type;
  private int tickCount;
  private int frameDelay;
  /**
   * Maps each frame to an image index; frameMapA and frameMapB hold the same 20 entries.
   */
  private int[] frames;
  private int[] frameMapA;
  private int[] frameMapB;
  /**
   * Screen y for each frame, halved in the constructor: 270 becomes 135.
   */
  private int[] yTable;
  /**
   * Left lane x for each frame, scaled to two thirds in the constructor: 176 becomes 352 / 3 =
   * 117.
   */
  private int[] xOffsetsA;
  /**
   * Right lane x for each frame, scaled the same way: 184 becomes 368 / 3 = 122.
   */
  private int[] xOffsetsB;
  private int flightTicks;
  private int riseSpeed;
  
  
  public Enemy(int kind, int index, int type)
  {
    this.frameDelay = 0;
    this.flightTicks = 0;
    this.offsets = (new int[]
    {
      -10, -15, -18, -20, -23, -25, -28
    });
    this.launched = false;
    this.homing = false;
    this.lastTick = System.currentTimeMillis();
    this.lastFrame = System.currentTimeMillis();
    this.frame = 0;
    this.kind = 0;
    this.type = 0;
    this.tickCount = 0;
    riseSpeed = 0;
    frameMapA = (new int[]
    {
      0, 1, 12, 13, 14, 15, 16, 17, 18, 19, 2, 
      3, 4, 5, 6, 7, 8, 9, 10, 11
    });
    frameMapB = (new int[]
    {
      0, 1, 12, 13, 14, 15, 16, 17, 18, 19, 2, 
      3, 4, 5, 6, 7, 8, 9, 10, 11
    });
    yTable = (new int[]
    {
      270, 275, 288, 294, 313, 323, 349, 369, 380, 392, 
      403, 419, 427, 441, 460, 473, 490, 520, 550, 571
    });
    xOffsetsA = new int[]
    {
       176, 174, 171, 169, 167, 165, 160, 158, 156, 154,
		150, 149, 147, 146, 140, 140, 128, 115, 113, 107
    };
    xOffsetsB = new int[]
    {		
			184, 186, 189, 191, 193, 195, 200, 202, 204, 206, 
			210, 211, 213, 214, 220, 220, 232, 245, 247, 253
    };
    this.category = 1;
    this.type = type;
    this.kind = kind;
    this.angle = -1;
    this.homingAngle = -1;
    this.speed = 35;
    riseSpeed = speed;
    // Difficulty 0-5 sets diamondValue. Any other value leaves it at 0.
    switch (diamondUpgrade)
    {
    case 0:
      diamondValue = 20;
      break;

    case 1:
      diamondValue = 50;
      break;

    case 2:
      diamondValue = 100;
      break;

    case 3:
      diamondValue = 150;
      break;

    case 4:
      diamondValue = 200;
      break;

    case 5:
      diamondValue = 250;
      break;
    }
    // From coinUpgrade 1 upward, each level lowers the distance threshold by 500. Below the
    // threshold coinValue stays 1. Levels outside 0-5 leave it at 0.
    switch (coinUpgrade)
    {
    case 0:
      coinValue = 1.0F;
      break;

    case 1:
      if (GameScreen.distance >= 3000F)
      {
        coinValue = 1.5F;
      } else
      {
        coinValue = 1.0F;
      }
      break;

    case 2:
      if (GameScreen.distance >= 2500F)
      {
        coinValue = 2.0F;
      } else
      {
        coinValue = 1.0F;
      }
      break;

    case 3:
      if (GameScreen.distance >= 2000F)
      {
        coinValue = 3.0F;
      } else
      {
        coinValue = 1.0F;
      }
      break;

    case 4:
      if (GameScreen.distance >= 1500F)
      {
        coinValue = 3.0F;
      } else
      {
        coinValue = 1.0F;
      }
      break;

    case 5:
      if (GameScreen.distance >= 1000F)
      {
        coinValue = 3.0F;
      } else
      {
        coinValue = 1.0F;
      }
      break;
    }
    // type must be 0 or 1 so that sprites and frames are set before paint uses them.
    switch (type)
    {
    case 0:
      sprites = SpriteLoader.coinPicture;
      frames = frameMapA;
      break;

    case 1:
      sprites = SpriteLoader.diamondPicture;
      frames = frameMapB;
      break;
    }
    // Each instance builds its own tables, so this scaling runs exactly once per table.
    for (int idx = 0; idx < yTable.length; idx++)
    {
      yTable[idx] = yTable[idx] / 2;
    }

    for (int idx = 0; idx < xOffsetsA.length; idx++)
    {
      xOffsetsA[idx] = (xOffsetsA[idx] << 1) / 3;
    }

    for (int idx = 0; idx < xOffsetsB.length; idx++)
    {
      xOffsetsB[idx] = (xOffsetsB[idx] << 1) / 3;
    }
  }

  public final void update(int interval, int step)
  {
    tickCount++;
    // The first two calls only count; movement and pickup checks start on the third.
    if (tickCount <= 2)
    {
      return;
    }
    // Homing begins only when the player's freezeActive is set while this item is at frame 9.
    if (StateManager.worldScene.player.freezeActive && 
        frame == 9)
    {
      homing = true;
    }
    if (launched)
    {
      if (angle == -1)
      {
        // angle stays -1 until the first launched tick, so the flight direction is picked once and
        // then kept.
        offsetIndex = MainCanvas.randomInt(offsets.length);
        angle = DrawUtil.angleTo(MainCanvas.screenWidth - posX, posY - offsets[offsetIndex]);
      }
      posX += DrawUtil.xStep(angle, speed);

      posY -= DrawUtil.yStep(angle, riseSpeed);
      flightTicks++;
      // riseSpeed falls by 2 every second tick. Starting at 35 it reaches 0 after about 35 ticks,
      // and after that the item drops.
      if (flightTicks % 2 == 0)
      {
        riseSpeed -= 2;
      }
      // The item is removed as soon as its x passes the right edge of the screen.
      if (posX > MainCanvas.screenWidth)
      {
        remove(this);
      }
    } else if (homing)
    {
      // homingAngle is aimed from the player toward the item, and the item then moves back along
      // it.
      homingAngle = 

          DrawUtil.angleTo(posX - StateManager.worldScene.player.getX(), posY - 
          StateManager.worldScene.player.getY());
      posX -= DrawUtil.xStep(homingAngle, speed);
      posY -= DrawUtil.yStep(homingAngle, speed);
      // After halving, the pickup rows are yTable[14] = 230, yTable[15] = 236 and yTable[16] =
      // 245, so the item is collected at y 230, at any y of 236 or more, or at 245.
      if (posY == yTable[yTable.length - 6] || posY >= yTable[yTable.length - 5] || posY == yTable[yTable.length - 4])
      {
        applyReward();
        launched = true;
      }
    } else
    {
      // Removal at frame 19 does not end this call; the lane check and frame timing below still
      // run.
      if (frame >= frameMapA.length - 1)
      {
        remove(this);
      }
      Runner player = StateManager.worldScene.player;
      // && binds tighter than ||, so the mode check applies only to the row at 236; rows 230 and
      // 245 count in any mode.
      if (posY == yTable[yTable.length - 6] || posY == yTable[yTable.length - 4] || posY == yTable[yTable.length - 5] && StateManager.worldScene.player.getMode() != 1)
      {
        if (kind == 0)
        {
          if (DeviceUtil.isInMiddleLane(player.getX(), player.getY()))
          {
            applyReward();
            launched = true;
          }
        } else
        if (kind == 1)
        {
          // The side lanes test the player's x shifted 14 px toward that lane.
          if (DeviceUtil.isInLeftLane(player.getX() - 14, player.getY()))
          {
            applyReward();
            launched = true;
          }
        } else
        if (kind == 2 && DeviceUtil.isInRightLane(player.getX() + 14, player.getY()))
        {
          applyReward();
          launched = true;
        }
      }
    }
    lastTick = System.currentTimeMillis();
    // A frame step needs more than interval - 60 - frameDelay ms; once the frame passes 7,
    // frameDelay becomes 25, so an interval of 200 waits 140 ms and then 115 ms.
    if (lastTick - lastFrame > interval - 60 - frameDelay)
    {
      if (frame > 7)
      {
        frameDelay = 25;
      }
      frame += step;
      lastFrame = lastTick;
    }
  }

  private void applyReward()
  {
    if (type == 0)
    {
      // Coins add coinValue; the float is truncated into coins. Diamonds add diamondValue and
      // also bump diamonds.
      GameScreen.coins += coinValue;
    } else
    if (type == 1)
    {
      GameScreen.coins += diamondValue;
      GameScreen.diamonds++;
    }
    // The pickup star is set for both coins and diamonds.
    StateManager.worldScene.showPickupStar = true;
  }

  public final void paint(Graphics g)
  {
    if (launched)
    {
      // Launched and homing items always draw the image mapped from frame 6, at their moving
      // position.
      g.drawImage(sprites.getImage(frames[6]), posX, posY, Graphics.TOP | Graphics.HCENTER);
      return;
    }
    if (homing)
    {
      g.drawImage(sprites.getImage(frames[6]), posX, posY, Graphics.TOP | Graphics.HCENTER);
      return;
    }
    if (frame >= frames.length)
    {
      return;
    }
    Runner player = StateManager.worldScene.player;
    // The position is recomputed from the tables on every paint.
    if (kind == 0)
    {
      // Position is the lane x and the frame's row, shifted by the road shake and the player's
      // jump height.
      posX = MainCanvas.centerX + StateManager.worldScene.road.shakeX;
      posY = yTable[frame] + player.jumpHeight + StateManager.worldScene.road.shakeY;
      if (frame >= frames.length)
      {
        return;
      }
      g.drawImage(sprites.getImage(frames[frame]), posX, posY, Graphics.TOP | Graphics.HCENTER);
    } else
    if (kind == 1)
    {
      posX = xOffsetsA[frame] + StateManager.worldScene.road.shakeX;
      posY = yTable[frame] + player.jumpHeight + StateManager.worldScene.road.shakeY;
      if (frame >= frames.length)
      {
        return;
      }
      g.drawImage(sprites.getImage(frames[frame]), posX, posY, Graphics.TOP | Graphics.HCENTER);
    } else
    {
      posX = xOffsetsB[frame] + StateManager.worldScene.road.shakeX;
      posY = yTable[frame] + player.jumpHeight + StateManager.worldScene.road.shakeY;
      if (frame >= frames.length)
      {
        return;
      }
      g.drawImage(sprites.getImage(frames[frame]), posX, posY, Graphics.TOP | Graphics.HCENTER);
    }
  }
}
