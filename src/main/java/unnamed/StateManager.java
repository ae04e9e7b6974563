/*
 * Drives the top-level states. init loads the text resources and enters state 0. render and update
 * switch on MainCanvas.currentState and forward to the splash, the intro view, the current Scene
 * or the world scene. enterScene loads a state's sprites and builds its currentScene, and release
 * frees those sprites and drops the scene, so both switches must change together when a state is
 * added. syncMusic maps the state to a music track, and the MessageSink callbacks draw status
 * strings, forward to gameLoop or switch state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Runs the top-level states keyed by MainCanvas.currentState. The static methods dispatch render,
 * update, release and enter per state. The instance is the MessageSink of gameLoop, and its
 * callbacks change state through MainCanvas.switchState.
 */
public final class StateManager implements MessageSink {
    /**
     * Built at class load with a new StateManager as its sink. Every gameLoop callback therefore
     * reaches an instance that holds no state of its own; all state lives in the static fields.
     */
    public static MessageDispatcher gameLoop = new MessageDispatcher(new StateManager());
    /**
     * Holds the splash images and the frame counter that render advances in state 0.
     */
    private static LogoResources splash = new LogoResources();
    public static final int[] soundLoopCounts = {-1, -1, -1, -1, -1};
    /**
     * World scene for states 8 and 9: update drives it in both, but render draws it only in 9. It
     * is not created here, and release in state 9 nulls it together with currentStage.
     */
    public static GameScreen worldScene;
    public static Stage currentStage;
    /**
     * Scene for states 2, 4, 5, 6, 7, 16, 33 and 34, created by enterScene and cleared by release.
     * render and update dereference it in those states, so enterScene has to run for a state
     * before either of them.
     */
    private static Scene currentScene;
    /**
     * Last track chosen by syncMusic, -1 for none. It persists between calls so that a change of
     * track can be detected.
     */
    private static int musicTrack = -1;
    public static boolean sessionActive = false;

    /**
     * The text tables load before TextRenderer.init and the clip names after it. State 0 is
     * entered last, so the splash is the first state shown.
     */
    public static void init() {
        DrawUtil.init();
        ClipStore.loadText();
        TextRenderer.init();
        ClipStore.loadClipNames();
        MainCanvas.switchState((byte) 0,(byte)  0);
    }

