/*
 * Shows either an item panel with title, price, icon, message, level line and detail text, or, in
 * resultMode, a single fixed message that closes itself on a timer. handleInput sets the confirmed
 * or closing flag and saves. update then counts timer down and raises finished, which the caller
 * reads through the public flags. The level line and the detail layout depend on ShopScreen.tab
 * and ShopScreen's cursor state at the moment of drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Modal info dialog. Confirm sets confirmed and the 65536 key starts closing; both save the game at
 * once.
 */
public class DialogScene extends Scene {

    private String title;
    private Image icon;
    private String message;
    private String detail;
    private int level;
    private int maxLevel;
    private int price;
    /**
     * Positions of the two corner images drawn at the bottom of the item panel; they are
     * protected, so subclasses can move them.
     */
    protected int leftLabelX;
    protected int leftLabelY;
    protected int rightLabelX;
    protected int rightLabelY;
    public boolean confirmed;
    public boolean closing;
    public boolean finished;
    public boolean resultMode;
    public boolean active;
    /**
     * Starts at 30 and counts down only while closing or in resultMode.
     */
    private int timer;

    public DialogScene(final String title, final Image icon, final String message, final String detail, final int price, final int level, final int maxLevel) {
        this.icon = null;
        this.message = null;
        this.detail = null;
        this.level = 0;
        this.maxLevel = 0;
        this.price = 0;
        this.leftLabelX = 3;
        this.leftLabelY = 289;
        this.rightLabelX = 194;
        this.rightLabelY = 289;
        this.confirmed = false;
        this.closing = false;
        this.finished = false;
        this.resultMode = false;
        this.active = false;
        this.timer = 30;
        this.title = title;
        this.icon = icon;
        this.message = message;
        this.detail = detail;
        this.price = price;
        this.level = level;
        this.maxLevel = maxLevel;
    }

    public final void refresh() {
    }

    public void handleInput() {
        // The confirm keys win over the 65536 key when both are held in the same pass, because the
        // else-if checks them first.
        if (MainCanvas.isHeld(32768) || MainCanvas.isHeld(16416)) {
            this.confirmed = true;
            this.frameCount = 0;
            SaveManager.saveGame();
        }
        else if (MainCanvas.isHeld(65536)) {
            this.closing = true;
            this.frameCount = 0;
            SaveManager.saveGame();
        }
        super.handleInput();
    }

    public void finish() {
        this.finished = true;
    }

    public final void update() {
        // closing takes priority over resultMode. At 15 per update, timer goes from 30 to 15 to 0,
        // so finished is set on the second update.
        if (this.closing) {
            this.timer -= 15;
            if (this.timer <= 0) {
                this.finished = true;
            }
        }
        else if (this.resultMode) {
            this.confirmed = false;
            this.timer -= 2;
            if (this.timer <= 0) {
                this.finish();
            }
        }
        else {
            // Only a dialog that is neither closing nor in resultMode runs the base Scene update.
            super.update();
        }
    }

    public void render(final Graphics graphics) {
        DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 180);
        // resultMode draws only the panel and one fixed message; the item fields and the corner
        // images are skipped.
        if (this.resultMode) {
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
            TextRenderer.drawText(15658496, graphics, TextRenderer.getText(5,41), MainCanvas.centerX, MainCanvas.centerY - 4, Graphics.HCENTER | Graphics.VCENTER);
        }
        else {
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(5), MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
            DrawUtil.drawWrappedText(this.title, 100, 90, 120, 20, 0, graphics, 15658496, 0);
            // Zero or negative price draws no number.
            if (this.price > 0) {
                DrawUtil.drawNumber(graphics, SpriteLoader.uiShopPicture.getImage(31), this.price, 100, 110, 0, Graphics.TOP | Graphics.LEFT);
            }
            // icon, message and detail may each be null and are then left out; title is passed to
            // drawWrappedText without a null check.
            if (this.icon != null) {
                graphics.drawImage(this.icon, 60, 90, Graphics.TOP | Graphics.LEFT);
            }
            if (this.message != null) {
                DrawUtil.drawWrappedText(this.message, 60, 135, 120, 60, 0, graphics, 15658496, 0);
            }
            // The level line uses the level and maxLevel given at construction and appears only
            // while the shop is on tab 1.
            if (ShopScreen.tab == 1) {
                TextRenderer.drawText(16776960, 0, graphics, new StringBuffer().append("当前等级：").append(this.level).append("/").append(this.maxLevel).toString(), 60, 240, Graphics.TOP | Graphics.LEFT);
            }
            if (this.detail != null) {
                // For upgrade entries 6 and 7 on tab 1, entry 7 shows five fixed text lines instead
                // of detail, and entry 6 gets a wider 162-pixel box.
                if (ShopScreen.tab == 1 && (ShopScreen.upgradePageOffset + ShopScreen.cursor == 6 || ShopScreen.upgradePageOffset + ShopScreen.cursor == 7)) {
                    if (ShopScreen.upgradePageOffset + ShopScreen.cursor == 7) {
                        for (int i = 0; i < 5; ++i) {
                            TextRenderer.drawText(15658496, 0, graphics, TextRenderer.getText(5,i + 45), 60, 165 + i * 12, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    else {
                        DrawUtil.drawWrappedText(this.detail, 60, 165, 162, 90, 0, graphics, 15658496, 0);
                    }
                }
                else {
                    DrawUtil.drawWrappedText(this.detail, 60, 165, 120, 90, 0, graphics, 15658496, 0);
                }
            }
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), this.leftLabelX, this.leftLabelY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(12), this.rightLabelX, this.rightLabelY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
