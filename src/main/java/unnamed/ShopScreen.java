/*
 * Runs an in-game shop with two lists shown four rows at a time: nine items on tab 0 and eight
 * five-level upgrades on tab 1, priced by getPrice. handleInput moves the static cursor and page
 * offsets and calls openItem, which either opens a DialogScene through showPopup or hands off to
 * StateManager.gameLoop.changeState. While a dialog exists, update forwards to it and, once it
 * reports confirmed, charges Runner.points, raises the chosen counter and saves through
 * SaveManager. render draws the page from the same static tab, offset and cursor, then the dialog
 * and a short banner on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Scene subclass. update calls super.update only on frames without a dialog, while handleInput
 * calls super.handleInput at the end of every call, even after the exit key has unregistered this
 * screen.
 */
public class ShopScreen extends Scene {
    /**
     * Open purchase dialog, or null. While set, update drives it and skips the arrow animation,
     * render paints it over the list, and update drops it once it reports finished. openItem nulls
     * it before deciding whether to build a new one.
     */
    protected DialogScene popup;
    /**
     * These fields are static, so the tab, page offset and cursor carry over to the next
     * ShopScreen instance. Any caller that reads them sees the last shop state.
     */
    public static int tab = 0;
    /**
     * Page start for tab 0. The steps of 4 in scrollBy and handleInput keep it at 0, 4 or 8 when
     * it starts at 0, and render shows items offset to offset+3.
     */
    public static int itemPageOffset = 0;
    /**
     * Page start for tab 1, kept apart from itemPageOffset so each list stays on its own page
     * across tab switches. Under the same step-of-4 rule its values are 0 or 4.
     */
    public static int upgradePageOffset = 0;
    /**
     * cursor is the visible row, from 0 to 3. The selected item is offset+cursor, and clampCursor
     * keeps it below the item count of the current tab.
     */
    public static int cursor = 0;
    /**
     * Absolute index of the last item passed to openItem. It is set even when openItem returns
     * without a dialog, and update reads it when the dialog confirms to choose which purchase to
     * apply.
     */
    private int selectedItem = 0;
    /**
     * Header arrow positions. leftArrowX is used on tab 1 and moves left by bounceOffset, while
     * rightArrowX is used on tab 0 and moves right by it.
     */
    private int leftArrowX = 20;
    private int rightArrowX = 85;
    /**
     * Vertical anchors for the page arrows. The up arrow rises and the down arrow sinks by
     * bounceOffset while more pages lie in that direction.
     */
    private int upArrowY = 52;
    private int downArrowY = 231;
    /**
     * Shared by all four arrows, so they pulse in step. It stays within 0..bounceMax.
     */
    private int bounceOffset = 0;
    private int bounceMax = 5;
    private int frameCounter = 0;
    private int frameDelay = 2;
    /**
     * Top of the first list row. Row frames and the cursor highlight sit at listY+row*40 and row
     * text at listY+24+row*40, so row 2 has its frame at 150 and its value line at 174.
     */
    private int listY = 70;
    public static boolean musicOn = true;
    /**
     * Set to 0 when the shop runs in state 33 and to 4 otherwise, each time just before
     * StateManager.gameLoop.changeState(3) is called from update or from openItem item 8.
     */
    public static int returnState = 0;
    /**
     * openItem writes this just before changeState(1) for tab 0 item 6: true in state 33, false
     * otherwise.
     */
    public static boolean soundOn = true;
    /**
     * openItem writes 0 in state 33 and 1 otherwise, just before changeState(2) for tab 0 item 5.
     */
    public static int soundMode = 0;
    /**
     * openItem writes true in state 33 and false otherwise, just before changeState(4) for tab 0
     * item 7.
     */
    public static boolean vibrationOn = true;
    private boolean refreshPending = false;
    /**
     * Raised when a tab 0 item 5 dialog confirms. render then draws a centred banner over
     * everything and clears this flag itself.
     */
    private boolean effectVisible = false;
    /**
     * Counts render calls, not updates, while the banner shows. The test uses the value before the
     * increment, so calls seeing 0 to 15 keep the banner and the call that sees 16 resets it: 17
     * rendered frames in all.
     */
    private int effectFrames = 0;

    /**
     * Loads the shop assets. The exit key path and releaseShopSprites both undo this with
     * loadShop(false).
     */
    public ShopScreen() {
        SpriteLoader.loadShop(true);
    }

    /**
     * Setting the same tab again does nothing. The cursor and offsets are not reset, so callers
     * clamp afterwards.
     */
    private static void setMode(int newMode) {
        if (tab == newMode) {
            return;
        }
        tab = newMode;
    }