    /**
     * States 1, 8, 17 and 127 and any unlisted state draw nothing; state 19 hands painting to
     * gameLoop.
     */
    public static void render(Graphics graphics) {
        switch (MainCanvas.currentState) {
            case 0:
                graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                // The splash advances once per drawn frame, not per update. Frames 0 to 24 show
                // normalImage on white, and frames 25 to 49 show highlightImage on backColor.
                if (splash.frame < 25) {
                    DrawUtil.fillScreen(graphics, 16777215);
                    graphics.drawImage(splash.normalImage, MainCanvas.screenWidth >> 1, MainCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                } else if (splash.frame < 50) {
                    graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                    DrawUtil.fillScreen(graphics, splash.backColor);
                    graphics.drawImage(splash.highlightImage, MainCanvas.screenWidth >> 1, MainCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                }
                // The counter grows after drawing, so on the call where it is 50 neither branch
                // draws and the previous frame stays on screen. It then reaches 51, and because 51
                // > 50 the images are dropped and state 2 starts.
                splash.frame++;
                if (splash.frame > 50) {
                    // Only the image references are cleared before System.gc, so the images can be
                    // reclaimed while the splash object itself stays.
                    splash.normalImage = null;
                    splash.highlightImage = null;
                    System.gc();
                    MainCanvas.switchState((byte) 2, (byte)0);
                    return;
                }
                return;
            case 1:
                return;
            case 2:
                currentScene.render(graphics);
                return;
            case 3:
                IntroView.render(graphics);
                return;
            case 4:
                currentScene.render(graphics);
                return;
            case 5:
                currentScene.render(graphics);
                return;
            case 6:
                currentScene.render(graphics);
                return;
            case 7:
                currentScene.render(graphics);
                return;
            case 8:
                return;
            case 9:
                worldScene.render(graphics);
                return;
            case 16:
                currentScene.render(graphics);
                return;
            case 17:
                return;
            case 19:
                gameLoop.paint();
                return;
            case 33:
                currentScene.render(graphics);
                return;
            case 34:
                currentScene.render(graphics);
                return;
            case 127:
                return;
            default:
                return;
        }
    }

    /**
     * State 0 needs no update because the splash advances in render; states 8 and 9 both run the
     * world scene.
     */
    public static void update() {
        switch (MainCanvas.currentState) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                currentScene.update();
                return;
            case 3:
                IntroView.update();
                return;
            case 4:
                currentScene.update();
                return;
            case 5:
                currentScene.update();
                return;
            case 6:
                currentScene.update();
                return;
            case 7:
                currentScene.update();
                return;
            case 8:
            case 9:
                worldScene.update();
                return;
            case 16:
                currentScene.update();
                return;
            case 17:
                return;
            case 33:
                currentScene.update();
                return;
            case 34:
                currentScene.update();
                return;
            case 127:
                return;
            default:
                return;
        }
    }

    /**
     * Undoes enterScene for the state being left. The cases for 4, 5, 6, 7, 16, 33 and 34 unload
     * the sprite sets that their enterScene cases loaded and drop currentScene; case 2 only drops
     * the scene.
     */
    public static void release() {
        switch (MainCanvas.currentState) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                currentScene = null;
                return;
            case 3:
                return;
            case 4:
                SpriteLoader.loadMainMenu(false);
                SpriteLoader.loadMenuBg(false);
                currentScene = null;
                return;
            case 5:
                SpriteLoader.loadHelp(false);
                SpriteLoader.loadMenuBg(false);
                currentScene = null;
                return;
            case 6:
                SpriteLoader.loadAbout(false);
                SpriteLoader.loadMenuBg(false);
                currentScene = null;
                return;
            case 7:
                SpriteLoader.loadSetting(false);
                SpriteLoader.loadMenuBg(false);
                currentScene = null;
                return;
            case 8:
                return;
            case 9:
                // The world is freed only when all five ShopScreen fields hold the values sendFlag
                // restores. While any of them differs, worldScene and currentStage are kept.
                if (ShopScreen.musicOn && ShopScreen.vibrationOn && ShopScreen.soundMode == 0
                        && ShopScreen.soundOn && ShopScreen.returnState == 0) {
                    // Calls loadGameGraphics with false and LoadingScene.mode, and lets worldScene
                    // release its own resources before the reference is dropped.
                    SpriteLoader.loadGameGraphics(false, LoadingScene.mode);
                    worldScene.release();
                    worldScene = null;
                    currentStage = null;
                    return;
                }
                return;
            case 16:
                SpriteLoader.loadGameLoading(false);
                currentScene = null;
                return;
            case 17:
                return;
            case 19:
                return;
            case 33:
                SpriteLoader.loadModelSelect(false);
                SpriteLoader.loadMenuBg(false);
                currentScene = null;
                return;
            case 34:
                // enterScene for state 34 loads no menu background, so only the model-select
                // sprites are unloaded here.
                SpriteLoader.loadModelSelect(false);
                currentScene = null;
                return;
            case 127:
                return;
            default:
                return;
        }
    }

