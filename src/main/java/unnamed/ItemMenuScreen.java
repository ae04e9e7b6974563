/*
 * Shows a five-tab item list in pages of three rows, with a cursor, bouncing scroll arrows and a
 * footer text for the selected item. update advances the bounce animation and then calls
 * Scene.update, which from the fifth frame on runs handleInput. handleInput moves the tab, the
 * cursor and the per-tab scroll offset, and calls clampCursor to keep the cursor on a real item.
 * render reads the same fields, plus the static earnedFlags arrays, to pick entries from text
 * group 1 and to mark rows. The constructor loads the shop sprites and the exit input unloads
 * them, so those two calls stay paired.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ItemMenuScreen extends Scene{
    /**
     * Index of the shown tab, 0 to 4; handleInput wraps it at both ends using tabCount.
     */
    private int tab = 0;
    private int tabCount = 5;
    /**
     * Index of the first item on the visible page of tab 0; the next four serve tabs 1 to 4.
     * handleInput moves them only in steps of 3, so they stay multiples of 3, and each tab keeps
     * its own value when the player switches tabs.
     */
    private int scrollOffset0 = 0;
    private int scrollOffset1 = 0;
    private int scrollOffset2 = 0;
    private int scrollOffset3 = 0;
    private int scrollOffset4 = 0;
    /**
     * Item counts per tab, 11+10+8+8+6 = 43. They must match the lengths of the earnedFlags
     * arrays, because render indexes those arrays by offset plus row only after checking against
     * these counts. The text bases in render (0, 11, 21, 29, 37) are their running sums.
     */
    private int itemCount0 = 11;
    private int itemCount1 = 10;
    private int itemCount2 = 8;
    private int itemCount3 = 8;
    private int itemCount4 = 6;
    /**
     * Per-item marks, public and static so their values outlive this screen; a value of 1 draws an
     * overlay on that item's icon. The index is the item's position within its tab.
     */
    public static byte[] earnedFlags0 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static byte[] earnedFlags1 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static byte[] earnedFlags2 = {0, 0, 0, 0, 0, 0, 0, 0};
    public static byte[] earnedFlags3 = {0, 0, 0, 0, 0, 0, 0, 0};
    public static byte[] earnedFlags4 = {0, 0, 0, 0, 0, 0};
    /**
     * Row of the cursor on the visible page, 0 to 2 after clampCursor. One value is shared by all
     * tabs and is re-clamped when the tab changes.
     */
    private int cursorPos = 0;
    /**
     * X positions of the tab arrows, 50 pixels either side of the screen center, set in the
     * constructor.
     */
    private int leftX;
    private int rightX;
    private int upArrowY = 83;
    private int downArrowY = 220;
    /**
     * Pixels the arrows are pushed outward; update cycles it from 0 to bounceMax.
     */
    private int bounceOffset = 0;
    private int bounceMax = 5;
    private int animTick = 0;
    private int animDelay = 2;
    /**
     * Y of the first list row; the row frames, the row text and the cursor frame all sit at
     * listTop plus row times 40.
     */
    private int listTop = 100;

    /**
     * Loads the shop sprite set that render draws from; handleInput releases it with
     * loadShop(false) on exit.
     */
    public ItemMenuScreen() {
        SpriteLoader.loadShop(true);
        this.leftX = MainCanvas.centerX - 50;
        this.rightX = MainCanvas.centerX + 50;
    }

    /**
     * bounceOffset steps only after animDelay extra ticks, so each value lasts 3 updates and the 0
     * to 5 cycle repeats every 18 updates. The superclass call comes last, so input is handled
     * after the animation step.
     */
    public final void update() {
        if (this.animTick < this.animDelay) {
            this.animTick = this.animTick + 1;
        } else {
            if (this.bounceOffset < this.bounceMax) {
                this.bounceOffset = this.bounceOffset + 1;
            } else {
                this.bounceOffset = 0;
            }
            this.animTick = 0;
        }
        super.update();
    }

    /**
     * Draws back to front, so later images cover earlier ones: background, panel strips, corner
     * and title images, tab header, arrows, row frames, row contents, footer and finally the
     * cursor frame.
     */
    public final void render(Graphics graphics) {
        // The full background is drawn only while the top-level state is 33; in any other state,
        // whatever lies underneath stays visible around the panels.
        if (MainCanvas.currentState == 33) {
            graphics.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM
                    | Graphics.LEFT);
        }
        // Seven panel strips, 36 pixels apart, starting at y 22.
        for (int i = 0; i < 7; i++) {
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 22 + i * 36,
                    Graphics.TOP | Graphics.HCENTER);
        }
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT
                );
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(1), -3, 7, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(26), 53, 17, Graphics.TOP | Graphics.HCENTER
                );
        // One header image per tab; the image indexes are not in tab order.
        switch (this.tab) {
            case 0:
                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(16), MainCanvas.centerX, 60, Graphics.TOP
                        | Graphics.HCENTER);
                break;
            case 1:
                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(15), MainCanvas.centerX, 60, Graphics.TOP
                        | Graphics.HCENTER );
                break;
            case 2:
                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(17), MainCanvas.centerX, 60, Graphics.TOP
                        | Graphics.HCENTER);
                break;
            case 3:
                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(13), MainCanvas.centerX, 60, Graphics.TOP
                        | Graphics.HCENTER);
                break;
            case 4:
                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(14), MainCanvas.centerX, 60, Graphics.TOP
                        | Graphics.HCENTER);
        }
        // left arrow is the right arrow image drawn with transform 3
        DrawUtil.drawSprite(graphics, SpriteLoader.uiShopPicture.getImage(7), this.leftX - this.bounceOffset, 60, Sprite.TRANS_ROT180,
                Graphics.TOP | Graphics.LEFT);
        // The right arrow moves right by bounceOffset while the left one moves left, so both
        // bounce outward.
        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(7), this.rightX + this.bounceOffset, 60, Graphics.TOP | Graphics.RIGHT );
        // The up arrow stays still on the first page of the current tab. It bounces only when
        // there is an earlier page to scroll back to.
        if ((this.tab == 0 && this.scrollOffset0 <= 0) || (this.tab == 1 && this.scrollOffset1 <= 0)
                || (this.tab == 2 && this.scrollOffset2 <= 0) || (this.tab == 3 && this.scrollOffset3 <= 0) || (this.tab == 4 && this.scrollOffset4 <= 0)) {
            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX, this.upArrowY + 0,
                    Graphics.TOP | Graphics.HCENTER);
        } else {
            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX, (this.upArrowY + 0)
                    - this.bounceOffset, Graphics.TOP | Graphics.HCENTER);
        }
        // The down arrow stays still once the page reaches the last item, that is, when offset
        // plus 3 reaches the item count. For tab 4 at offset 3, 3+3 >= 6, so the arrow stops.
        if ((this.tab == 0 && this.scrollOffset0 + 3 >= this.itemCount0) || (this.tab == 1 && this.scrollOffset1 + 3 >= this.itemCount1)
                || (this.tab == 2 && this.scrollOffset2 + 3 >= this.itemCount2) || (this.tab == 3 && this.scrollOffset3 + 3 >= this.itemCount3)
                || (this.tab == 4 && this.scrollOffset4 + 3 >= this.itemCount4)) {
            DrawUtil.drawSprite(graphics, SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX, this.downArrowY
                    + 0, Sprite.TRANS_ROT180, Graphics.TOP | Graphics.HCENTER);
        } else {
            DrawUtil.drawSprite(graphics, SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX, (this.downArrowY
                    + 0 + this.bounceOffset), Sprite.TRANS_ROT180, Graphics.TOP | Graphics.HCENTER);
        }
        // Three row frames, one per visible slot, drawn even when the page has fewer items.
        for (int i = 0; i < 3; i++) {
            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, this.listTop + 0 + i * 40, Graphics.TOP | Graphics.HCENTER);
        }
        // Text group 1 holds all names first, then all descriptions from 43, then the footer texts
        // from 86. The per-tab bases are running sums of the item counts, so tab 1 names start at
        // 11 and its descriptions at 43+11 = 54.
        int nameIndex = 0;
        int descIndex = 0;
        switch (this.tab) {
            case 0:
                nameIndex = 0 + this.scrollOffset0;
                descIndex = 43 + this.scrollOffset0;
                break;
            case 1:
                nameIndex = 11 + this.scrollOffset1;
                descIndex = 54 + this.scrollOffset1;
                break;
            case 2:
                nameIndex = 21 + this.scrollOffset2;
                descIndex = 64 + this.scrollOffset2;
                break;
            case 3:
                nameIndex = 29 + this.scrollOffset3;
                descIndex = 72 + this.scrollOffset3;
                break;
            case 4:
                nameIndex = 37 + this.scrollOffset4;
                descIndex = 80 + this.scrollOffset4;
            default:
                break;
        }
        // Stops at the first slot past the end of the tab's list, leaving the remaining frames
        // empty. For tab 0 at offset 9, only items 9 and 10 are drawn and the third slot breaks
        // out of the loop.
        rowLoop:
        for (int j = 0; j < 3; j++) {
            byte flag = 0;
            switch (this.tab) {
                case 0:
                    if (this.scrollOffset0 + j < this.itemCount0) {
                        flag = earnedFlags0[this.scrollOffset0 + j];
                        break;
                    } else break rowLoop;
                case 1:
                    if (this.scrollOffset1 + j < this.itemCount1) {
                        flag = earnedFlags1[this.scrollOffset1 + j];
                        break;
                    } else break rowLoop;
                case 2:
                    if (this.scrollOffset2 + j < this.itemCount2) {
                        flag = earnedFlags2[this.scrollOffset2 + j];
                        break;
                    } else break rowLoop;
                case 3:
                    if (this.scrollOffset3 + j < this.itemCount3) {
                        flag = earnedFlags3[this.scrollOffset3 + j];
                        break;
                    } else break rowLoop;
                case 4:
                    if (this.scrollOffset4 + j < this.itemCount4) {
                        flag = earnedFlags4[this.scrollOffset4 + j];
                        break;
                    } else break rowLoop;
            default:
                break;
            }
            // Row content sits 4 pixels below its frame. The name is drawn 2 pixels above that and
            // the wrapped description 10 pixels below it, both starting at x 80.
            int rowY = this.listTop + 4 + j * 40;
            int labelWidth = 73;
            int descIdx = descIndex + j;
            int nameIdx = nameIndex + j;

            graphics.drawImage(SpriteLoader.uiShopPicture.getImage(24), 45, rowY, Graphics.TOP |
                    Graphics.LEFT);
            TextRenderer.drawText(15658496, graphics, TextRenderer.getText(1, nameIdx), labelWidth + 7, rowY - 2, 0);
            DrawUtil.drawWrappedText(TextRenderer.getText(1, descIdx), labelWidth + 7, rowY + 10, labelWidth + 42, 60, 0,
                    graphics, 14526976, 0);
            // The earned overlay is drawn at the icon's own position, on top of the icon.
            if (flag == 1) {
                graphics.drawImage(SpriteLoader.uiShopPicture.getImage(42), 45, rowY,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        // Footer text for the item under the cursor, clamped to the tab's last footer entry so
        // that a cursor past the list end still gets valid text. For tab 0 at offset 9 with cursor
        // 2, the index would be 97, but it is cut to 86+11-1 = 96.
        int footerIndex = 0;
        switch (this.tab) {
            case 0:
                footerIndex = 86 + this.scrollOffset0 + this.cursorPos;
                if (footerIndex >= 86 + this.itemCount0) {
                    footerIndex = 86 + this.itemCount0 - 1;
                }
                break;
            case 1:
                footerIndex = 97 + this.scrollOffset1 + this.cursorPos;
                if (footerIndex >= 97 + this.itemCount1) {
                    footerIndex = 97 + this.itemCount1 - 1;
                }
                break;
            case 2:
                footerIndex = 107 + this.scrollOffset2 + this.cursorPos;
                if (footerIndex >= 107 + this.itemCount2) {
                    footerIndex = 107 + this.itemCount2 - 1;
                }
                break;
            case 3:
                footerIndex = 115 + this.scrollOffset3 + this.cursorPos;
                if (footerIndex >= 115 + this.itemCount3) {
                    footerIndex = 115 + this.itemCount3 - 1;
                }
                break;
            case 4:
                footerIndex = 123 + this.scrollOffset4 + this.cursorPos;
                if (footerIndex >= 123 + this.itemCount4) {
                    footerIndex = 123 + this.itemCount4 - 1;
                }
            default:
                break;
        }
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, 240, Graphics.TOP
                | Graphics.HCENTER);
        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(10), 30 + 15, 253, Graphics.TOP | Graphics.LEFT);
        if (footerIndex >= 0) {
            TextRenderer.drawText(14526976, graphics, TextRenderer.getText(1, footerIndex), 80, 253, 0);
        }
        // The cursor frame follows the same 40-pixel row pitch as the list.
        graphics.drawImage(SpriteLoader.uiShopPicture.getImage(18), MainCanvas.centerX, this.listTop + this.cursorPos
                * 40, Graphics.TOP | Graphics.HCENTER);
    }

    public final void refresh() {
    }

    /**
     * At most one tab or list move happens per call, checked in the order of the if chain. The
     * exit check below runs independently on the same call.
     */
    public final void handleInput() {
        // A tab change keeps the new tab's own scroll offset but the shared cursor, so clampCursor
        // pulls the cursor back if that row lies past the end of the new list.
        if (MainCanvas.isHeld(4096)) {
            this.tab = this.tab - 1;
            if (this.tab < 0) {
                this.tab = this.tabCount - 1;
            }
            clampCursor();
        } else if (MainCanvas.isHeld(8192)) {
            this.tab = this.tab + 1;
            if (this.tab >= this.tabCount) {
                this.tab = 0;
            }
            clampCursor();
        } else if (MainCanvas.isHeld(1024)) {
            switch (this.tab) {
                case 0:
                    this.cursorPos = this.cursorPos - 1;
                    if (this.cursorPos < 0) {
                        this.scrollOffset0 = this.scrollOffset0 - 3;
                        if (this.scrollOffset0 < 0) {
                            this.scrollOffset0 = 0;
                        } else {
                            this.cursorPos = 2;
                        }
                    }
                    clampCursor();
                    break;
                case 1:
                    this.cursorPos = this.cursorPos - 1;
                    if (this.cursorPos < 0) {
                        this.scrollOffset1 = this.scrollOffset1 - 3;
                        if (this.scrollOffset1 < 0) {
                            this.scrollOffset1 = 0;
                        } else {
                            this.cursorPos = 2;
                        }
                    }
                    clampCursor();
                    break;
                case 2:
                    this.cursorPos = this.cursorPos - 1;
                    if (this.cursorPos < 0) {
                        this.scrollOffset2 = this.scrollOffset2 - 3;
                        if (this.scrollOffset2 < 0) {
                            this.scrollOffset2 = 0;
                        } else {
                            this.cursorPos = 2;
                        }
                    }
                    clampCursor();
                    break;
                case 3:
                    this.cursorPos = this.cursorPos - 1;
                    if (this.cursorPos < 0) {
                        this.scrollOffset3 = this.scrollOffset3 - 3;
                        if (this.scrollOffset3 < 0) {
                            this.scrollOffset3 = 0;
                        } else {
                            this.cursorPos = 2;
                        }
                    }
                    clampCursor();
                    break;
                case 4:
                    this.cursorPos = this.cursorPos - 1;
                    if (this.cursorPos < 0) {
                        this.scrollOffset4 = this.scrollOffset4 - 3;
                        if (this.scrollOffset4 < 0) {
                            this.scrollOffset4 = 0;
                        } else {
                            this.cursorPos = 2;
                        }
                    }
                    clampCursor();
                    break;
            }
        } else if (MainCanvas.isHeld(2048)) {
            switch (this.tab) {
                case 0:
                    this.cursorPos = this.cursorPos + 1;
                    clampCursor();
                    if (this.cursorPos >= 3) {
                        this.scrollOffset0 = this.scrollOffset0 + 3;
                        if (this.scrollOffset0 >= this.itemCount0) {
                            this.scrollOffset0 = this.scrollOffset0 - 3;
                        } else {
                            this.cursorPos = 0;
                        }
                    }
                    break;
                case 1:
                    this.cursorPos = this.cursorPos + 1;
                    clampCursor();
                    if (this.cursorPos >= 3) {
                        this.scrollOffset1 = this.scrollOffset1 + 3;
                        if (this.scrollOffset1 >= this.itemCount1) {
                            this.scrollOffset1 = this.scrollOffset1 - 3;
                        } else {
                            this.cursorPos = 0;
                        }
                    }
                    break;
                case 2:
                    this.cursorPos = this.cursorPos + 1;
                    clampCursor();
                    if (this.cursorPos >= 3) {
                        this.scrollOffset2 = this.scrollOffset2 + 3;
                        if (this.scrollOffset2 >= this.itemCount2) {
                            this.scrollOffset2 = this.scrollOffset2 - 3;
                        } else {
                            this.cursorPos = 0;
                        }
                    }
                    break;
                case 3:
                    this.cursorPos = this.cursorPos + 1;
                    clampCursor();
                    if (this.cursorPos >= 3) {
                        this.scrollOffset3 = this.scrollOffset3 + 3;
                        if (this.scrollOffset3 >= this.itemCount3) {
                            this.scrollOffset3 = this.scrollOffset3 - 3;
                        } else {
                            this.cursorPos = 0;
                        }
                    }
                    break;
                case 4:
                    this.cursorPos = this.cursorPos + 1;
                    clampCursor();
                    if (this.cursorPos >= 3) {
                        this.cursorPos = this.cursorPos + 1;
                        this.scrollOffset4 = this.scrollOffset4 + 3;
                        if (this.scrollOffset4 >= this.itemCount4) {
                            this.scrollOffset4 = this.scrollOffset4 - 3;
                        } else {
                            this.cursorPos = 0;
                        }
                    }
                    break;
            }
        }
        // The screen closes when mask 65536 is held without 32768. It releases the shop sprites
        // and removes itself from whichever screen list Scene.unregister picks.
        if (!MainCanvas.isHeld(32768) && MainCanvas.isHeld(65536)) {
            SpriteLoader.loadShop(false);
            Scene.unregister(this);
        }
        // Runs after all checks, so the input is cleared only once it has been read.
        super.handleInput();
    }

    /**
     * Keeps cursorPos plus the offset within the current tab's item count. A negative cursor is
     * lifted to 0 only on the first page; with an offset above 0 it is left as is. Example: tab 4
     * at offset 3 with cursor 3 gives 3+3 >= 6, so the cursor becomes 6-3-1 = 2.
     */
    private void clampCursor() {
        switch (this.tab) {
            case 0:
                if (this.cursorPos < 0 && this.scrollOffset0 <= 0) {
                    this.cursorPos = 0;
                } else if (this.cursorPos + this.scrollOffset0 >= this.itemCount0) {
                    this.cursorPos = this.itemCount0 - this.scrollOffset0 - 1;
                }
                return;
            case 1:
                if (this.cursorPos < 0 && this.scrollOffset1 <= 0) {
                    this.cursorPos = 0;
                } else if (this.cursorPos + this.scrollOffset1 >= this.itemCount1) {
                    this.cursorPos = this.itemCount1 - this.scrollOffset1 - 1;
                }
                return;
            case 2:
                if (this.cursorPos < 0 && this.scrollOffset2 <= 0) {
                    this.cursorPos = 0;
                } else if (this.cursorPos + this.scrollOffset2 >= this.itemCount2) {
                    this.cursorPos = this.itemCount2 - this.scrollOffset2 - 1;
                }
                return;
            case 3:
                if (this.cursorPos < 0 && this.scrollOffset3 <= 0) {
                    this.cursorPos = 0;
                } else if (this.cursorPos + this.scrollOffset3 >= this.itemCount3) {
                    this.cursorPos = this.itemCount3 - this.scrollOffset3 - 1;
                }
                return;
            case 4:
                if (this.cursorPos < 0 && this.scrollOffset4 <= 0) {
                    this.cursorPos = 0;
                } else if (this.cursorPos + this.scrollOffset4 >= this.itemCount4) {
                    this.cursorPos = this.itemCount4 - this.scrollOffset4 - 1;
                }
            default:
                return;
        }
    }
}
