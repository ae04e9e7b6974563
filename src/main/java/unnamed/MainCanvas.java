/*
 * Runs the game loop on its own thread. Each pass latches the key events buffered by the key
 * callbacks, then does one of four things: waits for resume while paused, steps a screen
 * transition, updates the text box, or updates the current state. It then sleeps to fill a 20 ms
 * frame and repaints. Screen size, input masks, the current state and the sound players live in
 * static fields that other classes read and change. switchState only arms a transition; run
 * performs the state change. Sound is gated by bits in soundMask and plays through up to five
 * lazily created players.
 */
package unnamed;

import com.pub.STA;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MainCanvas extends Canvas implements Runnable  {
  public static Graphics screenGraphics;
  public static STA midlet;
  public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  public static final int fontHeight = smallFont.getHeight();

  static {
    // result is not used
    smallFont.stringWidth("\ufffd\ufffd");
  }

  public static int screenWidth;
  public static int screenHeight;
  public static int centerX;
  public static int centerY;

  private boolean wasShown = true;
  public static byte currentState = -1;
  /**
   * stateTime is reset to 0 each time run switches states.
   */
  public static int stateTime = 0;

  private static boolean transitionRunning = false;
  private static byte nextState = -1;
  private static int transitionFrames = 0;
  private static byte transitionType = -1;
  private final String[] pauseLabels = { "暂停游戏", "继续游戏" };
  private static boolean running = true;
  private static boolean paused = false;
  public static int frameCount = 0;
  private int frameTime = 0;
  /**
   * Clock origin for frame timing; showNotify moves it forward by the time spent hidden.
   */
  private long startTime = System.currentTimeMillis();
  private long pauseTime = 0;

  public MainCanvas(STA app) {
    midlet = app;
    setFullScreenMode(true);
    screenWidth = this.getWidth();
    screenHeight = this.getHeight();
    centerX = screenWidth >> 1;
    centerY = screenHeight >> 1;
    StateManager.init();
    // Screen size and StateManager are set before the loop thread starts, so its first pass sees
    // them.
    new Thread(this).start();
  }

  @Override
  public final void run() {
    while (running) {
      int frameStart = (int) (System.currentTimeMillis() - startTime);
      frameCount++;
      // An int can only equal MAX_VALUE here, so the count wraps to 0 instead of overflowing to a
      // negative value.
      if (frameCount >= Integer.MAX_VALUE) {
        frameCount = 0;
      }
      // The callbacks fill the buffers on the UI thread, and copying them here gives one snapshot
      // per frame. keysHeld holds only keys pressed since the last frame. keysPressed keeps a key
      // from its press until a release is seen, so a key pressed and released within one frame
      // shows in keysHeld but not in keysPressed.
      keysHeld = keysDownBuffer;
      keysPressed |= keysDownBuffer;
      keysPressed &= ~keysUpBuffer;
      keysDownBuffer = 0;
      keysUpBuffer = 0;
      // While paused, only the left soft key (32768) resumes and nothing else updates.
      if (paused) {
        if (isHeld(32768)) {
          paused = false;
          StateManager.syncMusic();
        }
      } else if (transitionRunning) {
        // switchState sets the countdown to twice frameLengths[transitionType], so the scene
        // switches halfway. The transition then ends after the count drops below zero.
        if (MainCanvas.transitionFrames == DrawUtil.frameLengths[MainCanvas.transitionType]) {
          // The target is copied first, then the old scene is released and input is cleared, so
          // keys from the old scene are dropped before the new scene is entered.
          byte targetState = nextState;
          StateManager.release();
          clearInput();
          currentState = targetState;
          stateTime = 0;
          StateManager.enterScene();
          StateManager.syncMusic();
          // Decrementing here stops the equality from matching again, so the switch happens once.
          // With frameLengths[0] = 5, the count runs 10 down to -1: the switch happens at 5, and
          // the transition ends after 11 passes.
          transitionFrames--;
        } else {
          transitionFrames--;
          if (transitionFrames < 0) {
            transitionRunning = false;
            nextState = -1;
            MainCanvas.transitionFrames = 0;
            MainCanvas.transitionType = -1;
          }
        }
      } else if (TextRenderer.active) {
        TextRenderer.update();
      } else {
        StateManager.update();
      }
      frameTime = (int) (System.currentTimeMillis() - startTime);
      int elapsed = frameTime - frameStart;
      // A 7 ms frame sleeps 13 ms. A frame of 20 ms or more only yields and is not padded.
      if (elapsed < 20) {
        try {
          Thread.sleep(20 - elapsed);
        } catch (InterruptedException e) {
        }
      } else {
        Thread.yield();
      }
      repaint();
      // serviceRepaints blocks until paint has run, so the next update never overlaps painting.
      serviceRepaints();
    }
  }

  @Override
  protected final void paint(Graphics graphics) {
    // Only the first Graphics passed to paint is kept.
    if (screenGraphics == null) {
      screenGraphics = graphics;
    }
    // While paused, only the pause labels are drawn; the scene, transition and text box are
    // skipped.
    if (paused) {
      DrawUtil.fillScreen(graphics, 0);
      graphics.setFont(smallFont);
      graphics.setColor(0xFFFFFF);
      graphics.drawString(pauseLabels[0], centerX, centerY, Graphics.TOP | Graphics.HCENTER);
      graphics.drawString(pauseLabels[1], 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
      return;
    } else {
      StateManager.render(graphics);
    }
    if (transitionRunning) {
      DrawUtil.drawTransition(graphics, transitionFrames, transitionType);
    }
    if (TextRenderer.active) {
      TextRenderer.render(graphics);
    }
  }

  @Override
  public final void showNotify() {
    if (!wasShown) {
      // wasShown is never set back to true, so after the first hide every show shifts startTime.
      // This keeps hidden time out of frame timing.
      startTime += System.currentTimeMillis() - pauseTime;
    }
  }

  @Override
  public final void hideNotify() {
    if (wasShown) {
      wasShown = false;
    }
    // Hiding pauses the game and stops every sound. Only the left soft key in run resumes it.
    paused = true;
    pauseTime = System.currentTimeMillis();
    stopAllSounds();
  }

  public static int keysHeld = 0;
  public static int keysPressed = 0;
  private static int keysDownBuffer = 0;
  private static int keysUpBuffer = 0;

  public static void clearInput() {
    keysHeld = 0;
    keysPressed = 0;
    keysDownBuffer = 0;
    keysUpBuffer = 0;
  }

  public static boolean isHeld(int keyFlag) {
    // True only on the frame a key was pressed, because keysHeld comes from the press buffer.
    return (keysHeld & keyFlag) != 0;
  }

  public static boolean isPressed(int keyFlag) {
    return (keysPressed & keyFlag) != 0;
  }

  /**
   * Gives each key its own bit. Digits 0..9 take bits 0..9, codes -1..-4 take bits 10..13, -5
   * takes 14, -6 and -7 take 15 and 16, star and pound take 18 and 19, and 10, 11 and -8 take
   * 20..22. Unknown codes give 0 and are ignored. Combined masks such as 16416 test several keys
   * at once.
   */
  private static int keyToMask(int keyCode) {
    switch (keyCode) {
    case Canvas.KEY_NUM0:
      return 1;
    case Canvas.KEY_NUM1:
      return 2;
    case Canvas.KEY_NUM2:
      return 4;
    case Canvas.KEY_NUM3:
      return 8;
    case Canvas.KEY_NUM4:
      return 16;
    case Canvas.KEY_NUM5:
      return 32;
    case Canvas.KEY_NUM6:
      return 64;
    case Canvas.KEY_NUM7:
      return 128;
    case Canvas.KEY_NUM8:
      return 256;
    case Canvas.KEY_NUM9:
      return 512;
    case Canvas.KEY_STAR:
      return 262144;
    case Canvas.KEY_POUND:
      return 524288;
    case -1:
      return 1024;
    case -2:
      return 2048;
    case -3:
      return 4096;
    case -4:
      return 8192;
    case 10:
      return 1048576;
    case -5:
      return 16384;
    case 11:
      return 2097152;
    case -6:
      return 32768;
    case -7:
      return 65536;
    case -8:
      return 4194304;
    default:
      return 0;
    }
  }

  @Override
  protected final void keyPressed(int keyCode) {
    int mask = keyToMask(keyCode);
    keysDownBuffer |= mask;
  }

  @Override
  protected final void keyRepeated(int keyCode) {
  }

  @Override
  protected final void keyReleased(int keyCode) {
    int mask = keyToMask(keyCode);
    keysUpBuffer |= mask;
  }

  public final void pointerPressed(int x, int y) {
  }

  public final void pointerReleased(int x, int y) {
  }

  public final void pointerDragged(int x, int y) {
  }

  protected final void sizeChanged(int w, int h) {
  }

  public static short readShort(byte[] data, int offset) {
    // Reads a big-endian 16-bit value: bytes 0x01, 0x02 give 258, and a high byte of 0xFF gives a
    // negative short.
    return (short) (((data[offset] & 0xFF) << 8) + (data[offset + 1] & 0xFF));
  }

  private static Random random = new Random();

  /**
   * Returns a value in min..max inclusive, swapping reversed bounds. Masking the sign bit keeps
   * the modulo non-negative. For example, min 3 and max 5 gives 3 + r % 3, that is 3, 4 or 5.
   */
  public static final int randomRange(int min, int max) {
    if (max == min) {
      return min;
    }
    if (max < min) {
      int tmp = max;
      max = min;
      min = tmp;
    }
    return min + (random.nextInt() & 0x7FFFFFFF) % (max - min + 1);
  }

  public static final int randomInt(int bound) {
    // A non-positive bound returns 0 rather than throwing.
    if (bound <= 0) {
      return 0;
    }
    return (random.nextInt() & 0x7FFFFFFF) % bound;
  }

  /**
   * Bit 0 enables playback in playSound; the on/off paths set and clear bit 1 together with it.
   */
  private static byte soundMask = 0;
  private static Player[] players = null;

  private static boolean isSoundBit(int index) {
    return (soundMask & (1 << index)) != 0;
  }

  public static void setSoundBit(int index) {
    soundMask |= (1 << index);
  }

  public static void clearSoundBit(int index) {
    // Checking first means the XOR can only clear the bit, never set it.
    if (isSoundBit(index)) {
      soundMask ^= (1 << index);
    }
  }
  private static final int[] SOUND_TYPES = { 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1 };
  private static int currentSound = -1;
  private static int volume = 2;
  public static int soundState = 0;

  /**
   * Acts only on a change between zero and non-zero. Turning off clears bit 0 and stops all
   * players; turning on sets bits 0 and 1 and resyncs music through StateManager.
   */
  public static void setSoundState(int state) {
    if (state == 0 && soundState != 0) {
      clearSoundBit(0);
      stopAllSounds();
    } else if (state != 0 && soundState == 0) {
      setSoundBit(0);
      setSoundBit(1);
      StateManager.syncMusic();
    }
    soundState = state;
  }

  private static Player createPlayer(int index) {
    Player player = null;
    try {
      // A resource such as /3.b holds one type byte (0 wav, 1 midi, 2 amr, 3 mpeg) followed by the
      // audio data. Any other type, or any exception, gives null.
      InputStream stream = midlet.getClass().getResourceAsStream("/" + index + ".b");
      int type = stream.read();
      byte[] data = new byte[stream.available()];
      stream.read(data);
      stream.close();
      InputStream dataStream = new ByteArrayInputStream(data);
      switch (type) {
      case 0:
        player = Manager.createPlayer(dataStream, "audio/x-wav");
        break;
      case 1:
        player = Manager.createPlayer(dataStream, "audio/midi");
        break;
      case 2:
        player = Manager.createPlayer(dataStream, "audio/amr");
        break;
      case 3:
        player = Manager.createPlayer(dataStream, "audio/mpeg");
        break;
      }
      dataStream.close();
    } catch (Exception e) {
      player = null;
    }
    return player;
  }

  /**
   * Does nothing unless sound bit 0 is set. Players are created lazily into five slots, so index
   * must be 0..4.
   */
  public static final void playSound(int index) {
    if (!isSoundBit(0)) {
      return;
    }
    if (index != currentSound) {
      // Only one slot plays at a time: the previous current sound is stopped before switching.
      if (players != null && players[currentSound] != null && players[currentSound].getState() == Player.STARTED) {
        stopSound(currentSound);
      }
      if (players == null) {
        players = new Player[5];
      }
      if (players[index] == null) {
        try {
          players[index] = createPlayer(index);
          players[index].realize();
          // Spins until the player reports REALIZED, then PREFETCHED, before the loop count and
          // volume are set.
          while (players[index].getState() != Player.REALIZED) {
          }
          players[index].prefetch();
          while (players[index].getState() != Player.PREFETCHED) {
          }
          players[index].setLoopCount(StateManager.soundLoopCounts[index]);
          ((VolumeControl) players[index].getControl("VolumeControl")).setLevel(volume * 25);
          System.gc();
        } catch (Exception e) {
        }
        System.gc();
      }
      // currentSound changes even when creation failed; the null check below then skips playback.
      currentSound = index;
    }
    // A player that is already started is not restarted; a sound that could not be made is skipped.
    if (players[index] == null || players[index].getState() == Player.STARTED) {
      return;
    }
    try {
      ((VolumeControl) players[index].getControl("VolumeControl")).setLevel(volume * 25);
      players[index].start();
    } catch (Exception e) {
    }
  }

  private static final void stopSound(int index) {
    if (players == null) {
      return;
    }
    if (players[index] == null) {
      return;
    }
    if (players[index].getState() != Player.STARTED) {
      return;
    }
    try {
      players[index].stop();
    } catch (Exception e) {
    }
    // Waits until the stopped player is back in PREFETCHED, so it can be started again later.
    while (players[index].getState() != Player.PREFETCHED) {
    }
  }

  public static final void stopAllSounds() {
    for (int i = 0; i < 5; i++) {
      stopSound(i);
    }
  }

  /**
   * Begins a transition from twice frameLengths[0]; run switches to state halfway. The second
   * argument is ignored.
   */
  public static void switchState(byte state, byte unused) {
    nextState = state;
    transitionRunning = true;
    transitionType = 0;
    // Shifting left by 1 doubles the length: a frameLengths[0] of 8 gives 16 frames, with the
    // switch at 8.
    transitionFrames = DrawUtil.frameLengths[transitionType] << 1;
  }
}
