/*
 * Runs a scripted tutorial on top of the normal game screen, and drives the script from render()
 * rather than update(). A step counter, with a subStep inside each step, moves through steps 0 to
 * 9. The early steps show an instruction panel, then after 5000 ms blink an arrow and wait for a
 * GuideFlags flag, spawning road pieces or items to act on. GuideFlags is created in the
 * constructor and also serves as the player, so the player reports which actions were done.
 * Between stages waitAndDraw() shows a completion banner, and the script runs only while active is
 * set and screens is empty.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class TutorialScreen extends GameScreen {
   /**
    * Kept so the static accessors can return them. release() sets all of them to null.
    */
   private StageClearPanel overlay;
   private ItemOptionsMenu pauseMenu;
   private GuidePage tipPanel;
   private GuideFlags guideFlags;
   private DialogScreen nextTask;
   private LastTask lastTask;
   /**
    * Static, so it outlives this screen. The script sets it to true in step 8, only when
    * SaveManager.started was true, and nothing here clears it.
    */
   public static boolean guideDone = false;
   /**
    * Current script step, 0 to 9. Only render(), checkMenuKeys() (from 5 to 6) and advanceStep()
    * change it.
    */
   private int step;
   /**
    * Stage within the current step. The moves out of steps 0 to 3, 5, 6 and 7 reset it to 0.
    */
   private int subStep;
   /**
    * Counts script frames. frameCounter % 4 < 2 makes the arrows blink, drawn on 2 of every 4
    * frames.
    */
   private int frameCounter;
   /**
    * Set once 5000 ms have passed since stepStart in steps 0 to 4. Until then the step draws its
    * instruction panel instead of its arrows.
    */
   private boolean waiting;
   /**
    * Delay in ms before each arrow stage: 1500 in steps 0 to 3 and 3000 in step 4.
    */
   private int timeout;
   private long now;
   /**
    * Time in ms when the current stage began. It is reset to now on each stage change and on every
    * frame the script is paused.
    */
   private long stepStart;
   /**
    * Set in the constructor. While it is false the script is skipped. It is also passed to
    * road.update().
    */
   private boolean active;
   /**
    * Last item type the script passed to Road.spawnItem(), 4 or 5.
    */
   private int spawnedType;
   /**
    * Cycles 0 to 4 in steps 5 and 6.
    */
   private int animFrame;
   private boolean holdAnim;
   private boolean holdDone;
   private boolean hintPhase;
   private int hintStep;
   private boolean speedUsed;
   private boolean magnetUsed;
   private boolean strengthUsed;
   private boolean freezeUsed;
   private int tutorialPart;
   /**
    * Frame count shared by waitAndDraw() and the step 8 banner. Each resets it to 0 when its
    * banner ends.
    */
   private int bannerTimer;
   /**
    * Frames per banner in waitAndDraw(); the constructor sets it to 50.
    */
   private int bannerLength;
   private boolean effectActive;
   /**
    * Panel and text layout. The panel's top edge is at y 100 and text starts 8 pixels lower. With
    * a 240-pixel-wide screen, leftX is 240 / 4 - 5 = 55.
    */
   private int topY;
   private int textY;
   private int leftX;
   private int textWidth;

   public TutorialScreen(int mode) {
      super(mode);
      this.topY = 100;
      this.textY = 108;
      this.leftX = MainCanvas.screenWidth / 4 - 5;
      this.textWidth = 140;
      this.bannerLength = 50;
      this.guideFlags = new GuideFlags(this);
      // render() casts player back to GuideFlags, so replacing player with another type would make
      // that cast fail.
      this.player = this.guideFlags;
      // Guide sprites are loaded here and released with loadGuide(false) when step 9 is reached.
      SpriteLoader.loadGuide(true);
      this.active = true;
   }

   /**
    * The game world advances only when updateTopScreen() returns false. Key checks in
    * checkMenuKeys() run in that same frame.
    */
   public final void update() {
      if(introPlaying) {
         updateIntro();
      }

      if(!updateTopScreen()) {
         road.update(this.active, true);
         player.update();
         // Key 65536 can move step 5 to 6 here, before the next render() reads step.
         this.checkMenuKeys();
         updateNotices();
         updateLevel();
         updateLevelStar();
      }
   }

   public final void render(Graphics graphics) {
      if(introPlaying) {
         drawIntro(graphics);
      }

      DrawUtil.fillScreen(graphics, 0);
      drawBoard(graphics);
      drawGemSlots(graphics);
      drawHud(graphics);
      drawTopScreen(graphics);
      drawNotices(graphics);
      drawDistanceBanner(graphics);
      drawLevelStar(graphics);
      // Drawn last, so the script's panels, arrows and banners cover the board and HUD.
      if(this.active && screens.isEmpty()) {
         this.now = System.currentTimeMillis();
         ++this.frameCounter;
         GuideFlags flags = (GuideFlags)this.player;
         switch(this.step) {
         case 0:
            // Example: the panel shows from 0 to 5000 ms. Once waiting is set, elapsed time is
            // already over 1500, so the left arrow blinks at once. When leftDone is set, stepStart
            // resets and the right arrow appears 1500 ms later; the same happens for up and down.
            this.timeout = 1500;
            if(this.now - this.stepStart > 5000L) {
               this.waiting = true;
            }

            if(this.waiting) {
               if(this.now - this.stepStart > (long)this.timeout && this.subStep == 0) {
                  // One arrow image is rotated for each direction: TRANS_ROT270 at centerX - 87
                  // for left, TRANS_ROT90 at centerX + 87 for right, unrotated at screenHeight -
                  // 135 for up, and TRANS_ROT180 at screenHeight - 20 for down.
                  if(this.frameCounter % 4 < 2) {
                     DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX - 87, MainCanvas.screenHeight - 83, Sprite.TRANS_ROT270, Graphics.HCENTER | Graphics.VCENTER);
                  }

                  if(flags.leftDone) {
                     this.stepStart = this.now;
                     ++this.subStep;
                     return;
                  }
               } else if(this.now - this.stepStart > (long)this.timeout && this.subStep == 1) {
                  if(this.frameCounter % 4 < 2) {
                     DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX + 87, MainCanvas.screenHeight - 83, Sprite.TRANS_ROT90, Graphics.HCENTER | Graphics.VCENTER);
                  }

                  if(flags.rightDone) {
                     this.stepStart = this.now;
                     ++this.subStep;
                     return;
                  }
               } else if(this.now - this.stepStart > (long)this.timeout && this.subStep == 2) {
                  if(this.frameCounter % 4 < 2) {
                     graphics.drawImage(SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX, MainCanvas.screenHeight - 135, Graphics.HCENTER | Graphics.VCENTER);
                  }

                  if(flags.upDone) {
                     this.stepStart = this.now;
                     ++this.subStep;
                     return;
                  }
               } else if(this.now - this.stepStart > (long)this.timeout && this.subStep == 3) {
                  if(this.frameCounter % 4 < 2) {
                     DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX, MainCanvas.screenHeight - 20, Sprite.TRANS_ROT180, Graphics.HCENTER | Graphics.VCENTER);
                  }

                  if(flags.downDone) {
                     this.stepStart = this.now;
                     ++this.subStep;
                     return;
                  }
               } else if(this.subStep == 4 && this.waitAndDraw(graphics)) {
                  this.waiting = false;
                  this.stepStart = this.now;
                  this.subStep = 0;
                  ++this.step;
                  return;
               }
            } else {
               // Before waiting is set, only the panel and its text are drawn. A flag that is
               // already set is still seen as soon as its sub-step is reached, because each
               // sub-step tests its flag only then.
               graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
               DrawUtil.drawWrappedText(TextRenderer.getText(3, 0), this.leftX, this.textY, this.textWidth, 60, 0, graphics, 16776960, 0);
            }
            break;
         case 1:
            this.timeout = 1500;
            if(this.now - this.stepStart > 5000L) {
               this.waiting = true;
            }

            if(this.waiting) {
               if(this.now - this.stepStart > (long)this.timeout && this.subStep == 0) {
                  // A new piece is spawned whenever activePiece is null, and the arrow blinks only
                  // while a piece exists.
                  if(this.road.activePiece == null) {
                     this.road.spawnPiece(1);
                  } else if(this.frameCounter % 4 < 2) {
                     DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX - 87, MainCanvas.screenHeight - 83, Sprite.TRANS_ROT270, Graphics.HCENTER | Graphics.VCENTER);
                  }

                  if(flags.leftMoveDone) {
                     this.stepStart = this.now;
                     ++this.subStep;
                     return;
                  }
               } else if(this.now - this.stepStart > (long)this.timeout && this.subStep == 1) {
                  // Same pattern with spawnPiece(2) and the right arrow, waiting for
                  // rightMoveDone.
                  if(this.road.activePiece == null) {
                     this.road.spawnPiece(2);
                  } else if(this.frameCounter % 4 < 2) {
                     DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX + 87, MainCanvas.screenHeight - 83, Sprite.TRANS_ROT90, Graphics.HCENTER | Graphics.VCENTER);
                  }

                  if(flags.rightMoveDone) {
                     this.stepStart = this.now;
                     ++this.subStep;
                     return;
                  }
               } else if(this.subStep == 2 && this.waitAndDraw(graphics)) {
                  this.waiting = false;
                  this.stepStart = this.now;
                  this.subStep = 0;
                  ++this.step;
                  return;
               }
            } else {
               graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
               DrawUtil.drawWrappedText(TextRenderer.getText(3, 2), this.leftX, this.textY, this.textWidth, 60, 0, graphics, 16776960, 0);
            }
            break;
         case 2:
            this.timeout = 1500;
            // Each hint step first shows its text for 3000 ms (6000 ms for the last), then hands
            // control to road.sendCoinRun().
            if(this.hintPhase) {
               switch(this.hintStep) {
               case 0:
                  if(this.now - this.stepStart < 3000L) {
                     graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                     DrawUtil.drawWrappedText(TextRenderer.getText(3, 20), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
                     return;
                  }

                  this.road.diamondRun = false;
                  if(this.road.sendCoinRun(false)) {
                     // The phase moves on only if coins is positive. Otherwise stepStart is
                     // restarted, which shows the text for 3000 ms again before retrying.
                     if(coins > 0) {
                        ++this.hintStep;
                        this.stepStart = this.now;
                        return;
                     }

                     this.road.diamondRun = false;
                     this.stepStart = this.now;
                     return;
                  }
                  break;
               case 1:
                  if(this.now - this.stepStart < 3000L) {
                     graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                     DrawUtil.drawWrappedText(TextRenderer.getText(3, 21), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
                     return;
                  }

                  this.road.diamondRun = true;
                  this.road.autoMode = true;
                  if(this.road.sendCoinRun(false)) {
                     // assistDone is set whichever way the check goes. Only a positive diamond
                     // count moves to the last phase.
                     if(diamonds > 0) {
                        this.road.assistDone = true;
                        ++this.hintStep;
                        this.stepStart = this.now;
                        return;
                     }

                     this.road.assistDone = true;
                     this.stepStart = this.now;
                     return;
                  }
                  break;
               case 2:
                  if(this.now - this.stepStart < 6000L) {
                     graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                     DrawUtil.drawWrappedText(TextRenderer.getText(3, 22), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
                     this.showLevelStar = true;
                  }

                  if(!this.showLevelStar && this.now - this.stepStart > 6000L && this.waitAndDraw(graphics)) {
                     this.subStep = 0;
                     this.stepStart = this.now;
                     // This leaves the hint branch with subStep 0 but does not change step.
                     // The outer branch therefore runs step 2 again from its first sub-step.
                     this.hintPhase = false;
                  }
               }
            } else {
               if(this.now - this.stepStart > 5000L) {
                  this.waiting = true;
               }

               if(this.waiting) {
                  if(this.now - this.stepStart > (long)this.timeout && this.subStep == 0) {
                     if(flags.upSpawnDone) {
                        this.stepStart = this.now;
                        ++this.subStep;
                        return;
                     }

                     // Whenever Road.items empties, another type 5 item is spawned, so items keep
                     // coming until upSpawnDone is set. The arrow blinks only while an item is on
                     // the road.
                     if(!Road.items.isEmpty()) {
                        if(this.frameCounter % 4 < 2) {
                           graphics.drawImage(SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX, MainCanvas.screenHeight - 135, Graphics.HCENTER | Graphics.VCENTER);
                        }
                        break;
                     }

                     this.spawnedType = 5;
                     Road.spawnItem(this.spawnedType);
                     return;
                  }

                  if(this.now - this.stepStart > (long)this.timeout && this.subStep == 1) {
                     if(flags.downSpawnDone) {
                        this.stepStart = this.now;
                        ++this.subStep;
                        return;
                     }

                     if(!Road.items.isEmpty()) {
                        if(this.frameCounter % 4 < 2) {
                           DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX, MainCanvas.screenHeight - 20, Sprite.TRANS_ROT180, Graphics.HCENTER | Graphics.VCENTER);
                        }
                        break;
                     }

                     // Same as sub-step 0, but with item type 4, the down arrow and downSpawnDone.
                     this.spawnedType = 4;
                     Road.spawnItem(this.spawnedType);
                     return;
                  }

                  if(this.subStep == 2 && this.waitAndDraw(graphics)) {
                     this.waiting = false;
                     this.stepStart = this.now;
                     this.subStep = 0;
                     ++this.step;
                     return;
                  }
               } else {
                  graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                  DrawUtil.drawWrappedText(TextRenderer.getText(3, 3), this.leftX, this.textY, this.textWidth, 90, 0, graphics, 16776960, 0);
               }
            }
            break;
         case 3:
            this.timeout = 1500;
            if(this.now - this.stepStart > 5000L) {
               this.waiting = true;
            }

            if(this.waiting) {
               if(this.subStep == 0) {
                  // The hazard is started once, on the first waiting frame.
                  if(this.road.hazard == null) {
                     this.road.startHazard();
                     return;
                  }

                  // stepStart was last reset when step 3 began, so the 5000 ms panel counts toward
                  // this 25000 ms. The hazard starts at about 5 s and is updated here only from 25
                  // s on, once per script frame, until finished.
                  if(this.now - this.stepStart > 25000L) {
                     this.road.hazard.update();
                     if(this.road.hazard.finished) {
                        ++this.subStep;
                        return;
                     }
                  }
               } else if(this.subStep == 1 && this.waitAndDraw(graphics)) {
                  this.waiting = false;
                  this.stepStart = this.now;
                  this.subStep = 0;
                  ++this.step;
                  return;
               }
            } else {
               graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
               DrawUtil.drawWrappedText(TextRenderer.getText(3, 4), this.leftX, this.textY, this.textWidth, 60, 0, graphics, 16776960, 0);
            }
            break;
         default:
            break;
         case 4:
            if(this.now - this.stepStart > 5000L) {
               this.waiting = true;
            }

            if(this.waiting) {
               // Example: the first item spawns once elapsed time passes 3000 ms, which is already
               // true when waiting starts after 5000 ms. The second spawns more than 800 ms (3000
               // - 2200) later, and the third more than 400 ms (3000 - 2600) after that.
               this.timeout = 3000;
               if(this.now - this.stepStart > (long)this.timeout && this.subStep == 0) {
                  Road.spawnItem(4);
                  ++this.subStep;
                  this.stepStart = this.now;
                  return;
               }

               if(this.now - this.stepStart > (long)(this.timeout - 2200) && this.subStep == 1) {
                  Road.spawnItem(4);
                  ++this.subStep;
                  this.stepStart = this.now;
                  return;
               }

               if(this.now - this.stepStart > (long)(this.timeout - 2600) && this.subStep == 2) {
                  Road.spawnItem(4);
                  ++this.subStep;
                  this.stepStart = this.now;
                  return;
               }

               // After three items this step only returns. step moves past 4 only through
               // advanceStep().
               if(this.subStep == 3) {
                  return;
               }
            } else {
               graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
               DrawUtil.drawWrappedText(TextRenderer.getText(3, 5), this.leftX, this.textY, this.textWidth, 60, 0, graphics, 16776960, 0);
            }
            break;
         case 5:
            // Leaving step 5 happens in checkMenuKeys(), on key 65536.
            if(!flags.sideTipDone) {
               if(this.holdAnim) {
                  if(this.waitAndDraw(graphics)) {
                     this.holdAnim = false;
                  }
               } else {
                  ++this.animFrame;
                  if(this.animFrame >= 5) {
                     this.animFrame = 0;
                  }

                  // animFrame adds 0 to 4 pixels to x on each frame, which makes the pointer
                  // sprite shake sideways.
                  DrawUtil.drawSprite(graphics, SpriteLoader.uiGuidePicture.getImage(0), MainCanvas.screenWidth - 48 + this.animFrame, MainCanvas.screenHeight - 3, Sprite.TRANS_MIRROR, Graphics.BOTTOM | Graphics.RIGHT);
                  graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                  DrawUtil.drawWrappedText(TextRenderer.getText(3, 6), this.leftX, this.textY, this.textWidth, 60, 0, graphics, 16776960, 0);
               }
            } else {
               // Once sideTipDone is set, the panel switches to text 3,18 and no pointer is drawn.
               graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
               DrawUtil.drawWrappedText(TextRenderer.getText(3, 18), this.leftX, this.textY, this.textWidth, 60, 0, graphics, 16776960, 0);
            }
            break;
         case 6:
            if(this.holdDone) {
               if(this.waitAndDraw(graphics)) {
                  this.holdDone = false;
               }
            } else {
               ++this.animFrame;
               if(this.animFrame >= 5) {
                  this.animFrame = 0;
               }

               // The first 3000 ms of step 6 show text 3,11. After that subStep is 1 and stays 1,
               // because stepStart is not reset inside this step. The 3000 ms count from when
               // GuidePage leaves screens, since stepStart is renewed on every frame while it is
               // there.
               this.timeout = 2000;
               if(this.now - this.stepStart < 3000L) {
                  graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                  DrawUtil.drawWrappedText(TextRenderer.getText(3, 11), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
               } else {
                  this.subStep = 1;
               }

               if(this.subStep == 1) {
                  // Cases 1 to 3 draw a pointer at one screen position with its text until
                  // lowerLeftDone, upperRightDone or upperLeftDone is set, then show the follow-up
                  // text.
                  switch(this.tutorialPart) {
                  case 0:
                     graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                     DrawUtil.drawWrappedText(TextRenderer.getText(3, 23), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
                     DrawUtil.drawSprite(graphics, SpriteLoader.uiGuidePicture.getImage(0), MainCanvas.screenWidth - 53 + this.animFrame, MainCanvas.centerY - 10, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
                     break;
                  case 1:
                     if(!flags.lowerLeftDone) {
                        graphics.drawImage(SpriteLoader.uiGuidePicture.getImage(0), 43 + this.animFrame, MainCanvas.centerY - 10, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                        DrawUtil.drawWrappedText(TextRenderer.getText(3, 25), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
                     } else {
                        // sendCoinRun() is called on every frame where gemFramesLeft equals 50 or
                        // 0, not just when the value changes.
                        if(flags.gemFramesLeft == 50) {
                           this.road.sendCoinRun(false);
                        } else if(flags.gemFramesLeft == 0) {
                           this.road.sendCoinRun(false);
                        }

                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                        DrawUtil.drawWrappedText(TextRenderer.getText(3, 23), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
                     }
                     break;
                  case 2:
                     if(!flags.upperRightDone) {
                        DrawUtil.drawSprite(graphics, SpriteLoader.uiGuidePicture.getImage(0), MainCanvas.screenWidth - 53 + this.animFrame, MainCanvas.centerY - 105, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.RIGHT);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                        DrawUtil.drawWrappedText(TextRenderer.getText(3, 24), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
                     } else {
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                        DrawUtil.drawWrappedText(TextRenderer.getText(3, 25), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
                     }
                     break;
                  case 3:
                     if(!flags.upperLeftDone) {
                        graphics.drawImage(SpriteLoader.uiGuidePicture.getImage(0), 43 + this.animFrame, MainCanvas.centerY - 105, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                        DrawUtil.drawWrappedText(TextRenderer.getText(3, 26), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
                     } else {
                        // Each frame with gemFramesLeft 50 or 5 spawns another item, because the
                        // frame returns without changing gemFramesLeft here.
                        if(flags.gemFramesLeft == 50) {
                           this.spawnedType = 4;
                           Road.spawnItem(this.spawnedType);
                        } else if(flags.gemFramesLeft == 5) {
                           this.spawnedType = 5;
                           Road.spawnItem(this.spawnedType);
                        }

                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
                        DrawUtil.drawWrappedText(TextRenderer.getText(3, 24), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
                     }
                     break;
                  case 4:
                     if(flags.finalPhase) {
                        // While finalPhase holds, a piece from MainCanvas.randomRange(1, 3) is
                        // spawned when speedFramesLeft is 50 and no piece is active, and an item
                        // of type 4 when it is 5. Once finalPhase is false, the step moves to 7 on
                        // that same frame.
                        if(flags.speedFramesLeft == 50) {
                           if(this.road.activePiece == null) {
                              this.road.spawnPiece(MainCanvas.randomRange(1, 3));
                           }
                        } else if(flags.speedFramesLeft == 5) {
                           this.spawnedType = 4;
                           Road.spawnItem(this.spawnedType);
                        }
                     } else {
                        this.stepStart = this.now;
                        this.subStep = 0;
                        ++this.step;
                     }
                  }
                  return;
               }
            }
            break;
         case 7:
            // Shows text 3,12 for 4000 ms, then moves to step 8 with stepStart reset.
            if(this.now - this.stepStart < 4000L) {
               graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, this.topY, Graphics.TOP | Graphics.HCENTER);
               DrawUtil.drawWrappedText(TextRenderer.getText(3, 12), this.leftX, this.textY, this.textWidth, 50, 0, graphics, 16776960, 0);
               return;
            }

            this.stepStart = this.now;
            this.subStep = 0;
            ++this.step;
            return;
         case 8:
            if(this.effectActive) {
               SpriteLoader.colourbarSprite.setPosition(MainCanvas.centerX, 80);
               SpriteLoader.colourbarSprite.draw(graphics);
               if(SpriteLoader.colourbarSprite.isFinished()) {
                  SpriteLoader.colourbarSprite.setFrame(0);
                  this.effectActive = false;
               }

               SpriteLoader.colourbarSprite.nextFrame();
            }

            // Same timing as waitAndDraw() but with a fixed 50 frames. Starting from 0, the banner
            // is drawn for 49 frames and is done on the 50th.
            SpriteLoader.starSprite.nextFrame();
            this.bannerTimer++;
            boolean bannerDone;
            if(this.bannerTimer >= 50) {
               SpriteLoader.starSprite.setFrame(0);
               this.bannerTimer = 0;
               bannerDone = true;
            } else {
               graphics.drawImage(SpriteLoader.uiGameHud.getImage(39), MainCanvas.centerX, MainCanvas.centerY - 35, Graphics.TOP | Graphics.HCENTER);
               // Uses the same background image, text colour and star sprite as waitAndDraw(),
               // with the stars at centerX - 70 and centerX + 70.
               TextRenderer.drawText(16776960, 0, graphics, "新手引导完成", MainCanvas.centerX, MainCanvas.centerY - 28, Graphics.TOP | Graphics.HCENTER);
               SpriteLoader.starSprite.setPosition(MainCanvas.centerX - 70, MainCanvas.centerY - 10);
               SpriteLoader.starSprite.draw(graphics);
               SpriteLoader.starSprite.setPosition(MainCanvas.centerX + 70, MainCanvas.centerY - 10);
               SpriteLoader.starSprite.draw(graphics);
               bannerDone = false;
            }

            // Once the completion banner has run, save and either finish or open the follow-up dialog
            if(bannerDone) {
               // When SaveManager.started is false, the guide flags are reset, the game is saved
               // and step 9 runs on the next script frame. Otherwise guideDone is set,
               // achievements are updated, started is cleared before the save, and a DialogScreen
               // is pushed. step stays 8, and the non-empty screens list pauses the script.
               if(!SaveManager.started) {
                  this.guideFlags.reset();
                  SaveManager.saveGame();
                  ++this.step;
               } else {
                  guideDone = true;
                  AchievementManager.updateAchievements();
                  this.guideFlags.reset();
                  SaveManager.started = false;
                  SaveManager.saveGame();
                  this.nextTask = new DialogScreen(this);
                  screens.addElement(this.nextTask);
               }
            }
            break;
         case 9:
            // Releases the guide sprites loaded in the constructor, then pushes LastTask. step is
            // not changed, but the non-empty screens list stops the script from running on the
            // following frames.
            SpriteLoader.loadGuide(false);
            this.lastTask = new LastTask(this);
            screens.addElement(this.lastTask);
         }
      } else {
         // While paused, stepStart follows the clock, so time spent with an overlay open counts
         // toward no delay. Example: a menu left open for 10 s during step 0 restarts the 5000 ms
         // panel timer from zero when it closes.
         this.stepStart = System.currentTimeMillis();
      }
   }

   /**
    * Draw order sets which layer covers which. In player mode 2, decorations go first and items
    * and the bend sprite are drawn over the player. In any other mode, items and the bend sprite
    * go under the player and decorations over it. The hazard, when present, is drawn last, on top
    * of everything.
    */
   protected final void drawBoard(Graphics graphics) {
      this.road.draw(graphics);
      if(this.player.getMode() == 2) {
         Road.drawDecorations(graphics);
         this.player.draw(graphics);
         Road.drawItems(graphics);
         if(this.road.bendSprite != null) {
            this.road.bendSprite.draw(graphics);
         }
      } else {
         Road.drawItems(graphics);
         if(this.road.bendSprite != null) {
            this.road.bendSprite.draw(graphics);
         }

         this.player.draw(graphics);
         Road.drawDecorations(graphics);
      }

      if(this.road.hazard != null) {
         this.road.hazard.draw(graphics);
      }

   }

   // Shows the "done" banner; returns true once it has been shown for bannerLength frames
   private boolean waitAndDraw(Graphics graphics) {
      // bannerTimer is incremented before the test. With bannerLength N, the banner is drawn on N -
      // 1 calls and true is returned on the Nth; a bannerLength of 1 or less returns true on the
      // first call without drawing.
      SpriteLoader.starSprite.nextFrame();
      ++this.bannerTimer;
      if(this.bannerTimer >= this.bannerLength) {
         SpriteLoader.starSprite.setFrame(0);
         this.bannerTimer = 0;
         return true;
      } else {
         graphics.drawImage(SpriteLoader.uiGameHud.getImage(39), MainCanvas.centerX, MainCanvas.centerY - 35, Graphics.TOP | Graphics.HCENTER);
         TextRenderer.drawText(16776960, 0, graphics, "操作完成", MainCanvas.centerX, MainCanvas.centerY - 28, Graphics.TOP | Graphics.HCENTER);
         SpriteLoader.starSprite.setPosition(MainCanvas.centerX + 40, MainCanvas.centerY + 5);
         SpriteLoader.starSprite.draw(graphics);
         SpriteLoader.starSprite.setPosition(MainCanvas.centerX - 33, MainCanvas.centerY - 25);
         SpriteLoader.starSprite.draw(graphics);
         return false;
      }
   }

   /**
    * Each call made while key 32768 is held builds and pushes a new ItemOptionsMenu, and only the
    * latest is kept in pauseMenu. Key 65536 works only in step 5: it pushes a GuidePage, keeps it
    * in tipPanel, and moves to step 6 with subStep 0. When both keys are held, 32768 wins.
    */
   protected final void checkMenuKeys() {
      if(MainCanvas.isHeld(32768)) {
         this.pauseMenu = new ItemOptionsMenu(this);
         screens.addElement(this.pauseMenu);
      } else if(MainCanvas.isHeld(65536) && this.step == 5) {
         this.tipPanel = new GuidePage(this);
         screens.addElement(this.tipPanel);
         this.subStep = 0;
         ++this.step;
      }

   }

   /**
    * Calls super.release() first, then drops this screen's references to its guide state and
    * pushed screens.
    */
   public final void release() {
      super.release();
      this.guideFlags = null;
      this.overlay = null;
      this.pauseMenu = null;
      this.tipPanel = null;
      this.nextTask = null;
      this.lastTask = null;
   }

   /**
    * These static accessors take the screen as an argument and read or write its private fields.
    */
   static int getStep(TutorialScreen screen) {
      return screen.step;
   }

   /**
    * Returns the step from before the increment.
    */
   static int advanceStep(TutorialScreen screen) {
      return screen.step++;
   }

   /**
    * Sets subStep and returns the value just written.
    */
   static int resetSubStep(TutorialScreen screen, int subStep) {
      return screen.subStep = subStep;
   }

   static ItemOptionsMenu getPauseMenu(TutorialScreen screen) {
      return screen.pauseMenu;
   }

   static StageClearPanel getOverlay(TutorialScreen screen) {
      return screen.overlay;
   }

   /**
    * Stores page in tipPanel and returns it.
    */
   static GuidePage setTipPanel(TutorialScreen screen, GuidePage page) {
      return screen.tipPanel = page;
   }

   static GuidePage getTipPanel(TutorialScreen screen) {
      return screen.tipPanel;
   }

   static GuideFlags getGuideFlags(TutorialScreen screen) {
      return screen.guideFlags;
   }

   static boolean isSpeedUsed(TutorialScreen screen) {
      return screen.speedUsed;
   }

   static boolean isMagnetUsed(TutorialScreen screen) {
      return screen.magnetUsed;
   }

   static boolean isStrengthUsed(TutorialScreen screen) {
      return screen.strengthUsed;
   }

   static boolean isFreezeUsed(TutorialScreen screen) {
      return screen.freezeUsed;
   }

   static int getLeftX(TutorialScreen screen) {
      return screen.leftX;
   }

   static int getTextWidth(TutorialScreen screen) {
      return screen.textWidth;
   }

   static int getTopY(TutorialScreen screen) {
      return screen.topY;
   }

   static int getTextY(TutorialScreen screen) {
      return screen.textY;
   }
}
