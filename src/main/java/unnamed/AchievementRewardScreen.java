/*
 * Builds a reward list from the award totals in AchievementManager, read once when the screen is
 * created, with one row for each item type whose count is nonzero. The constructor fills itemTypes
 * with those types in type order. render maps each row back through itemTypes into the per-type
 * arrays for its icon, name and count. handleInput sets page to 0 or 1 when more than three rows
 * exist, and render shifts every row by page times scrollStep inside a clip window. Confirming
 * registers the next scene, unregisters this one and calls SpriteLoader.loadShop(false), undoing
 * the constructor's loadShop(true).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Lists the achievement rewards with a nonzero count, three 40-pixel rows per page, and on confirm
 * moves on to the reward or game-over screen.
 */
public class AchievementRewardScreen extends Scene {

    /**
     * Number of filled entries at the front of itemTypes, from 0 to 6.
     */
    private int rowCount;
    private int coinCount;
    private int reviveCount;
    private int invincibleCount;
    private int magnetCount;
    private int invisibilityCount;
    private int speedCount;
    /**
     * Either 0 or 1, and only handleInput changes it, and only when rowCount is above 3.
     */
    private int page;
    private int scrollStep;
    private int listTop;
    /**
     * Row-to-type map: entry j holds the item type shown on row j. Entries at or past rowCount
     * stay 0 and are not drawn.
     */
    private int[] itemTypes;
    /**
     * Indexed by item type: types 0 and 1 take their icon index from this shop table, and types 2
     * to 5 take theirs from gameIconIds.
     */
    private int[] shopIconIds;
    private int[] gameIconIds;
    /**
     * Indexed by item type, not by row, so render reads itemCounts[itemTypes[j]].
     */
    private int[] itemCounts;
    private String[] itemNames;
    private int animFrame;

    public AchievementRewardScreen() {
        this.rowCount = 0;
        this.coinCount = 0;
        this.reviveCount = 0;
        this.invincibleCount = 0;
        this.magnetCount = 0;
        this.invisibilityCount = 0;
        this.speedCount = 0;
        this.page = 0;
        this.scrollStep = 120;
        this.listTop = 100;
        this.itemTypes = new int[]{0, 0, 0, 0, 0, 0};
        this.shopIconIds = new int[]{23, 37, 0, 0, 0, 0};
        this.gameIconIds = new int[]{0, 0, 14, 9, 7, 17};
        this.itemCounts = new int[6];
        this.itemNames = new String[]{"\u91D1\u5E01", "\u590D\u6D3B\u5B9D\u77F3", "\u65E0\u654C\u5B9D\u77F3", "\u78C1\u529B\u5B9D\u77F3", "\u9690\u8EAB\u5B9D\u77F3", "\u6781\u901F\u5B9D\u77F3"};
        this.animFrame = 0;
        // Paired with loadShop(false) in handleInput when the screen is left; render draws icons
        // and digits from uiShopPicture in between.
        SpriteLoader.loadShop(true);
        this.coinCount = AchievementManager.achievementPoints;
        this.reviveCount = AchievementManager.spareLivesAwarded;
        this.invincibleCount = AchievementManager.speedChargesAwarded;
        // magnetCount stays 0, so the type 3 check below never adds a row.
        this.magnetCount = 0;
        this.invisibilityCount = AchievementManager.magnetChargesAwarded;
        this.speedCount = AchievementManager.strengthChargesAwarded;
        this.itemCounts[0] = this.coinCount;
        this.itemCounts[1] = this.reviveCount;
        this.itemCounts[2] = this.invincibleCount;
        this.itemCounts[3] = this.magnetCount;
        this.itemCounts[4] = this.invisibilityCount;
        this.itemCounts[5] = this.speedCount;
        // collect only the item kinds that were actually awarded
        if (this.coinCount != 0) {
            // Row order always follows type order 0 to 5, and rowCount ends between 0 and 6, so
            // itemTypes never overflows.
            this.itemTypes[this.rowCount] = 0;
            ++this.rowCount;
        }
        if (this.reviveCount != 0) {
            this.itemTypes[this.rowCount] = 1;
            ++this.rowCount;
        }
        if (this.invincibleCount != 0) {
            this.itemTypes[this.rowCount] = 2;
            ++this.rowCount;
        }
        if (this.magnetCount != 0) {
            this.itemTypes[this.rowCount] = 3;
            ++this.rowCount;
        }
        if (this.invisibilityCount != 0) {
            this.itemTypes[this.rowCount] = 4;
            ++this.rowCount;
        }
        if (this.speedCount != 0) {
            this.itemTypes[this.rowCount] = 5;
            ++this.rowCount;
        }
    }