    /**
     * Sets up the state just entered. States 1 and 2 both raise the two SaveManager flags, and
     * only 2 also builds a scene.
     */
    public static void enterScene() {
        switch (MainCanvas.currentState) {
            case 0:
                return;
            case 1:
                SaveManager.menuIntroPending = true;
                SaveManager.keyPromptPending = true;
                return;
            case 2:
                SaveManager.menuIntroPending = true;
                SaveManager.keyPromptPending = true;
                currentScene = new SoundPromptScreen();
                return;
            case 3:
                return;
            case 4:
                // The save is read before the menu sprites load. uiGamePicture is replaced with
                // pic_ui_bg, the set that ItemMenuScreen draws its panels and row frames from.
                SaveManager.loadGame();
                SpriteLoader.uiGamePicture = Resource.load("pic_ui_bg", -1);
                SpriteLoader.loadMainMenu(true);
                SpriteLoader.loadMenuBg(true);
                currentScene = new AdScreen();
                return;
            case 5:
                SpriteLoader.loadHelp(true);
                SpriteLoader.loadMenuBg(true);
                currentScene = new HelpPagesScreen();
                return;
            case 6:
                SpriteLoader.loadAbout(true);
                SpriteLoader.loadMenuBg(true);
                currentScene = new AboutScreen();
                return;
            case 7:
                SpriteLoader.loadSetting(true);
                SpriteLoader.loadMenuBg(true);
                currentScene = new SoundOptionScreen();
                return;
            case 8:
                return;
            case 9:
                return;
            case 16:
                SpriteLoader.loadGameLoading(true);
                currentScene = new LoadingScene();
                return;
            case 17:
                return;
            case 33:
                SpriteLoader.loadModelSelect(true);
                SpriteLoader.loadMenuBg(true);
                currentScene = new ModeSelectScreen();
                return;
            case 34:
                // Same sprite load as state 33 but without the menu background; the result screen
                // is built with argument 1.
                SpriteLoader.loadModelSelect(true);
                currentScene = new ResultScreen(1);
                return;
            case 127:
                return;
            default:
                return;
        }
    }

