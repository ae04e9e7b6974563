/*
 * Menu scene that runs an intro before it accepts input. While SaveManager.menuIntroPending is
 * set, update animates the background and title into place with a short bounce, render draws only
 * those two images, and both input handlers return at once. Once the flag clears, the scene either
 * blinks a prompt until a key activates the menu, or draws a three-row window over six options
 * with bouncing arrow markers. handleInput moves selected and scrolls offset to keep it visible; a
 * confirm press switches state, and option 2 passes adUrl to platformRequest.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class AdScreen extends Scene
{
  /**
   * Index of the highlighted option, kept within 0-5 by handleInput.
   */
  private int selected;
  private boolean menuActive;
  private int rowY;
  /**
   * First option shown in the three-row window; rows show options offset to offset + 2.
   */
  private int offset;
  private int targetOffset;
  private int bounceFrame;
  private int topMarkerY;
  private int bottomMarkerY;
  private int titleSlideY;
  private int introY;
  private int slideSpeed;
  private int bounceVel;
  private boolean introRunning;
  private int introStep;
  private int titleStep;
  private int introMaxSteps;
  private int blinkTick;
  private int pointerCalls;
	private String adUrl;
	
	
  public AdScreen()
  {
    this.selected = 0;
    this.menuActive = false;
    this.rowY = 175;
    this.offset = 0;
    this.targetOffset = 0;
    this.bounceFrame = 0;
    this.slideSpeed = 0;
    this.bounceVel = 0;
    this.introRunning = true;
    this.introStep = 0;
    this.titleStep = 0;
    // Both bounce stages run from step 0 through step 8, nine steps in all.
    this.introMaxSteps = 8;
    this.blinkTick = 0;
    this.pointerCalls = 0;
    this.adUrl = "http://ads.example/g/s?aid=g_cp_adver&series=N73";
    topMarkerY = 173;
    bottomMarkerY = 285;
    introY = MainCanvas.screenHeight;
    selected = 0;
    // With introRunning false, update treats the background stage as done and starts with the
    // title drop.
    introRunning = false;
    // The title starts 150 px above the screen and drops 10 px per update, reaching 0 after 15
    // updates.
    titleSlideY = -150;
    // The menu is active at once only when SaveManager.keyPromptPending is false. Otherwise a
    // blinking prompt waits for a key.
    if (SaveManager.keyPromptPending)
    {
    } else
    {
      menuActive = true;
    }
  }

  public final void update()
  {
    super.update();
    if (SaveManager.menuIntroPending)
    {
      // the background bounces into place first, then the title drops in
      boolean introDone = false;
      if (introRunning)
      {
        if (introY > MainCanvas.screenHeight + 7)
        {
          introY -= 10;
        } else
        {
          if (introStep == 0)
          {
            introY = MainCanvas.screenHeight + 7;
          }
          // Steps 0-1 of every four move down by 3 + slideSpeed, and steps 2-3 first lower
          // slideSpeed and then move up, so each swing is smaller than the last.
          if (introStep % 4 < 2)
          {
            introY += 3 + slideSpeed;
          } else
          {
            slideSpeed--;
            introY -= 3 + slideSpeed;
          }
          if (introStep >= introMaxSteps)
          {
            introDone = true;
            introRunning = false;
          } else
          {
            introStep++;
          }
        }
      } else
      {
        introDone = true;
      }
      if (introDone)
      {
        boolean titleDone = false;
        // Falls 10 px per update until the title reaches y 0, then starts the bounce.
        if (titleSlideY < 0)
        {
          titleSlideY += 10;
        } else
        {
          if (titleStep == 0)
          {
            titleSlideY = 0;
          }
          // With bounceVel starting at 0, steps 0 to 8 give y 3, 6, 4, 3, 4, 5, 5, 6, 5 before the
          // title is set to 3.
          if (titleStep % 4 < 2)
          {
            titleSlideY += 3 + bounceVel;
          } else
          {
            bounceVel--;
            titleSlideY -= 3 + bounceVel;
          }
          if (titleStep >= introMaxSteps)
          {
            titleDone = true;
          } else
          {
            titleStep++;
          }
        }
        if (titleDone)
        {
          // y 3 matches the static title position in render. Clearing menuIntroPending ends the
          // animation and lets input through.
          titleSlideY = 3;
          SaveManager.menuIntroPending = false;
        }
      } 
    }
  }

  public final void render(Graphics g)
  {
    super.render(g);
    if (SaveManager.menuIntroPending)
    {
      g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, introY, Graphics.BOTTOM | Graphics.LEFT);
      g.drawImage(SpriteLoader.menuBgPicture.getImage(2), MainCanvas.centerX, titleSlideY, Graphics.TOP | Graphics.HCENTER);
      return;
    }
    g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
    g.drawImage(SpriteLoader.menuBgPicture.getImage(2), MainCanvas.centerX, 3, Graphics.TOP | Graphics.HCENTER);
    if (menuActive)
    {
      // Row i shows option i + offset; mainMenuPicture holds six plain images at 0-5 and their
      // highlighted forms 6 higher, at 6-11.
      for (int i = 0; i < 3; i++)
      {
        if (i + offset == selected)
        {
          g.drawImage(SpriteLoader.mainMenuPicture.getImage(i + 6 + offset), MainCanvas.centerX, rowY + i * 30, Graphics.TOP | Graphics.HCENTER);
        } else
        {
          g.drawImage(SpriteLoader.mainMenuPicture.getImage(i + 0 + offset), MainCanvas.centerX, rowY + i * 30, Graphics.TOP | Graphics.HCENTER);
        }
      }

      // Counts once per render and wraps at 8, so the top marker rises and the bottom one falls
      // 0-7 px.
      bounceFrame++;
      if (bounceFrame >= 8)
      {
        bounceFrame = 0;
      }
      g.drawImage(SpriteLoader.mainMenuPicture.getImage(12), MainCanvas.centerX, topMarkerY - bounceFrame, Graphics.BOTTOM | Graphics.HCENTER);
      DrawUtil.drawSprite(g, SpriteLoader.mainMenuPicture.getImage(12), MainCanvas.centerX, bottomMarkerY + bounceFrame, Sprite.TRANS_ROT180, Graphics.BOTTOM | Graphics.HCENTER);
      StateManager.gameLoop.render(g, 0);
    } else
    {
      blinkTick++;
      // The prompt is visible on two renders out of every four.
      if (blinkTick % 4 < 2)
      {
        TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 10), MainCanvas.centerX, MainCanvas.screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
      }
    }
  }

  public final void handlePointer()
  {
    if (SaveManager.menuIntroPending)
    {
      return;
    }
    if (menuActive)
    {
      // The first seven calls after the menu becomes active return before anything else.
      pointerCalls++;
      if (pointerCalls < 8)
      {
        return;
      }
      switch (-1)
      {
      case 0:
        MainCanvas.switchState((byte)33, (byte)0);
        selected = 0;
        return;

      case 1:
        MainCanvas.switchState((byte)7, (byte)0);
        selected = 1;
        return;

      case 2:
        selected = 2;
        return;

      case 3:
        MainCanvas.switchState((byte)5, (byte)0);
        selected = 3;
        return;

      case 4:
        MainCanvas.switchState((byte)6, (byte)0);
        selected = 4;
        return;

      case 5:
        MainCanvas.switchState((byte)34, (byte)0);
        selected = 5;
        return;
      }
    }
  }

  public final void handleInput()
  {
    if (SaveManager.menuIntroPending)
    {
      return;
    }
    if (menuActive)
    {
      if (MainCanvas.isHeld(1028))
      {
        selected--;
        if (selected < 0)
        {
          selected = 0;
          return;
        }
        // Moving up scrolls only when the new selection sits just above the window: selected 3
        // with offset 3 becomes selected 2, and offset drops to 2.
        if (selected == 5 - (5 - selected) && offset == 5 - (5 - selected) + 1)
        {
          targetOffset--;
          if (targetOffset < 0)
          {
            targetOffset = 0;
          }
          offset = targetOffset;
        }
      } else
      if (MainCanvas.isHeld(2304))
      {
        selected++;
        if (selected > 5)
        {
          selected = 5;
          return;
        }
        // Moving down scrolls only when the selection has just passed the bottom row: selected 3
        // with offset 0 moves offset to 1. With selected capped at 5, offset reaches at most 3.
        if (selected == selected - 3 + 3 && offset == selected - 3)
        {
          targetOffset = selected - 3 + 1;
          if (targetOffset > 5)
          {
            targetOffset = 5;
          }
          offset = targetOffset;
        }
      } else
      if (MainCanvas.isHeld(16416) || MainCanvas.isHeld(32768))
      {
        // Each option switches to a fixed state except option 2, which asks the platform to open
        // adUrl; if that fails the trace is printed and the menu stays.
        switch (selected)
        {
        case 0:
          MainCanvas.switchState((byte)33, (byte)0);
          break;

        case 1:
          MainCanvas.switchState((byte)7, (byte)0);
          break;

        case 2:
					try {
						MainCanvas.midlet.platformRequest(adUrl);
					} catch (ConnectionNotFoundException ex) {
						ex.printStackTrace();
					}
          break;

        case 3:
          MainCanvas.switchState((byte)5, (byte)0);
          break;

        case 4:
          MainCanvas.switchState((byte)6, (byte)0);
          break;

        case 5:
          MainCanvas.switchState((byte)34, (byte)0);
          break;
        }
      } else
      if (MainCanvas.isHeld(65536))
      {
        StateManager.gameLoop.flush();
      }
    } else
    if (MainCanvas.isHeld(130420))
    {
      // Clearing keyPromptPending means later AdScreen instances start with the menu active.
      SaveManager.keyPromptPending = false;
      menuActive = true;
    }
    // Reached on every path except the intro return and the two clamps at the top and bottom of
    // the list.
    super.handleInput();
  }
}