    public final void update() {
        super.update();
    }

    public final void render(final Graphics graphics) {
        DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
        // Seven panel tiles stacked 36 pixels apart, from y 22 down to y 238.
        for (int i = 0; i < 7; ++i) {
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 22 + i * 36, Graphics.TOP | Graphics.HCENTER);
        }
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 50, Graphics.TOP | Graphics.HCENTER);
        TextRenderer.drawText(16776960, 0, graphics, "\u6210\u5C31\u5956\u52B1", MainCanvas.centerX, 58, Graphics.TOP | Graphics.HCENTER);
        // The scroll hint appears only when a second page exists. animFrame steps 1 to 5 and then
        // wraps to 0, one step per render, giving a six-frame bob.
        if (this.rowCount > 3) {
            if (++this.animFrame > 5) {
                this.animFrame = 0;
            }
            // On page 1 the hint sits above the list, bottom-anchored near y 93 and rising with
            // animFrame. On page 0 it is rotated by TRANS_ROT180 and drawn below the list,
            // starting at y 228 and moving down.
            if (this.page == 1) {
                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX, 93 - this.animFrame, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else {
                DrawUtil.drawSprite(graphics, SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX, 228 + this.animFrame, Sprite.TRANS_ROT180, Graphics.TOP | Graphics.HCENTER);
            }
        }
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
        // Rows outside y 100 to 220 are clipped. scrollStep equals this height, so page 1 shows
        // rows 3 to 5: row 4 lands at 100 + 160 - 120 = 140.
        graphics.clipRect(0, 100, MainCanvas.screenWidth, 120);
        for (int j = 0; j < this.rowCount; ++j) {
            // Row j's top is listTop + 40j - page * scrollStep. For example, row 2 on page 0
            // starts at 180 and ends at 220, the bottom edge of the clip.
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.listTop + j * 40 - this.page * this.scrollStep, Graphics.TOP | Graphics.HCENTER);
            int type;
            if ((type = this.itemTypes[j]) < 2) {
                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(this.shopIconIds[type]), 45, this.listTop + 4 + j * 40 - this.page * this.scrollStep, Graphics.TOP | Graphics.LEFT);
            }
            else {
                graphics.drawImage(SpriteLoader.uiGamePicture.getImage(this.gameIconIds[type]), 45, this.listTop + 4 + j * 40 - this.page * this.scrollStep, Graphics.TOP | Graphics.LEFT);
            }
            // The name line and the count line sit 5 and 23 pixels below the row top (105 and 123
            // against listTop 100), so they scroll with the row.
            TextRenderer.drawText(16776960, 0, graphics, String.valueOf(this.itemNames[this.itemTypes[j]]), 83, 105 + j * 40 - this.page * this.scrollStep, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(43), 83, 123 + j * 40 - this.page * this.scrollStep, Graphics.TOP | Graphics.LEFT);
            DrawUtil.drawNumber(graphics, SpriteLoader.uiShopPicture.getImage(31), this.itemCounts[this.itemTypes[j]], 100, 123 + j * 40 - this.page * this.scrollStep, 0, Graphics.TOP | Graphics.LEFT);
        }
        // Restores the full-screen clip so that later drawing in the frame is not cut to the list
        // window.
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    public void handleInput() {
        // Page keys only change page when a second page exists, so page stays 0 with three
        // rows or fewer.
        if (MainCanvas.isHeld(1024)) {
            if (this.rowCount > 3) {
                this.page = 0;
            }
        }
        else if (MainCanvas.isHeld(2048)) {
            if (this.rowCount > 3) {
                this.page = 1;
            }
        }
        else if (MainCanvas.isHeld(32768)) {
            // A null currentStage goes to the game-over screen, the same as an unfinished one. The
            // next screen is registered before this one is unregistered.
            if (StateManager.currentStage != null) {
                if (StateManager.currentStage.completed) {
                    this.register(new RewardScreen());
                }
                else {
                    this.register(new TitleScene());
                }
            }
            else {
                this.register(new TitleScene());
            }
            this.unregister(this);
            // Runs after the switch, so the shop sprites are released once this screen has left
            // the scene list.
            SpriteLoader.loadShop(false);
        }
        // Called on every input pass, including when no key matched.
        super.handleInput();
    }

    public final void refresh() {
    }
}