    /**
     * Per-frame logic. With a dialog open, only the dialog branch runs and the method returns
     * early. Otherwise the arrow animation ticks and Scene's update runs.
     */
    public final void update() {
        // The dialog updates first, so a confirmation it sets during this call is applied in the
        // same frame.
        if (popup != null) {
            popup.update();
            if (popup.confirmed) {
                // tab is read at confirm time, so it must still match the tab that was active when
                // openItem set selectedItem.
                if (tab == 0) {
                    // Index bounds follow the list sizes used throughout the class: 9 items in
                    // tab 0 and 8 items in tab 1. clampCursor, scrollBy and paintDownArrow
                    // repeat these counts, so all of them must change together.
                    if (selectedItem >= 0 && selectedItem < 9) {
                        // Paid tab 0 cases share one shape. When affordable, they take the price
                        // from points, add the same amount to coinsSpent, raise one counter,
                        // switch the dialog to its result view and save. Example: 1200 points
                        // buying item 1 leaves 200 and adds 1000 to coinsSpent.
                        switch (selectedItem) {
                            case 0: {
                                // 500 here must match the price openItem gives the dialog and the
                                // figure render draws for row 0.
                                if (Runner.points >= 500) {
                                    Runner.points -= 500;
                                    Runner.coinsSpent += 500;
                                    Runner.magnetCharges++;
                                    popup.resultMode = true;
                                    SaveManager.saveGame();
                                    break;
                                }
                                // Shortfall path. Points and counters are untouched, and tab 0
                                // does not save on this path.
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                // On too few coins, victory is cleared so this branch does not run
                                // again on the next update. Then purchase 3 starts. Before that,
                                // returnState records whether the shop was entered from state 33
                                // (0) or from elsewhere (4).
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 1: {
                                // Same shape at 1000, raising strengthCharges. openItem case 1 and
                                // render row 1 repeat this cost.
                                if (Runner.points >= 1000) {
                                    Runner.points -= 1000;
                                    Runner.coinsSpent += 1000;
                                    Runner.strengthCharges++;
                                    popup.resultMode = true;
                                    SaveManager.saveGame();
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 2: {
                                // 500 again, raising freezeCharges, which render row 2 shows as
                                // the owned count.
                                if (Runner.points >= 500) {
                                    Runner.points -= 500;
                                    Runner.coinsSpent += 500;
                                    Runner.freezeCharges++;
                                    popup.resultMode = true;
                                    SaveManager.saveGame();
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 3: {
                                // One-off purchase. Ownership joins the affordability test, so an
                                // item already owned takes the shortfall path even with enough
                                // points. Example: 3000 points leaves 500 and sets ownsRage.
                                // openItem already returns early when it is owned.
                                if (!Runner.ownsRage && Runner.points >= 2500) {
                                    Runner.points -= 2500;
                                    Runner.coinsSpent += 2500;
                                    Runner.ownsRage = true;
                                    popup.resultMode = true;
                                    SaveManager.saveGame();
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 4: {
                                // Same one-off rule at 10000 for ownsSuperRage. render shows its
                                // owned state with text 43 or 44.
                                if (!Runner.ownsSuperRage && Runner.points >= 10000) {
                                    Runner.points -= 10000;
                                    Runner.coinsSpent += 10000;
                                    Runner.ownsSuperRage = true;
                                    popup.resultMode = true;
                                    SaveManager.saveGame();
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 5: {
                                // No cost test and no deduction. Confirming counts a gem pack and
                                // turns on the banner that render shows for 17 frames. openItem
                                // gives this dialog a price of 0.
                                popup.resultMode = true;
                                AchievementManager.gemPacksBought++;
                                effectVisible = true;
                                SaveManager.saveGame();
                                break;
                            }
                            case 6: {
                                // Items 6 to 8 take no points here. Each hands the effect to a
                                // GameScreen static method and saves.
                                popup.resultMode = true;
                                GameScreen.addSpareLives();
                                SaveManager.saveGame();
                                break;
                            }
                            case 7: {
                                popup.resultMode = true;
                                GameScreen.upgradeStats();
                                SaveManager.saveGame();
                                break;
                            }
                            case 8: {
                                popup.resultMode = true;
                                GameScreen.addBonusPoints();
                                SaveManager.saveGame();
                                break;
                            }
                            default: {
                                SaveManager.saveGame();
                            }
                        }
                    }
                } else if (tab == 1) {
                    // Upgrade cases need a level below 5 and enough points. getPrice is called
                    // three times, all before the level rises, so the same price is charged and
                    // counted. Example: speedUpgrade 2 costs 5000, so 6000 points leaves 1000 and
                    // the level becomes 3.
                    if (selectedItem >= 0 && selectedItem < 8) {
                        switch (selectedItem) {
                            case 0: {
                                // The lives upgrade raises maxLives by one with each level bought,
                                // so five purchases add five.
                                if (Runner.livesUpgrade < 5 && Runner.points >= getPrice(Runner.livesUpgrade)) {
                                    Runner.points -= getPrice(Runner.livesUpgrade);
                                    Runner.coinsSpent += getPrice(Runner.livesUpgrade);
                                    Runner.livesUpgrade++;
                                    Runner.maxLives++;
                                    popup.resultMode = true;
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 1: {
                                // Speed raises speedDuration by one per level bought.
                                if (Runner.speedUpgrade < 5 && Runner.points >= getPrice(Runner.speedUpgrade)) {
                                    Runner.points -= getPrice(Runner.speedUpgrade);
                                    Runner.coinsSpent += getPrice(Runner.speedUpgrade);
                                    Runner.speedUpgrade++;
                                    Runner.speedDuration++;
                                    popup.resultMode = true;
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 2: {
                                // The start-level upgrade raises Runner.startLevel by one per
                                // level bought.
                                if (Runner.startLevelUpgrade < 5 && Runner.points >= getPrice(Runner.startLevelUpgrade)) {
                                    Runner.points -= getPrice(Runner.startLevelUpgrade);
                                    Runner.coinsSpent += getPrice(Runner.startLevelUpgrade);
                                    Runner.startLevelUpgrade++;
                                    Runner.startLevel++;
                                    popup.resultMode = true;
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 3: {
                                // Strength raises strengthDuration by one per level bought.
                                if (Runner.strengthUpgrade < 5 && Runner.points >= getPrice(Runner.strengthUpgrade)) {
                                    Runner.points -= getPrice(Runner.strengthUpgrade);
                                    Runner.coinsSpent += getPrice(Runner.strengthUpgrade);
                                    Runner.strengthUpgrade++;
                                    Runner.strengthDuration++;
                                    popup.resultMode = true;
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 4: {
                                if (Runner.freezeUpgrade < 5 && Runner.points >= getPrice(Runner.freezeUpgrade)) {
                                    Runner.points -= getPrice(Runner.freezeUpgrade);
                                    Runner.coinsSpent += getPrice(Runner.freezeUpgrade);
                                    // Only the first upgrade of this row skips freezeDuration.
                                    // Later ones raise it with freezeUpgrade, so it ends
                                    // one step behind the other stats, which rise on every
                                    // purchase.
                                    if (++Runner.freezeUpgrade != 1) {
                                        Runner.freezeDuration++;
                                    }
                                    popup.resultMode = true;
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 5: {
                                // Magnet raises magnetDuration by one per level bought.
                                if (Runner.magnetUpgrade < 5 && Runner.points >= getPrice(Runner.magnetUpgrade)) {
                                    Runner.points -= getPrice(Runner.magnetUpgrade);
                                    Runner.coinsSpent += getPrice(Runner.magnetUpgrade);
                                    Runner.magnetUpgrade++;
                                    Runner.magnetDuration++;
                                    popup.resultMode = true;
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 6: {
                                // This row and the next keep their level on Enemy, not Runner, and
                                // change no other field. The level itself is the effect.
                                if (Enemy.diamondUpgrade < 5 && Runner.points >= getPrice(Enemy.diamondUpgrade)) {
                                    Runner.points -= getPrice(Enemy.diamondUpgrade);
                                    Runner.coinsSpent += getPrice(Enemy.diamondUpgrade);
                                    Enemy.diamondUpgrade++;
                                    popup.resultMode = true;
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                StateManager.gameLoop.changeState(3);
                                break;
                            }
                            case 7: {
                                if (Enemy.coinUpgrade < 5 && Runner.points >= getPrice(Enemy.coinUpgrade)) {
                                    Runner.points -= getPrice(Enemy.coinUpgrade);
                                    Runner.coinsSpent += getPrice(Enemy.coinUpgrade);
                                    Enemy.coinUpgrade++;
                                    popup.resultMode = true;
                                    break;
                                }
                                if (MainCanvas.currentState == 33) {
                                    returnState = 0;
                                } else {
                                    returnState = 4;
                                }
                                popup.confirmed = false;
                                // This is the last case, so without a break control still leaves
                                // the switch and reaches the shared save.
                                StateManager.gameLoop.changeState(3);
                            }
                        }
                        // Tab 1 saves once here after whichever case ran, the shortfall path
                        // included, while tab 0 saves inside its purchase cases.
                        SaveManager.saveGame();
                    }
                }
            }
            // Checked after the confirmation branch, so a dialog that confirms and finishes in one
            // update still has its purchase applied before it is dropped.
            if (popup.finished) {
                popup = null;
            }
            // Returning here freezes the arrows and skips Scene's update for as long as the dialog
            // exists.
            return;
        }
        // Animation tick. bounceOffset moves one step every frameDelay+1 updates and wraps from
        // bounceMax back to 0. With 2 and 5 this is one step every 3 updates, and a full 0..5
        // cycle takes 18 updates.
        if (frameCounter < frameDelay) {
            frameCounter++;
        } else {
            if (bounceOffset < bounceMax) {
                bounceOffset++;
            } else {
                bounceOffset = 0;
            }
            frameCounter = 0;
        }
        // Scene's update runs only on frames without a dialog.
        super.update();
    }

    /**
     * Paints in layer order, with later draws on top: backdrop, strips, row frames, points bar,
     * arrows, the current tab's rows, the cursor highlight, the dialog and then the banner.
     */
    public void render(Graphics graphics) {
        // State 9 dims whatever lies beneath with a translucent full-screen fill. State 33 draws
        // the menu backdrop anchored to the bottom-left corner.
        if (MainCanvas.currentState == 9) {
            DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
        }
        if (MainCanvas.currentState == 33) {
            graphics.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        // Image 0 is drawn seven times, 36 pixels apart from y 22, so the last copy sits at
        // 22+6*36 = 238.
        for (int idx = 0; idx < 7; idx++) {
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 22 + idx * 36, Graphics.TOP | Graphics.HCENTER);
        }
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(65280);
        // Four row frames, one per visible row, at listY+idx*40: 70, 110, 150 and 190.
        for (int idx = 0; idx < 4; idx++) {
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, listY + idx * 40, Graphics.TOP | Graphics.HCENTER);
        }
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 250, Graphics.TOP | Graphics.HCENTER);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(10), 48, 255, Graphics.TOP | Graphics.LEFT);
        // Current Runner.points, drawn from the digit image on every frame, so a purchase shows on
        // the next render.
        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), Runner.points, 120, 257, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(1), -3, 7, Graphics.TOP | Graphics.LEFT);
        // The up arrow shifts with bounceOffset only when an earlier page exists, that is, when
        // the offset is above 0. On the first page it stays still.
        if (tab == 0 && itemPageOffset <= 0 || tab == 1 && upgradePageOffset <= 0) {
            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX, upArrowY, Graphics.TOP | Graphics.HCENTER);
        } else {
            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX, upArrowY - bounceOffset, Graphics.TOP | Graphics.HCENTER);
        }
        paintDownArrow(graphics);
        // Tab 0 header. paintHeader repeats these two draws, so a change to either must be made in
        // both places.
        if (tab == 0) {
            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(0), 50, 18, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(9), rightArrowX + bounceOffset, 19, Graphics.TOP | Graphics.RIGHT);
            // Each visible row shows item offset+idx. rowY is the row's value line, for example
            // idx 1 gives 70+24+40 = 134, with the name at rowY-15 and the icon at rowY-21.
            for (int idx = 0; idx < 4; idx++) {
                int item = itemPageOffset + idx;
                int rowY = listY + 24 + idx * 40;
                // An item number past the list end matches no case. For example, tab 0 at offset
                // 8 has rows 9 to 11, and those rows are left with only their background.
                switch (item) {
                    case 0: {
                        // getText(5, 0) equals getText(5, item) here because item is 0. Names for
                        // items 0 to 8 are texts 0 to 8 of group 5.
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, 0), 88, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(7), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(43), 88, rowY, Graphics.TOP | Graphics.LEFT);
                        // The owned count follows the marker at x 88. The price is right-aligned
                        // to x 178 with the coin mark at 180, and these prices repeat the ones
                        // charged in update.
                        DrawUtil.drawNumber(graphics, SpriteLoader.uiShopPicture.getImage(31), Runner.magnetCharges, 102, rowY, 0, Graphics.TOP | Graphics.LEFT);
                        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), 500, 178, rowY, 0, Graphics.TOP | Graphics.RIGHT);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(21), 180, rowY + 1, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 1: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item), 88, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(17), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(43), 88, rowY, Graphics.TOP | Graphics.LEFT);
                        DrawUtil.drawNumber(graphics, SpriteLoader.uiShopPicture.getImage(31), Runner.strengthCharges, 102, rowY, 0, Graphics.TOP | Graphics.LEFT);
                        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), 1000, 178, rowY, 0, Graphics.TOP | Graphics.RIGHT);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(21), 180, rowY + 1, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 2: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item), 88, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(9), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(43), 88, rowY, Graphics.TOP | Graphics.LEFT);
                        DrawUtil.drawNumber(graphics, SpriteLoader.uiShopPicture.getImage(31), Runner.freezeCharges, 102, rowY, 0, Graphics.TOP | Graphics.LEFT);
                        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), 500, 178, rowY, 0, Graphics.TOP | Graphics.RIGHT);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(21), 180, rowY + 1, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 3: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item), 88, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(35), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        // One-off rows show an owned or not-owned label (texts 43 and 44) in place
                        // of a count.
                        if (Runner.ownsRage) {
                            TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, 43), 88, rowY, 0);
                        } else {
                            TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, 44), 88, rowY, 0);
                        }
                        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), 2500, 178, rowY, 0, Graphics.TOP | Graphics.RIGHT);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(21), 180, rowY + 1, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 4: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item), 88, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(33), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        if (Runner.ownsSuperRage) {
                            TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, 43), 88, rowY, 0);
                        } else {
                            TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, 44), 88, rowY, 0);
                        }
                        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), 10000, 178, rowY, 0, Graphics.TOP | Graphics.RIGHT);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(21), 180, rowY + 1, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 5: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item), 88, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(14), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(43), 88, rowY, Graphics.TOP | Graphics.LEFT);
                        // Rows 5 and 6 show a count (speedCharges, spareLives) but no price. Rows
                        // 7 and 8 show only a name and an icon.
                        DrawUtil.drawNumber(graphics, SpriteLoader.uiShopPicture.getImage(31), Runner.speedCharges, 102, rowY, 0, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 6: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item), 88, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(37), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(43), 88, rowY, Graphics.TOP | Graphics.LEFT);
                        DrawUtil.drawNumber(graphics, SpriteLoader.uiShopPicture.getImage(31), Runner.spareLives, 102, rowY, 0, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 7: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item), 88, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(25), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 8: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item), 88, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(23), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                }
            }
        }
        // Tab 1 header: image 1 and the same arrow image turned 180 degrees, moving left with
        // bounceOffset.
        if (tab == 1) {
            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(1), 68, 18, Graphics.TOP | Graphics.HCENTER);
            DrawUtil.drawSprite(graphics, SpriteLoader.uiShopPicture.getImage(9), leftArrowX - bounceOffset, 19, Sprite.TRANS_ROT180, Graphics.TOP | Graphics.LEFT);
            for (int idx = 0; idx < 4; idx++) {
                int item = upgradePageOffset + idx;
                int rowY = listY + 24 + idx * 40;
                switch (item) {
                    case 0: {
                        // Upgrade names are offset by 9 in text group 5, so rows 0 to 7 use texts
                        // 9 to 16, the same titles openItem shows.
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item + 9), 87, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(28), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        // Five level pips 11 pixels apart from x 82, with pips below the level
                        // using the filled image. Example: level 3 fills x 82, 93 and 104 and
                        // leaves 115 and 126 empty.
                        for (int pip = 0; pip < 5; pip++) {
                            if (pip < Runner.livesUpgrade) {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(5), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            } else {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(4), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        // Shows the price of the next level. At level 5, getPrice gives 0 and
                        // drawPrice draws nothing.
                        drawPrice(Runner.livesUpgrade, 178, rowY, graphics);
                        break;
                    }
                    case 1: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item + 9), 87, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(14), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        for (int pip = 0; pip < 5; pip++) {
                            if (pip < Runner.speedUpgrade) {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(5), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            } else {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(4), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        drawPrice(Runner.speedUpgrade, 178, rowY, graphics);
                        break;
                    }
                    case 2: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item + 9), 87, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(2), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        for (int pip = 0; pip < 5; pip++) {
                            if (pip < Runner.startLevelUpgrade) {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(5), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            } else {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(4), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        drawPrice(Runner.startLevelUpgrade, 178, rowY, graphics);
                        break;
                    }
                    case 3: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item + 9), 87, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(17), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        for (int pip = 0; pip < 5; pip++) {
                            if (pip < Runner.strengthUpgrade) {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(5), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            } else {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(4), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        drawPrice(Runner.strengthUpgrade, 178, rowY, graphics);
                        break;
                    }
                    case 4: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item + 9), 87, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(9), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        for (int pip = 0; pip < 5; pip++) {
                            if (pip < Runner.freezeUpgrade) {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(5), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            } else {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(4), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        drawPrice(Runner.freezeUpgrade, 178, rowY, graphics);
                        break;
                    }
                    case 5: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item + 9), 87, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(7), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        for (int pip = 0; pip < 5; pip++) {
                            if (pip < Runner.magnetUpgrade) {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(5), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            } else {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(4), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        drawPrice(Runner.magnetUpgrade, 178, rowY, graphics);
                        break;
                    }
                    case 6: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item + 9), 87, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(12), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        for (int pip = 0; pip < 5; pip++) {
                            if (pip < Enemy.diamondUpgrade) {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(5), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            } else {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(4), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        drawPrice(Enemy.diamondUpgrade, 178, rowY, graphics);
                        break;
                    }
                    case 7: {
                        TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, item + 9), 87, rowY - 15, 0);
                        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(23), 45, rowY - 21, Graphics.TOP | Graphics.LEFT);
                        for (int pip = 0; pip < 5; pip++) {
                            if (pip < Enemy.coinUpgrade) {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(5), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            } else {
                                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(4), 82 + pip * 11, rowY, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        drawPrice(Enemy.coinUpgrade, 178, rowY, graphics);
                        break;
                    }
                }
            }
        }
        // The highlight sits on the row frame at listY+cursor*40, for example 150 for cursor 2. It
        // is drawn over the rows but under the dialog.
        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(18), MainCanvas.centerX, listY + cursor * 40, Graphics.TOP | Graphics.HCENTER);
        if (popup != null) {
            popup.render(graphics);
        }
        // The banner comes last so it covers even an open dialog. Its lifetime is counted in
        // render calls.
        if (effectVisible) {
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
            TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5, 41), MainCanvas.centerX, MainCanvas.centerY - 4, Graphics.HCENTER | Graphics.VCENTER);
            if (effectFrames++ > 15) {
                effectFrames = 0;
                effectVisible = false;
            }
        }
    }

    /**
     * Draws the tab 0 title and right arrow, the same two images render draws for tab 0. On tab 1
     * it draws nothing.
     */
    public final void paintHeader(Graphics graphics) {
        if (tab == 0) {
            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(0), 50, 18, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(9), rightArrowX + bounceOffset, 19, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Uses the up-arrow image turned 180 degrees and is called by render just after the up arrow
     * is drawn.
     */
    public final void paintDownArrow(Graphics graphics) {
        // Mirror of the top check. The down arrow moves with bounceOffset only while another page
        // follows. Example: tab 0 at offset 4 shows items 4 to 7, 4+4 < 9, so item 8 remains and
        // the arrow moves.
        if (tab == 0 && itemPageOffset + 4 >= 9 || tab == 1 && upgradePageOffset + 4 >= 8) {
            DrawUtil.drawSprite(graphics, SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX, downArrowY, Sprite.TRANS_ROT180, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        DrawUtil.drawSprite(graphics, SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX, downArrowY + bounceOffset, Sprite.TRANS_ROT180, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Draws the price for a given upgrade level right-aligned to x 178, with the coin mark at x
     * 180 and one pixel lower. Example: level 2 gives 5000.
     */
    private void drawPrice(int level, int unusedArg, int y, Graphics graphics) {
        int price = getPrice(level);
        // Zero means there is no next level. getPrice returns it for 5 or any value outside 0 to
        // 4, so maxed rows show pips only.
        if (price == 0) {
            return;
        }
        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), price, 178, y, 0, Graphics.TOP | Graphics.RIGHT);
        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(21), 180, y + 1, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Price of buying the next level from the given one: 1000, 2500, 5000, 7500 and 10000 for
     * levels 0 to 4, so a full row costs 26000. Any other level yields 0. update charges this
     * value, render shows it and openItem passes it to the dialog.
     */
    private static int getPrice(int level) {
        int price = 0;
        switch (level) {
            case 0: {
                price = 1000;
                break;
            }
            case 1: {
                price = 2500;
                break;
            }
            case 2: {
                price = 5000;
                break;
            }
            case 3: {
                price = 7500;
                break;
            }
            case 4: {
                price = 10000;
            }
        }
        return price;
    }

    /**
     * Turns an absolute item index into a dialog or a state change. It stores the index and clears
     * any dialog first, then may return early: owned one-offs, maxed upgrades and the tab 0
     * hand-off items end before showPopup.
     */
    private void openItem(int index) {
        this.selectedItem = index;
        popup = null;
        // Defaults stay for fields a case leaves unset, so tab 0 items keep an empty detail and
        // level 0.
        String title = "";
        Image image = null;
        String message = "";
        String detail = "";
        int price = 0;
        int level = 0;
        if (tab == 0) {
            switch (index) {
                case 0: {
                    title = TextRenderer.getText(5, 0);
                    image = SpriteLoader.uiGamePicture.getImage(7);
                    message = TextRenderer.getText(5, 17);
                    price = 500;
                    break;
                }
                case 1: {
                    title = TextRenderer.getText(5, 1);
                    image = SpriteLoader.uiGamePicture.getImage(17);
                    message = TextRenderer.getText(5, 18);
                    price = 1000;
                    break;
                }
                case 2: {
                    title = TextRenderer.getText(5, 2);
                    image = SpriteLoader.uiGamePicture.getImage(9);
                    // The only message here given as a literal instead of a TextRenderer lookup.
                    message = "\u4e00\u5b9a\u65f6\u95f4\u5185\u5438\u6536\u9644\u8fd1\u7684\u91d1\u5e01";
                    price = 500;
                    break;
                }
                case 3: {
                    // Owned one-offs return with no dialog. The ownership test in update repeats
                    // this guard.
                    if (Runner.ownsRage) {
                        return;
                    }title = TextRenderer.getText(5, 3);
                    image = SpriteLoader.uiShopPicture.getImage(35);
                    message = TextRenderer.getText(5, 20);
                    price = 2500;
                    break;
                }
                case 4: {
                    if (Runner.ownsSuperRage) {
                        return;
                    }title = TextRenderer.getText(5, 4);
                    image = SpriteLoader.uiShopPicture.getImage(33);
                    message = TextRenderer.getText(5, 21);
                    price = 10000;
                    break;
                }
                case 5: {
                    // Item 5 gets a popup only while a game session is both started and paused.
                    // Otherwise soundMode records whether the shop was entered from state 33, and
                    // purchase 2 starts.
                    if (!SaveManager.started || !SaveManager.paused) {
                        if (MainCanvas.currentState == 33) {
                            soundMode = 0;
                        } else {
                            soundMode = 1;
                        }
                        // Whatever changeState returns, the method ends here without a dialog.
                        if (!StateManager.gameLoop.changeState(2)) {
                            return;
                        }return;
                    }
                    // In a started and paused session, item 5 gets a dialog priced 0. Confirming
                    // it runs case 5 in update, which charges nothing.
                    title = TextRenderer.getText(5, 5);
                    image = SpriteLoader.uiGamePicture.getImage(14);
                    message = TextRenderer.getText(5, 23);
                    price = 0;
                    break;
                }
                case 6: {
                    // Items 6 to 8 never open a popup. Each sets a static from the state-33 test
                    // and then starts a different purchase, StateManager.gameLoop.changeState (1,
                    // 4 or 3). Both outcomes of changeState return.
                    if (MainCanvas.currentState == 33) {
                        soundOn = true;
                    } else {
                        soundOn = false;
                    }
                    if (!StateManager.gameLoop.changeState(1)) {
                        return;
                    }return;
                }
                case 7: {
                    if (MainCanvas.currentState == 33) {
                        vibrationOn = true;
                    } else {
                        vibrationOn = false;
                    }
                    if (!StateManager.gameLoop.changeState(4)) {
                        return;
                    }return;
                }
                case 8: {
                    if (MainCanvas.currentState == 33) {
                        returnState = 0;
                    } else {
                        returnState = 4;
                    }
                    if (!StateManager.gameLoop.changeState(3)) {
                        return;
                    }
                    return;
                }
            }
        } else if (tab == 1) {
            switch (index) {
                // Each upgrade case passes the current level and the price of the next. For
                // example, livesUpgrade 1 gives level 1 and price 2500.
                case 0: {
                    title = TextRenderer.getText(5, 9);
                    image = SpriteLoader.uiShopPicture.getImage(28);
                    message = TextRenderer.getText(5, 25);
                    detail = TextRenderer.getText(5, 33);
                    // The price and level are taken before the level check. A maxed level (5 or
                    // more) returns before any popup is made.
                    price = getPrice(Runner.livesUpgrade);
                    level = Runner.livesUpgrade;
                    if (Runner.livesUpgrade >= 5) {
                        return;
                    }
                    break;
                }
                case 1: {
                    title = TextRenderer.getText(5, 10);
                    image = SpriteLoader.uiGamePicture.getImage(14);
                    message = TextRenderer.getText(5, 26);
                    detail = TextRenderer.getText(5, 34);
                    price = getPrice(Runner.speedUpgrade);
                    level = Runner.speedUpgrade;
                    if (Runner.speedUpgrade >= 5) {
                        return;
                    }
                    break;
                }
                case 2: {
                    title = TextRenderer.getText(5, 11);
                    image = SpriteLoader.uiShopPicture.getImage(2);
                    message = TextRenderer.getText(5, 27);
                    detail = TextRenderer.getText(5, 35);
                    price = getPrice(Runner.startLevelUpgrade);
                    level = Runner.startLevelUpgrade;
                    if (Runner.startLevelUpgrade >= 5) {
                        return;
                    }
                    break;
                }
                case 3: {
                    title = TextRenderer.getText(5, 12);
                    image = SpriteLoader.uiGamePicture.getImage(17);
                    message = TextRenderer.getText(5, 28);
                    detail = TextRenderer.getText(5, 36);
                    price = getPrice(Runner.strengthUpgrade);
                    level = Runner.strengthUpgrade;
                    if (Runner.strengthUpgrade >= 5) {
                        return;
                    }
                    break;
                }
                case 4: {
                    title = TextRenderer.getText(5, 13);
                    image = SpriteLoader.uiGamePicture.getImage(9);
                    message = TextRenderer.getText(5, 29);
                    detail = TextRenderer.getText(5, 37);
                    price = getPrice(Runner.freezeUpgrade);
                    level = Runner.freezeUpgrade;
                    if (Runner.freezeUpgrade >= 5) {
                        return;
                    }
                    break;
                }
                case 5: {
                    title = TextRenderer.getText(5, 14);
                    image = SpriteLoader.uiGamePicture.getImage(7);
                    message = TextRenderer.getText(5, 30);
                    detail = TextRenderer.getText(5, 38);
                    price = getPrice(Runner.magnetUpgrade);
                    level = Runner.magnetUpgrade;
                    if (Runner.magnetUpgrade >= 5) {
                        return;
                    }
                    break;
                }
                case 6: {
                    title = TextRenderer.getText(5, 15);
                    image = SpriteLoader.uiShopPicture.getImage(12);
                    message = TextRenderer.getText(5, 31);
                    detail = TextRenderer.getText(5, 39);
                    price = getPrice(Enemy.diamondUpgrade);
                    level = Enemy.diamondUpgrade;
                    if (Enemy.diamondUpgrade >= 5) {
                        return;
                    }
                    break;
                }
                case 7: {
                    title = TextRenderer.getText(5, 16);
                    image = SpriteLoader.uiShopPicture.getImage(23);
                    message = TextRenderer.getText(5, 32);
                    detail = TextRenderer.getText(5, 40);
                    price = getPrice(Enemy.coinUpgrade);
                    level = Enemy.coinUpgrade;
                    if (Enemy.coinUpgrade >= 5) {
                        return;
                    }
                }
            }
        }
        // Reached only when a tab 0 item 0 to 5 or a tab 1 item with level below 5 passed its
        // checks.
        showPopup(title, image, message, detail, price, level, 5);
    }

    /**
     * The maxLevel argument is not passed on. The dialog is always created with 5.
     */
    protected void showPopup(String title, Image image, String message, String detail, int price, int level, int maxLevel) {
        // Assigning popup here is what switches update and render into dialog mode on their next
        // call.
        popup = new DialogScene(title, image, message, detail, price, level, 5);
    }

    /**
     * Both horizontal hooks return false on every call. Tab changes in this class go through the
     * key masks checked in openUpgradeTab and handleInput.
     */
    protected final boolean isHandlingLeft() {
        return false;
    }

    protected final boolean isHandlingRight() {
        return false;
    }

    public void refresh() {
    }

    /**
     * Pages forward only while key mask 2304 is held. When the cursor reaches row 4, the offset
     * advances one page of 4. A page that would start at or past the item count is undone.
     * Example: tab 0, offset 4, cursor 3, delta 1 gives cursor 4, which clamping keeps because
     * 4+4 < 9. The offset becomes 8 and the cursor 0, so item 8 shows alone. Mode 0 pages are 0, 4
     * and 8. Mode 1 pages are 0 and 4.
     */
    protected final boolean scrollBy(int delta) {
        // Nothing moves unless mask 2304 is held. The delta is then applied and clamped before the
        // page test.
        if (MainCanvas.isHeld(2304)) {
            if (tab == 0) {
                cursor += delta;
                // Clamping first caps the cursor at the last item, so on the final page it cannot
                // reach 4. Example: tab 0, offset 8, cursor 0 and delta 1 give 1, which is clamped
                // back to 0.
                clampCursor();
                if (cursor >= 4) {
                    if ((itemPageOffset += 4) >= 9) {
                        itemPageOffset -= 4;
                    } else {
                        cursor = 0;
                    }
                    // true means the cursor ran past row 3 and a page turn was attempted. false
                    // means it stayed on the page.
                    return true;
                }
            } else if (tab == 1) {
                cursor += delta;
                clampCursor();
                if (cursor >= 4) {
                    // Tab 1 has one forward turn, from offset 0 to 4, with the cursor back on row
                    // 0.
                    if ((upgradePageOffset += 4) >= 8) {
                        upgradePageOffset -= 4;
                    } else {
                        cursor = 0;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cursor is set to 1 before the key test, so it changes on every call, whether or not a
     * key is held. Only tab 0 opens an item here.
     */
    protected final boolean confirm() {
        cursor = 1;
        // With the cursor forced to 1, this opens the second visible row, for example item 5 when
        // the page starts at 4. Tab 1 items are not opened here.
        if ((MainCanvas.isHeld(16416) || MainCanvas.isHeld(32768)) && tab == 0) {
            openItem(itemPageOffset + cursor);
        }
        return false;
    }

    /**
     * Key mask 8256 switches to tab 1. The offsets are kept, and clampCursor trims the cursor to
     * the smaller 8-item list.
     */
    protected final boolean openUpgradeTab() {
        if (MainCanvas.isHeld(8256)) {
            if (tab == 0) {
                setMode(1);
            }
            // Runs even when already on tab 1. The cursor row carries over and is checked against
            // upgradePageOffset, so cursor 3 at offset 4 stays because 3+4 < 8.
            clampCursor();
            return true;
        }
        return false;
    }

    /**
     * Select keys (16416 or 32768) open the item under the cursor. Otherwise key mask 4112 returns
     * to tab 0 and mask 1028 moves up.
     */
    public void handleInput() {
        if (!MainCanvas.isHeld(16416) && !MainCanvas.isHeld(32768)) {
            // Back to tab 0. The clamp re-checks the carried cursor against itemPageOffset.
            if (MainCanvas.isHeld(4112)) {
                if (tab == 1) {
                    setMode(0);
                }
                clampCursor();
            } else if (MainCanvas.isHeld(1028)) {
                if (tab == 0) {
                    // Moving above row 0 turns back a page to row 3. Example: tab 0 at offset 4
                    // and cursor 0 becomes offset 0, cursor 3, item 3. On the first page the
                    // offset goes to -4 and is reset to 0, and clampCursor lifts the -1 cursor to
                    // 0.
                    if (--cursor < 0) {
                        if ((itemPageOffset -= 4) < 0) {
                            itemPageOffset = 0;
                        } else {
                            cursor = 3;
                        }
                    }
                    clampCursor();
                } else if (tab == 1) {
                    if (--cursor < 0) {
                        if ((upgradePageOffset -= 4) < 0) {
                            upgradePageOffset = 0;
                        } else {
                            cursor = 3;
                        }
                    }
                    clampCursor();
                }
            }
        } else if (tab == 0) {
            // Opening uses the absolute index offset+cursor, which update later reads back through
            // selectedItem.
            openItem(itemPageOffset + cursor);
        } else if (tab == 1) {
            openItem(upgradePageOffset + cursor);
        }
        // These two run on every call whatever was pressed above, so one call can open an item and
        // also change tab or page. Their results are not used here.
        openUpgradeTab();
        scrollBy(1);
        // Exit: the screen unregisters itself and, in state 9 with GameScreen.screens empty,
        // registers a GameStartScreen. It then calls loadShop(false) to undo the constructor's
        // load.
        if (MainCanvas.isHeld(65536)) {
            unregister(this);
            if (MainCanvas.currentState == 9 && GameScreen.screens.isEmpty()) {
                register(new GameStartScreen());
            }
            SpriteLoader.loadShop(false);
        }
        // Runs on every call, including the call that unregistered this screen.
        super.handleInput();
    }

    /**
     * Rule: offset+cursor stays at most count-1 (8 in tab 0, 7 in tab 1). Example: tab 0 at
     * offset 8 gives a cap of 9-8-1 = 0. A negative cursor is raised to 0 only on the first page.
     * On later pages it is left for the paging code.
     */
    private static void clampCursor() {
        switch (tab) {
            case 0: {
                if (cursor < 0 && itemPageOffset <= 0) {
                    cursor = 0;
                } else if (cursor + itemPageOffset >= 9) {
                    // The cap can exceed 3 on an early page, which is what lets scrollBy see
                    // cursor 4 and turn the page. Example: tab 0 at offset 4 with cursor 6 becomes
                    // 9-4-1 = 4.
                    cursor = 9 - itemPageOffset - 1;
                }
                break;
            }
            case 1: {
                if (cursor < 0 && upgradePageOffset <= 0) {
                    cursor = 0;
                } else if (cursor + upgradePageOffset >= 8) {
                    // Tab 1 at offset 4 caps at 8-4-1 = 3, the last row of that page.
                    cursor = 8 - upgradePageOffset - 1;
                }
            }
        }
    }

    /**
     * Static form of the loadShop(false) on the exit path, callable without a ShopScreen instance.
     * It pairs with loadShop(true) in the constructor.
     */
    public static void releaseShopSprites() {
        SpriteLoader.loadShop(false);
    }
}