    /**
     * States 3 to 8 use track 0, state 9 uses track 1 and state 19 uses none; any other state
     * keeps the previous track. Sounds stop when the track changes or is -1, and the track plays
     * whenever it is not -1, so it is started again even when unchanged. Example: going from 4 to
     * 5 keeps track 0 and calls playSound(0) without stopping; going from 4 to 9 stops and plays
     * 1.
     */
    public static void syncMusic() {
        int previousTrack = musicTrack;
        switch (MainCanvas.currentState) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                musicTrack = 0;
                break;
            case 9:
                musicTrack = 1;
                break;
            case 19:
                musicTrack = -1;
                break;
            default:
                break;
        }
        if (musicTrack != previousTrack || musicTrack == -1) {
            MainCanvas.stopAllSounds();
        }
        if (musicTrack != -1) {
            MainCanvas.playSound(musicTrack);
        }
    }

    /**
     * Draws on the main screen graphics in the bottom-left corner with a 2-pixel margin;
     * showStringInt below does the same in the bottom-right corner.
     */
    public final void sendStringInt(String text, int color) {
        MainCanvas.screenGraphics.setColor(color);
        MainCanvas.screenGraphics.drawString(text, 2, MainCanvas.screenHeight - 2,
                Graphics.LEFT | Graphics.BOTTOM);
    }

    public final void showStringInt(String text, int color) {
        MainCanvas.screenGraphics.setColor(color);
        MainCanvas.screenGraphics.drawString(text, MainCanvas.screenWidth - 2,
                MainCanvas.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Every flush returns to state 4.
     */
    public final void flush() {
        MainCanvas.switchState((byte) 4, (byte)0);
    }

    /**
     * Handles result kinds 0 to 4; other kinds are ignored. Kind 0 with enter starts a session,
     * saves and enters state 9; without enter it resets the world and goes to state 4. Either way,
     * all five ShopScreen fields return to the values release checks before freeing the world.
     */
    public final void sendFlag(boolean enter, int kind) {
        if (kind == 0) {
            if (enter) {
                sessionActive = true;
                StageScreen.showHints = false;
                TutorialScreen.guideDone = true;
                SaveManager.started = false;
                SaveManager.paused = true;
                SaveManager.saveGame();
                MainCanvas.switchState((byte) 9,(byte) 0);
            } else {
                // The world is reset in place rather than released, so worldScene must be non-null
                // when kind 0 arrives without enter.
                worldScene.reset();
                MainCanvas.switchState((byte) 4, (byte)0);
            }
            ShopScreen.musicOn = true;
            ShopScreen.returnState = 0;
            ShopScreen.soundOn = true;
            ShopScreen.soundMode = 0;
            ShopScreen.vibrationOn = true;
            return;
        }
        // Kinds 1 to 4 each pick the next state from one ShopScreen field: 33 when it holds its
        // reset value, 9 otherwise. The field is then reset. A soundMode above 2 or a returnState
        // above 4 leaves the state unchanged.
        if (kind == 2) {
            if (enter) {
                // The purchase effect and its counter apply only with enter; the state switch and
                // the field reset below happen either way.
                GameScreen.addGemCharges();
                Scene.needsRefresh = true;
                AchievementManager.gemPacksBought++;
            }
            if (ShopScreen.soundMode == 0) {
                MainCanvas.switchState((byte) 33,(byte) 0);
            } else if (ShopScreen.soundMode == 1) {
                MainCanvas.switchState((byte) 9, (byte)0);
            } else if (ShopScreen.soundMode == 2) {
                MainCanvas.switchState((byte) 9, (byte)0);
            }
            ShopScreen.soundMode = 0;
            return;
        }
        if (kind == 1) {
            if (enter) {
                GameScreen.addSpareLives();
            }
            if (ShopScreen.soundOn) {
                MainCanvas.switchState((byte) 33, (byte)0);
            } else {
                MainCanvas.switchState((byte) 9, (byte)0);
            }
            ShopScreen.soundOn = true;
            return;
        }
        if (kind == 3) {
            if (enter) {
                GameScreen.addBonusPoints();
                Scene.needsRefresh = true;
                AchievementManager.coinPacksBought++;
            }
            if (ShopScreen.returnState == 0) {
                MainCanvas.switchState((byte) 33, (byte)0);
            } else if (ShopScreen.returnState == 1) {
                MainCanvas.switchState((byte) 9, (byte)0);
            } else if (ShopScreen.returnState == 2) {
                MainCanvas.switchState((byte) 9, (byte)0);
            } else if (ShopScreen.returnState == 3) {
                MainCanvas.switchState((byte) 9, (byte)0);
            } else if (ShopScreen.returnState == 4) {
                MainCanvas.switchState((byte) 9, (byte)0);
            }
            ShopScreen.returnState = 0;
            return;
        }
        if (kind != 4) {
            return;
        }
        if (enter) {
            GameScreen.upgradeStats();
        }
        if (ShopScreen.vibrationOn) {
            MainCanvas.switchState((byte) 33, (byte)0);
        } else {
            MainCanvas.switchState((byte) 9, (byte)0);
        }
        ShopScreen.vibrationOn = true;
    }

    /**
     * Forwards 0 to gameLoop, whatever value is given.
     */
    public final void sendInt(int value) {
        gameLoop.handleInt(0);
    }

    /**
     * These callbacks pass gameLoop only part of their arguments: here the kind but not the text.
     */
    public final void sendText(int kind, String text) {
        gameLoop.handleText(kind);
    }

    /**
     * The screen size, not x and y, is passed as the layout area for the text.
     */
    public final void showTextAt(int x, int y, String text) {
        gameLoop.layoutText(MainCanvas.screenWidth, MainCanvas.screenHeight, text);
    }

    public final void sendTextAt(int textWidth, int textHeight, String text) {
        gameLoop.handleTextAt(textWidth);
    }

    public final void showText(int width, String text) {
        gameLoop.handleShowText(width);
    }

    public final void sendLine(String text) {
        gameLoop.handleLine();
    }

    public final void setLabel(int nameId, String label) {
        gameLoop.handleLabel(nameId);
    }

    public final void setTitle(int titleId, String title) {
        gameLoop.handleTitle(titleId);
    }

    public final void setHint(int hintId, String hint) {
        gameLoop.handleHint(hintId);
    }

    /**
     * Any byte moves to state 19, where render hands painting to gameLoop and syncMusic stops all
     * music.
     */
    public final void sendByte(byte value) {
        MainCanvas.switchState((byte) 19,(byte)0);
    }
}
