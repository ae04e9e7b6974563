/*
 * Plays a three-page story. Each update steps through the current page's text ids with
 * advanceSequence. Render draws that page's picture and reveals the current text one more
 * character per frame. The right soft key (65536) ends the scene at any time, and finishing the
 * third page also unregisters it. advanceSequence and render share currentText: render advances
 * its cursor and advanceSequence reads it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IntroScreen extends Scene {
  /**
   * Each page holds one text id, which is looked up under category 6 in TextRenderer.getText.
   */
  private int[] pageOneIds = { 0 };
  private int[] pageTwoIds = { 1 };
  private int[] pageThreeIds = { 2 };
  private int index;
  private CharSplitText currentText;
  private int page = 0;

  public IntroScreen() {
    SpriteLoader.loadStory(true);
  }

  @Override
  public final void update() {
    if (MainCanvas.isHeld(65536)) {
      Scene.unregister(this);
    }
    switch (page) {
    case 0:
      if (advanceSequence(pageOneIds)) {
        page++;
      }
      return;
    case 1:
      if (advanceSequence(pageTwoIds)) {
        page++;
      }
      return;
    case 2:
      if (advanceSequence(pageThreeIds)) {
        Scene.unregister(this);
      }
      return;
    }
  }

  /**
   * Shows ids one at a time. A text ends once it is fully revealed and confirm (16416 = 32 |
   * 16384, keys 5 and -5) is held. Returns true once after the last id and rewinds index for the
   * next page.
   */
  private boolean advanceSequence(int[] ids) {
    if (currentText != null) {
      if (currentText.cursor >= currentText.text.length() && MainCanvas.isHeld(16416)) {
        currentText.finished = true;
      }
      if (currentText.finished) {
        index++;
        currentText = null;
      }
    }
    if (currentText == null) {
      if (index >= ids.length) {
        index = 0;
        return true;
      }
      currentText = new CharSplitText(TextRenderer.getText(6, ids[index]), 48, 222);
    }
    return false;
  }

  @Override
  public final void render(Graphics g) {
    super.render(g);
    switch (page) {
    case 0:
      g.drawImage(SpriteLoader.uiStoryPicture.getImage(0), 0, 0, 0);
      break;
    case 1:
      g.drawImage(SpriteLoader.uiStoryPicture.getImage(1), 0, 0, 0);
      break;
    case 2:
      g.drawImage(SpriteLoader.uiStoryPicture.getImage(2), 0, 0, 0);
      break;
    }
    TextRenderer.drawText(g, "跳过", MainCanvas.screenWidth, MainCanvas.screenHeight,
        Graphics.BOTTOM | Graphics.RIGHT);
    if (currentText != null) {
      CharSplitText text = currentText;
      g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 213, Graphics.TOP | Graphics.HCENTER);
      // The cursor grows once per frame drawn, so the reveal speed follows the frame rate.
      // advanceSequence sees the text as complete once cursor reaches its length.
      text.cursor++;
      int drawLength = text.cursor;
      if (text.cursor >= text.text.length()) {
        drawLength = text.text.length();
        // cursor % 4 < 2 blinks the continue prompt: it is shown for two frames, then hidden for
        // two.
        if (text.cursor % 4 < 2) {
          TextRenderer.drawText(16776960, 0, g, "请按确定键继续",
              MainCanvas.centerX, MainCanvas.screenHeight - 30, Graphics.TOP | Graphics.HCENTER);
        }
      }
      // Character i sits at column i % charsPerLine and row i / charsPerLine. With 10 per line, i
      // = 23 lands on column 3, row 2.
      for (int i = 0; i < drawLength; i++) {
        TextRenderer.drawText(16776960, 0, g, text.chars[i], text.originX + i
            % text.charsPerLine * text.charWidth, text.originY + i / text.charsPerLine
            * text.lineHeight, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  @Override
  public final void handleInput() {
    super.handleInput();
  }
}
