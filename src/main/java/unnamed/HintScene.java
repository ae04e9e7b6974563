/*
 * Runs a stage with a one-time guided sequence on top of it while introPending is set. The
 * constructor installs an OwnedScene as player, loads guide sprites and pushes GameStartScreen.
 * While the guide runs, update drives the stage but holds back the goal reward. render draws the
 * stage and then, only when no screen is open, steps a timed state machine: a text prompt, then a
 * hazard, then two item spawns that knock the world scene's player down and open a StageFailPanel,
 * then pieces fed while shieldActive holds, then a completion animation. The static helpers let
 * other classes read and advance this machine.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HintScene extends Stage {
    private OwnedScene view;
    private StageFailPanel hintWindow;
    private boolean running;
    /**
     * Static, so it outlives this scene. Once the guide finishes it is cleared, and later
     * HintScenes keep running false and play as plain stages.
     */
    public static boolean introPending = true;
    public HintScene(int mode, int stageIndex) {
      super(mode, stageIndex);
        if (introPending) { running = true; }
        // Paired with loadGuide(false) in release.
        SpriteLoader.loadGuide(true);
        player = null;
        view = new OwnedScene(this);
        // render casts player back to OwnedScene, so player must stay the view set here.
        player = view;
		levelUpInterval = 1000 * 25;		
		road.setWarningFrames(50);        SaveManager.paused = false;

        // 注册独有场景
        screens.addElement(new GameStartScreen());

    }
	/**
	 * Counts the pieces handed to the hazard in step 2, and stops at 3.
	 */
	private int piecesPlaced = 0;
	private int doneTicks = 0;
	private int doneDuration = 50;
	private int step = 0;
	private int substep = 0;
	private int tickCounter = 0;
	private int delay = 1000;
	private boolean waiting = false;
	private int promptY = 100;
	private int promptTextY = 108;
	private int promptX = MainCanvas.screenWidth / 4 - 5;
	private int promptWidth = 140;
	/**
	 * Both timers start at construction. render resets stepStartTime on every frame a screen is
	 * open, so step 0's 5 s wait only starts once the stack is empty.
	 */
	private long now = System.currentTimeMillis();
	private long stepStartTime = System.currentTimeMillis();
    
    /**
     * 核心更新逻辑
     * 功能：每帧更新游戏状态
    */
	@Override
	public final void update() {
	  if (introPlaying) updateIntro();
	  if (updateTopScreen()) return;
	  // Unlike TutorialScene, the scene is updated with true as its second argument.
	  road.update(running, true);

	  player.update();

	  checkMenuKeys();
	  updateNotices();
	  updateLevel();
	  updateLevelStar();

	  // While the guide runs, the goal check, the reward and the item list are all skipped.
	  if (running) { return; }
	  if (!completed && isGoalReached()) { grantReward(); completed = true; }
	  if (tickCompletion()) {
	    recordRun();
	    screens.addElement(new ItemListScreen());
	  }
	  animateCompleted();
	  countCompletedFrames();
	  return;
	}

    /**
     * 渲染方法
    * 功能：执行游戏画面的渲染和绘制操作
    */
	@Override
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

	  if (!running) { return; }

	  // 教程逻辑前置检查
	  if (!running || !screens.isEmpty()) { stepStartTime = System.currentTimeMillis(); return; }
	  now = System.currentTimeMillis();
	  tickCounter++;

	  // hazard.tick is pinned to 0 on every guide frame.
	  if (road.hazard != null) {
	    road.hazard.tick = 0;
	  }

	  OwnedScene ownedView = (OwnedScene) player;

	  switch (step) {
	    case 0: // PHASE 1: 视图交互前置教学
	      delay = 1500;
	      if (now - stepStartTime > 5000) waiting = true;

	      if (waiting) {
	        // Substep 0 starts the hazard once, then waits until 15 s after stepStartTime. That is
	        // about 10 s after the prompt was hidden, since the prompt hides at 5 s.
	        if (substep == 0) {
	          if (road.hazard == null) {
	            road.startHazard();
	          } else if (now - stepStartTime > 15000) {
	            substep++;
	          }
	        } else if (substep == 1) {
	          waiting = false;
	          stepStartTime = now;
	          substep = 0;
	          step++;
	        }
	      } else {
	        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, promptY, Graphics.TOP | Graphics.HCENTER);
	        DrawUtil.drawWrappedText(TextRenderer.getText(3, 4), promptX, promptTextY, promptWidth, 60, 0, graphics, 16776960, 0);
	      }
	      break;

	    case 1: // PHASE 2: 推入提示界面并打开 StageFailPanel 实例
	      if (now - stepStartTime > 5000) waiting = true;

	      if (waiting) {
	        delay = 3000;
	        // Waiting needs more than 5 s, so the 3 s delay has already passed and item 4 is
	        // spawned at once. Item 2 follows 2 s later (delay - 1000).
	        if (now - stepStartTime > delay && substep == 0) {
	          Road.spawnItem(4);
	          substep++;
	          stepStartTime = now;
	        } else if (now - stepStartTime > delay - 1000 && substep == 1) {
	          Road.spawnItem(2);
	          substep++;
	          stepStartTime = now;
	          // After this, screens is not empty, so render stops stepping and keeps resetting
	          // stepStartTime while the panel is open. Case 1 does nothing more once substep is 2.
	          // render never moves step past 1, and within this class only advanceStep moves it on
	          // to 2.
	          StateManager.worldScene.player.knockDown(true);
	          GameScreen.screens.addElement(new StageFailPanel(this));
	        }
	      } else {
	        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, promptY, Graphics.TOP | Graphics.HCENTER);
	        DrawUtil.drawWrappedText(TextRenderer.getText(3, 5), promptX, promptTextY, promptWidth, 60, 0, graphics, 16776960, 0);
	      }
	      break;

	    case 2: // PHASE 3: 等待视图完成，然后显示完成动画并退出
	      // While shieldActive is true, text 18 is shown and pieces go to the hazard. Once it is
	      // false, the completion animation plays instead.
	      if (ownedView.shieldActive) {
	        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, promptY, Graphics.TOP | Graphics.HCENTER);
	        DrawUtil.drawWrappedText(TextRenderer.getText(3, 18), promptX, promptTextY, promptWidth, 60, 0, graphics, 16776960, 0);
	        if (road.hazard != null) {
	          road.hazard.update();
	          // itemSlot is tested for every kind. So for kind 1 or 2 a new piece can be made on
	          // each frame that itemSlot stays null, until piecesPlaced reaches 3.
	          if (piecesPlaced < 3 && road.hazard.itemSlot == null) {
	            Layer layer = road.hazard;
	            if (layer.kind == 0) {
	              layer.itemSlot = new ItemSlot(piecesPlaced);
	            } else if (layer.kind == 1) {
	              layer.indicator = new Indicator(piecesPlaced);
	            } else if (layer.kind == 2) {
	              layer.marker = new Marker(piecesPlaced);
	            }
	            piecesPlaced++;
	          }
	        }
	      } else {
            SpriteLoader.starSprite.nextFrame();
	        doneTicks++;
	        boolean fin = false;
	        // The animation runs for doneDuration (50) render frames, and then the star sprite is
	        // rewound to frame 0.
	        if (doneTicks >= doneDuration) {
	          SpriteLoader.starSprite.setFrame(0);
	          doneTicks = 0;
	          fin = true;
	        } else {
	            graphics.drawImage(SpriteLoader.uiGameHud.getImage(39), MainCanvas.centerX, MainCanvas.centerY - 35, Graphics.TOP | Graphics.HCENTER);
	            TextRenderer.drawText(16776960, 0, graphics, "操作完成", MainCanvas.centerX, MainCanvas.centerY - 28, Graphics.TOP | Graphics.HCENTER);
	            SpriteLoader.starSprite.setPosition(MainCanvas.centerX + 40, MainCanvas.centerY + 5);
	            SpriteLoader.starSprite.draw(graphics);
	            SpriteLoader.starSprite.setPosition(MainCanvas.centerX - 33, MainCanvas.centerY - 25);
	            SpriteLoader.starSprite.draw(graphics);
	        }
	        if (fin) {
	          if (road.hazard != null) road.hazard.reset();
	          // Clearing running stops both the guide steps in render and the reward hold in
	          // update. introPending is cleared before saveGame runs.
	          running = false;
	          introPending = false;
	          SaveManager.saveGame();
	        }
	      }
	      break;

	    default:
	      // 非交互阶段：无教程逻辑
	      break;
	  }
	}





	@Override
	public final void release() {
	  super.release();
	  SpriteLoader.loadGuide(false);
	}


	static int getStep(HintScene scene) {
	  return scene.step;
	}

	/**
	 * Returns the step from before the increment.
	 */
	static int advanceStep(HintScene scene) {
	  return scene.step++;
	}

	static int resetSubstep(HintScene scene, int substep) {
	  // Sets substep and returns the new value, as an assignment expression does.
	  return scene.substep = substep;
	}

	static StageFailPanel getHintWindow(HintScene scene) {
	  return scene.hintWindow;
	}

	static StageFailPanel setHintWindow(HintScene scene, StageFailPanel panel) {
	  return scene.hintWindow = panel;
	}

	static int getPromptX(HintScene scene) {
	  return scene.promptX;
	}

	static int getPromptWidth(HintScene scene) {
	  return scene.promptWidth;
	}

	static boolean isActive(HintScene scene) {
	  return scene.running;
	}

	/**
	 * StageFailPanel acts in steps 0 and 1 only, so a later death takes the ordinary revive offer.
	 */
	static boolean isFailPanelStep(HintScene scene) {
	  return scene.running && scene.step < 2;
	}
}
