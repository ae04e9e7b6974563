/*
 * Runs a stage with a first-time tutorial on top of it while tutorialPending is set. The
 * constructor installs a TutorialView as player, whose flags render polls, and pushes a start
 * screen and an intro screen. update runs the stage but holds back the goal reward while the
 * tutorial runs. render draws the stage and then, only when no screen is open, steps a timed
 * machine. It shows four direction arrows, then two dodges of spawned pieces, then a coin, diamond
 * and level-star hint sequence. Next come the jumpedStone and slidUnderDoor checks against spawned
 * items, and last a completion animation that ends the tutorial and saves.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class TutorialScene extends Stage {
  
  /**
   * Static, so it outlives this scene. After the tutorial ends, later TutorialScenes keep running
   * false and play as plain stages.
   */
  public static boolean tutorialPending = true;
    
    public TutorialScene(int mode, int stageIndex) {
      super(mode, stageIndex);
        if(tutorialPending) {
            running = true;
        }
        player = null;
        view = new TutorialView(this);
        // render casts player back to TutorialView to read its flags, so player must stay the view
        // set here.
        player = view;
		levelUpInterval = 1000 * 25;		
		road.setWarningFrames(50);
        SaveManager.paused = false;

        // Register unique subclass screens
        screens.addElement(new GameStartScreen());
        // These screens keep the tutorial machine idle, because render returns early while screens
        // is not empty.
        screens.addElement(new IntroScreen());

    }
    private TutorialView view;	
    private boolean running;
    private int doneTicks = 0;
    private int doneDuration = 50;
    /**
     * step runs from 0 to 3. substep counts hints within a step and goes back to 0 whenever step
     * advances.
     */
    private int step = 0;
    private int substep = 0;
    /**
     * Drives the blinking: an arrow is drawn when tickCounter % 4 < 2, which is two frames out of
     * every four.
     */
    private int tickCounter = 0;
    private boolean waiting = false;
    /**
     * The shortest gap before each hint appears, measured from when the previous hint was done.
     */
    private int delay = 1000;
    private StageFailPanel prompt;
    /**
     * Both timers start at construction. Render keeps resetting stepStartTime while the
     * constructor's GameStartScreen and IntroScreen are on the stack, so the 5 s prompt counts from when
     * the stack empties.
     */
    private long now = System.currentTimeMillis();
    private long stepStartTime = System.currentTimeMillis();
	/**
	 * Holds 5 while the jumpedStone hint is active and 4 during the slidUnderDoor hint.
	 */
	private int spawnedType;
	private boolean hintPhase = true;
	/**
	 * hintStep runs from 0 to 2 inside step 2 while hintPhase is true. The regular step 2 hints
	 * wait until hintPhase turns false.
	 */
	private int hintStep = 0;
	private int promptY = 100;
	private int promptTextY = 108;
	/**
	 * A quarter of the screen width minus 5: on a 240 px screen the prompt text starts at x = 55.
	 */
	private int promptX = MainCanvas.screenWidth / 4 - 5;
	private int promptWidth = 140;

    
    /**
     * 核心更新逻辑
     * 功能：每帧更新游戏状态
    */
	public final void update() {
	  if (introPlaying) updateIntro();
	  // While a screen is open over the stage, only that screen runs, not the completion reward.
	  if (updateTopScreen()) return;
	  road.update(running, false);
	  player.update();
	  checkMenuKeys();
	  updateNotices();
	  updateLevel();
	  updateLevelStar();

	  // The goal check, the reward and the item list only run once the tutorial has stopped.
	  if (!running) {
	    if (!completed && isGoalReached()) {
	      grantReward();
	      completed = true;
	    }
	    if (tickCompletion()) {
	      recordRun();
	      screens.addElement(new ItemListScreen());
	    }
	    animateCompleted();
	    countCompletedFrames();
	  }
	}

    
    /**
     * 渲染方法
    * 功能：执行游戏画面的渲染和绘制操作
    */
	public final void render(final Graphics graphics) {
	  DrawUtil.fillScreen(graphics, 0);
	  drawBoard(graphics);
	  if (introPlaying) drawIntro(graphics);
	  drawGemSlots(graphics);
	  drawHud(graphics);
	  drawNotices(graphics);
	  drawDistanceBanner(graphics);
	  drawLevelStar(graphics);
	  drawCompleted(graphics);
	  drawPickupStar(graphics);
	  drawTopScreen(graphics);

	  // Tutorial steps are driven from render after the stage is drawn, so prompts and arrows
	  // appear on top of it.
	  if (!running) {
	    return;
	  }

	  // — 教程逻辑前置检查 —
    if (!running || !screens.isEmpty()) {
      stepStartTime = System.currentTimeMillis();
      return;
    }

    // — 本地引用 & 重置 —
    now = System.currentTimeMillis();                            // 更新当前时间
    tickCounter++;                                                // 每帧自增
    TutorialView view = (TutorialView) player;                  // 动作标志位集合

    switch (step) {
        case 0:
          // —— 视图交互教学 PHASE 1 ——
          delay = 1500;
          // The text prompt shows for the first 5 s. Once waiting is set, the prompt is hidden and
          // the hints take over.
          if (now - stepStartTime > 5000) waiting = true;

          if (waiting) {
            // 四个向导提示
            if (now - stepStartTime > delay && substep == 0) {
              // Each direction hint appears only after delay has passed since the last one was
              // done. For example, if movedLeft is seen at time t, the right arrow starts blinking
              // at t + 1.5 s, and its flag is only checked from then on.
              if (tickCounter % 4 < 2) DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX - 57, MainCanvas.screenHeight - 83, Sprite.TRANS_ROT270, Graphics.HCENTER | Graphics.VCENTER);
              if (view.movedLeft)    { stepStartTime = now; substep++; }
            }
            else if (now - stepStartTime > delay && substep == 1) {
              if (tickCounter % 4 < 2) DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX + 57, MainCanvas.screenHeight - 83, Sprite.TRANS_ROT90, Graphics.HCENTER | Graphics.VCENTER);
              if (view.movedRight)    { stepStartTime = now; substep++; }
            }
            else if (now - stepStartTime > delay && substep == 2) {
              if (tickCounter % 4 < 2) graphics.drawImage(SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX, MainCanvas.screenHeight - 135, Graphics.HCENTER | Graphics.VCENTER);
              if (view.movedUp)    { stepStartTime = now; substep++; }
            }
            else if (now - stepStartTime > delay && substep == 3) {
              if (tickCounter % 4 < 2) DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX, MainCanvas.screenHeight - 20, Sprite.TRANS_ROT180, Graphics.HCENTER | Graphics.VCENTER);
              if (view.movedDown)    { stepStartTime = now; substep++; }
            }
              else if (substep == 4) {
                // Substep 4 needs no delay, so the step ends on the frame after movedDown is seen.
                waiting = false;
                stepStartTime = now;
                substep = 0;
                step++;
              }
          } 
          else {
            // —— 文本提示框 ——
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, promptY, Graphics.TOP | Graphics.HCENTER);
            DrawUtil.drawWrappedText(TextRenderer.getText(3, 0), promptX, promptTextY, promptWidth, 60, 0, graphics, 16776960, 0);
          }
          break;

        case 1:
          // —— 视图交互教学 PHASE 2 ——
          delay = 1500;
          if (now - stepStartTime > 5000) waiting = true;

          if (waiting) {
            if (now - stepStartTime > delay && substep == 0) {
              // A piece is spawned on any frame with none active, and the arrow blinks only while
              // one exists. dodgedLeft is read on the spawn frame as well.
              if (road.activePiece == null) {
                road.spawnPiece(1);
              } else if (tickCounter % 4 < 2) {
                DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX - 87, MainCanvas.screenHeight - 83, Sprite.TRANS_ROT270, Graphics.HCENTER | Graphics.VCENTER);
                }
              if (view.dodgedLeft) {
                stepStartTime = now;
                substep++;
              }
            } 
            else if (now - stepStartTime > delay && substep == 1) {
              if (road.activePiece == null) {
                road.spawnPiece(2);
              } else if (tickCounter % 4 < 2) {
                DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX + 87, MainCanvas.screenHeight - 83, Sprite.TRANS_ROT90, Graphics.HCENTER | Graphics.VCENTER);
              }
              if (view.dodgedRight) {
                stepStartTime = now;
                substep++;
              }
            } 
              else if (substep == 2) {
                // As with the direction hints, no delay is needed after the second dodge.
                waiting = false;
                stepStartTime = now;
                substep = 0;
                step++;
              }
          } else {
            // —— 文本提示框 ——
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, promptY, Graphics.TOP | Graphics.HCENTER);
            DrawUtil.drawWrappedText(TextRenderer.getText(3, 2), promptX, promptTextY, promptWidth, 60, 0, graphics, 16776960, 0);
          }
          break;

        case 2:
          // —— 互动教学 PHASE 1 ——
          delay = 1500;

			// hintPhase runs first in step 2, with no 5 s wait. stepStartTime was just reset by
			// the step change, so text 20 shows for 3 s.
			if (hintPhase) {
			  switch (hintStep) {
			    case 0:
			      if (now - stepStartTime < 3000L) {
			        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, promptY, Graphics.TOP | Graphics.HCENTER);
			        DrawUtil.drawWrappedText(TextRenderer.getText(3, 20), promptX, promptTextY, promptWidth, 50, 0, graphics, 16776960, 0);
			      } else {
			        road.diamondRun = false;
			        // advance(false) is retried every frame until it returns true. If no coin has
			        // been collected, the timer restarts and the text shows again for 3 s before the next
			        // try.
			        if (road.sendCoinRun(false)) {
			          if (coins > 0) {
			            hintStep = 1;
			            stepStartTime = now;
			          } else {
			            road.diamondRun = false;
			            stepStartTime = now;
			          }
			        }
			      }
			      break;

			    case 1:
			      if (now - stepStartTime < 3000L) {
			        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, promptY, Graphics.TOP | Graphics.HCENTER);
			        DrawUtil.drawWrappedText(TextRenderer.getText(3, 21), promptX, promptTextY, promptWidth, 50, 0, graphics, 16776960, 0);
			      } else {
			        // For the second run, diamondRun and autoMode are both set to true before
			        // sendCoinRun is retried.
			        road.diamondRun = true;
			        road.autoMode = true;
			        if (road.sendCoinRun(false)) {
			          // This follows the same pattern as hint 0 but is gated on diamonds.
			          // assistDone is set in both branches.
			          if (diamonds > 0) {
			            road.assistDone = true;
			            hintStep = 2;
			            stepStartTime = now;
			          } else {
			            road.assistDone = true;
			            stepStartTime = now;
			          }
			        }
			      }
			      break;

			    case 2:
			      if (now - stepStartTime < 6000L) {
			        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, promptY, Graphics.TOP | Graphics.HCENTER);
			        DrawUtil.drawWrappedText(TextRenderer.getText(3, 22), promptX, promptTextY, promptWidth, 50, 0, graphics, 16776960, 0);
			        // showLevelStar is set on every frame of the 6 s window and this code never
			        // clears it. hintPhase ends only when the flag is false after 6 s.
			        this.showLevelStar = true;
			      }
			      // Resetting the timer here makes the regular prompt below show for another 5 s.
			      if (!showLevelStar && now - stepStartTime > 6000L) {
			        substep = 0;
			        stepStartTime = now;
			        hintPhase = false;
			      }
			      break;
			  }
			} else {
			    // —— 常规教学提示 ——
            if (now - stepStartTime > 5000) waiting = true;

            if (waiting) {
              // Substep 0 moves on when jumpedStone is set. Otherwise the arrow blinks while any
              // item is on the road, and item 5 is spawned again whenever the list is empty.
              if (now - stepStartTime > delay && substep == 0) {
                if (view.jumpedStone) {
                  stepStartTime = now;
                  substep++;
                } 
                else if (!Road.items.isEmpty()) {
                    if (tickCounter % 4 < 2) graphics.drawImage(SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX, MainCanvas.screenHeight - 135, Graphics.HCENTER | Graphics.VCENTER);
                }
                 else {
                    spawnedType = 5;
                  Road.spawnItem(spawnedType);
                }
              } 
              else if (now - stepStartTime > delay && substep == 1) {
                if (view.slidUnderDoor) {
                  stepStartTime = now;
                  substep++;
                } 
                else if (!Road.items.isEmpty()) {
                    if (tickCounter % 4 < 2) DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(20), MainCanvas.centerX, MainCanvas.screenHeight - 20, Sprite.TRANS_ROT180, Graphics.HCENTER | Graphics.VCENTER);
                }
                else {
                  // This mirrors substep 0, using item 4 and slidUnderDoor.
                  spawnedType = 4;
                  Road.spawnItem(spawnedType);
                }
              } 
                else if (substep == 2) {
                  // Reached on the frame after slidUnderDoor, with no delay.
                  waiting = false;
                  stepStartTime = now;
                  substep = 0;
                  step++;
                }
            } 
            else {
              // 文本提示框
              graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, promptY, Graphics.TOP | Graphics.HCENTER);
              DrawUtil.drawWrappedText(TextRenderer.getText(3, 3), promptX, promptTextY, promptWidth, 90, 0, graphics, 16776960, 0);
            }
          }
          break;

        case 3:
          // Step 3 starts on the frame after step 2 ends and plays doneDuration (50) render frames
          // of star animation before it finishes.
          SpriteLoader.starSprite.nextFrame();
          doneTicks++;
          
          boolean complete = false;
          if (doneTicks >= doneDuration) {
            // The star is rewound to frame 0 before the tutorial stops.
            SpriteLoader.starSprite.setFrame(0);
            doneTicks = 0;
            complete = true;
          } else {
            graphics.drawImage(SpriteLoader.uiGameHud.getImage(39), MainCanvas.centerX, MainCanvas.centerY - 35, Graphics.TOP | Graphics.HCENTER);
            TextRenderer.drawText(16776960, 0, graphics, "操作完成", MainCanvas.centerX, MainCanvas.centerY - 28, Graphics.TOP | Graphics.HCENTER);
            SpriteLoader.starSprite.setPosition(MainCanvas.centerX + 40, MainCanvas.centerY + 5);
            SpriteLoader.starSprite.draw(graphics);
            SpriteLoader.starSprite.setPosition(MainCanvas.centerX - 33, MainCanvas.centerY - 25);
            SpriteLoader.starSprite.draw(graphics);
          }
          
          if (complete) {
            // Once running is false, render returns early, so this end block runs only once.
            // tutorialPending is cleared before SaveManager.saveGame() runs.
            running = false;
            tutorialPending = false;
            SaveManager.saveGame();
          }
          break;

        default:
          // 非交互阶段：无教程逻辑
          break;
    }
  }
}
