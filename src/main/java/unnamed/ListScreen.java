package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import com.pub.STA;

/**
 * This screen lays out text runs and inputs line by line. It moves a cursor between links and
 * inputs, keeps up to 5 history entries, and shows a pop-up menu.
 */
public final class ListScreen extends BaseScreen
{
    /**
     * This is the link index of the selected entry, -1 when the page has none. It is static and
     * therefore shared across instances.
     */
    public static int selectedIndex;
    private int cursorIndex;
    private int menuIndex;
    private int margin;
    int barHeight;
    private int barX;
    private int barY;
    private int barInnerWidth;
    int thumbHeight;
    private int scrollOffset;
    int contentHeight;
    int lineHeight;
    public int viewWidth;
    int viewHeight;
    int lineCount;
    private int firstVisibleRow;
    private int lastVisibleRow;
    public int cursorX;
    private int historyIndex;
    boolean showScrollBar;
    private boolean toggleState;
    private int focusedIndex;
    public Vector rows;
    Vector entries;
    private Vector history;
    public PageEntry currentPage;
    /**
     * This holds the top Y of each completed line, indexed by line number.
     */
    public static IntStack intBuffer;
    public static Image errorIcon;
    boolean isLoading;
    boolean isRefreshing;
    private PageEntry menuPage;
    private PageEntry secondaryPage;
    /**
     * Labels are space-padded to equal width. Index 4 is rewritten each time the menu opens.
     */
    private String[] menuLabels = {"1.专区首页", "2.刷    新", "3.前    进", "4.帮    助", "5.注销登录", "6.返回游戏"};
    private int borderColor = 1991325;
    private int backgroundColor = 731458;
    private int textColor = 8829158;
    private int highlightTextColor = 16777215;
    private boolean loggedIn;

    public ListScreen(STA app) {
        super(app);
        needRedraw = true;
    }

    public final void drawContent(Graphics graphics) {
        graphics.setFont(defaultFont);
        drawFrame(graphics, 0, 0, screenWidth, topMargin);
        if (rows.size() > 0) {
            graphics.setClip(0, topMargin, screenWidth, viewHeight);
            for (int index = 0; index < rows.size(); index++) {
                ((Widget)rows.elementAt(index)).paint(graphics);
            }
            InputItem focused;
            if (hasFocus() && (focused = (InputItem)rows.elementAt(focusedIndex)).selected && focused.kind == 0) {
                Graphics g = graphics;
                InputItem item = focused;
                EditBuffer editor;
                // pendingTicks counts down once per paint. Reaching 1 commits the pending
                // character, and the same paint then copies the text into the item further down.
                if ((editor = focused.editor).pendingTicks > 0) {
                    EditBuffer pending = editor;
                    pending.pendingTicks--;
                    if (editor.pendingTicks == 1) {
                        editor.commitPending();
                    }
                }

                // When the label leaves room for the 6 px inset and the right padding, the editor
                // is drawn after the label. Otherwise it is pinned near the right edge of the
                // item.
                if (defaultFont.stringWidth(item.label) < item.width - 6 - InputItem.rightPadding) {
                    item.editor.paint(g, item.screenX + item.labelWidth + 3, item.screenY + 3, item.width);
                } else {
                    item.editor.paint(g, item.screenX + item.width - 6 - InputItem.rightPadding, item.screenY + 3, item.width);
                }

                EditBuffer picker = item.editor;
                Graphics g2 = g;
                EditBuffer pickerEditor = picker;
                // Symbol picker grid
                if (picker.editing) {
                    // The cell must fit both a line of text and a full-width CJK glyph, whichever
                    // is larger, plus 1 px on each side.
                    int cell = Math.max(g2.getFont().getHeight() + 2, g2.getFont().charWidth('国') + 2);
                    int boxWidth = pickerEditor.bounds.width;
                    // One cell is left out of the width so that the grid, centred by boxX, has a
                    // margin on both sides. For example, width 176 and cell 14 give 176 / 14 - 1 =
                    // 11 columns and boxX = (176 - 154) / 2 = 11.
                    pickerEditor.columns = boxWidth / cell - 1;
                    // This is a ceiling division giving the number of grid rows. For example, 30
                    // symbols in 11 columns need 3 rows, the last one partly filled.
                    pickerEditor.pages = (pickerEditor.chars.length + pickerEditor.columns - 1) / pickerEditor.columns;
                    // The extra cell on top holds the caption row above the grid.
                    int boxHeight = (pickerEditor.pages + 1) * cell;
                    int boxX = (boxWidth - pickerEditor.columns * cell) / 2;
                    int boxY = pickerEditor.bounds.height - boxHeight - (cell << 1);
                    g2.setColor(4473924);
                    g2.fillRect(boxX, boxY, pickerEditor.columns * cell, boxHeight);
                    g2.setColor(8947848);
                    g2.drawRect(boxX, boxY, pickerEditor.columns * cell, boxHeight);
                    g2.setColor(11184810);
                    g2.fillRect(boxX + pickerEditor.cursorPos % pickerEditor.columns * cell, boxY + cell + pickerEditor.cursorPos / pickerEditor.columns * cell, cell, cell);
                    if (boxY < 0) {
                        boxY = 0;
                    }

                    g2.setColor(16777215);
                    g2.drawString("选择符号：", boxX + 5, boxY + 1, 20);
                    int gridTop = boxY + cell;
                    g2.setColor(8947848);

                    int rowNo;
                    for(rowNo = 0; rowNo <= pickerEditor.pages; ++rowNo) {
                        g2.drawLine(boxX, gridTop + rowNo * cell, boxX + cell * pickerEditor.columns, gridTop + rowNo * cell);
                    }

                    for(rowNo = 0; rowNo <= pickerEditor.columns; ++rowNo) {
                        g2.drawLine(boxX + rowNo * cell, gridTop, boxX + rowNo * cell, gridTop + cell * pickerEditor.pages);
                    }

                    // rowNo is reused here as the vertical inset that centres a glyph inside its
                    // cell.
                    rowNo = (cell - g2.getFont().getHeight() + 1) / 2;
                    g2.setColor(16777215);

                    for(int pageNo = 0; pageNo < pickerEditor.pages; ++pageNo) {
                        for(int slot = 0; slot < pickerEditor.columns; ++slot) {
                            if (pageNo * pickerEditor.columns + slot < pickerEditor.chars.length) {
                                // Anchor 17 is Graphics.HCENTER | Graphics.TOP, so each glyph is
                                // centred horizontally on the middle of its cell.
                                g2.drawChar(pickerEditor.chars[pageNo * pickerEditor.columns + slot], boxX + slot * cell + cell / 2, gridTop + pageNo * cell + rowNo, 17);
                            }
                        }
                    }
                }

                EditBuffer pending;
                // At tick 1 the just-committed text is copied into the item. The commit above must
                // run first, or the item would receive the text without the pending character.
                if ((pending = item.editor).pendingTicks == 1) {
                    EditBuffer flushed;
                    String text = (flushed = item.editor).text;
                    item.setValue(text);
                }
            }

            // This restores the full-screen clip after the rows were painted inside the content
            // viewport.
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }

        if (graphics.getFont() != defaultFont) {
            graphics.setFont(defaultFont);
        }

        Graphics g = graphics; ListScreen self = this;
        if (showScrollBar) {
            g.setClip(self.barX, self.barY, self.margin, self.barHeight);
            // The ratio is scaled by 10000 so integer division keeps a fraction. For example,
            // scrollOffset 50, contentHeight 300 and viewHeight 200 give 5000; with barHeight 100
            // and thumbHeight 20 that becomes 5000 * 80 / 10000 = 40 px from the top of the bar.
            int thumbOffset = self.scrollOffset * 10000 / (self.contentHeight - self.viewHeight) * (self.barHeight - self.thumbHeight) / 10000;
            g.setColor(464686);
            g.fillRect(self.barX, self.barY, self.margin, self.barHeight);
            g.setColor(1657987);
            g.drawRect(self.barX, self.barY, self.margin, self.barHeight);
            g.setColor(1587307);
            g.fillRect(self.barX + 2, self.barY + 1 + thumbOffset, self.barInnerWidth, self.thumbHeight);
            g.setClip(0, 0, screenWidth, screenHeight);
        }

        Graphics g2 = graphics;
        self = this;
        if (showMenu) {
            int menuHeight = rowHeight * (self.menuLabels.length) + 6;
            int top = screenHeight - bottomMargin - menuHeight;
            int labelWidth;
            // Labels are padded with spaces to the width of the first one, so that width sizes the
            // whole menu.
            int menuWidth = (labelWidth = defaultFont.stringWidth(self.menuLabels[0])) + 20;
            g2.setColor(self.backgroundColor);
            g2.fillRect(1, top, menuWidth, menuHeight);
            g2.setColor(534079);
            g2.drawRect(1, top, menuWidth - 1, menuHeight - 1);
            g2.setColor(self.borderColor);
            g2.drawRect(2, top + 1, menuWidth - 3, menuHeight - 3);
            g2.setColor(1991325);
            g2.drawRect(2, top + 1, menuWidth - 3, menuHeight - 3);

            for(int i = 0; i < self.menuLabels.length; ++i) {
                if (i == self.menuIndex) {
                    drawHighlight(g2, 4, top + 2 + rowHeight * i, menuWidth - 7, rowHeight, highlightColor);
                    g2.setColor(self.highlightTextColor);
                } else {
                    g2.setColor(self.textColor);
                }

                // "Forward" is greyed out when there is no later history entry
                if (i == 2 && (self.historyIndex < self.history.size() - 1 ? 1 : 0) == 0) {
                    g2.setColor(9803157);
                }

                // Each label is centred horizontally in the menu box.
                g2.drawString(self.menuLabels[i], 1 + (menuWidth - labelWidth >> 1), top + 3 + rowHeight * i, 20);
            }

            return;
        }

    }

    public final void showMessage(String text) {
        if (text == null) {
            text = "无数据";
        }

        int offset = 8;
        int rows;
        int width;
        if ((width = defaultFont.stringWidth(text)) > screenWidth) {
            // The message is centred vertically by prepending blank rows, half the visible row
            // count. A wrapped message subtracts half its line count. For example, (208 - 20) / 16
            // = 11 rows, 11 >> 1 = 5, and a 400 px text on a 176 px screen (3 lines) leaves 5 - 1
            // = 4 blank rows.
            rows = (screenHeight - bottomMargin) / rowHeight >> 1;
            if ((rows -= (width / screenWidth + 1) / 2) < 0) {
                rows = 0;
            }
        } else {
            rows = (screenHeight - bottomMargin) / rowHeight >> 1;
            // Short text is centred horizontally with 10 px of slack. Wrapped text uses a fixed
            // indent of 8.
            offset = screenWidth - width - 10 >> 1;
        }

        if (offset < 0) {
            offset = 0;
        }

        // The array has one extra slot for the text row. With 0 blank rows, only the text is
        // submitted.
        Hashtable[] inputBuffer = new Hashtable[rows + 1];

        for(int i = 0; i < rows; ++i) {
            inputBuffer[i] = new Hashtable();
            inputBuffer[i].put("type", Widget.TAG_NAMES[4]);
        }

        inputBuffer[inputBuffer.length - 1] = new Hashtable();
        inputBuffer[inputBuffer.length - 1].put("type", Widget.TAG_NAMES[0]);
        inputBuffer[inputBuffer.length - 1].put("value", text);
        inputBuffer[inputBuffer.length - 1].put("space", String.valueOf(offset));
        session.submitInput(inputBuffer);
    }

    public final InputItem[] findItems(String keys) {
        String[] parts;
        // The result is parallel to the '&'-separated names. A slot stays null when no input row
        // carries that name.
        InputItem[] items = new InputItem[(parts = TextUtil2.split(keys, "&")).length];
        int found = 0;

        for(int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
            Widget row;
            if ((row = (Widget)rows.elementAt(rowIndex)).type == 1) {
                InputItem inputRow = (InputItem)row;

                for(int partIndex = 0; partIndex < parts.length; ++partIndex) {
                    InputItem inputCopy = inputRow;
                    if (inputRow.name.equals(parts[partIndex])) {
                        items[partIndex] = inputRow;
                        ++found;
                        break;
                    }
                }

                // The scan stops early once every name has been matched.
                if (found == items.length) {
                    break;
                }
            }
        }

        return items;
    }

    void addEntry(String title, String value, String key) {
        PageEntry entry;
        (entry = new PageEntry()).title = title;
        // An empty value leaves the entry without a location.
        if (value.length() > 0) {
            entry.setLocation(value);
        }

        entry.pageKey = key;
        entries.addElement(entry);
        // The first entry added becomes the selected one.
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

    }

    void addMenuEntry(String title, String value, String key, int slot) {
        PageEntry entry = new PageEntry();
        entry.title = title;
        if (value.length() > 0) {
            entry.setLocation(value);
        }

        entry.pageKey = key;
        // Slot 1 fills menuPage (left action 10) and slot 2 fills secondaryPage (right action 11).
        // Other slots are ignored.
        switch(slot) {
            case 1:
                menuPage = entry;
                return;
            case 2:
                secondaryPage = entry;
            default:
        }
    }

    void addItem(Widget item) {
        // This tracks the last line that starts above the bottom margin, which is the last line
        // visible on the first screen.
        if (item.top + Widget.scrollY < screenHeight - bottomMargin) {
            lastVisibleRow = item.line;
        }

        rows.addElement(item);
    }

    public final void addInput(Hashtable hashtable) {
        String name = Session.getString(hashtable, "name");
        String prompt = Session.getString(hashtable, "prompt");
        int maxLength = Session.getInt(hashtable, "len", 20);
        int sizeValue = Session.getInt(hashtable, "size", 0);
        int impValue = Session.getInt(hashtable, "imp", 0);
        int constraints = 0;
        // The imp code is mapped to MIDP TextField constraints: 1 NUMERIC, 2 PASSWORD, 3 DECIMAL,
        // 4 PHONENUMBER, 5 EMAILADDR, 6 URL, 7 UNEDITABLE. Any other value stays ANY (0).
        switch(impValue) {
            case 1:
                constraints = 2;
                break;
            case 2:
                constraints = 65536;
                break;
            case 3:
                constraints = 5;
                break;
            case 4:
                constraints = 3;
                break;
            case 5:
                constraints = 1;
                break;
            case 6:
                constraints = 4;
                break;
            case 7:
                constraints = 131072;
        }

        int inputConstraints = constraints;
        int levelValue = Session.getInt(hashtable, "lv", 1);
        // The input takes entries.size() as its link index before the addEntry call below. That
        // blank entry therefore belongs to this input, which makes it selectable in order with
        // links.
        InputItem input = new InputItem(lineCount, rows.size(), entries.size(), inputConstraints, maxLength, levelValue, app);
        // The input starts a new line if its width does not fit in the space left on the current
        // one.
        if (cursorX + sizeValue > viewWidth) {
            newLine();
        }

        input.setBounds(cursorX, contentHeight, sizeValue, rowHeight);
        String nameValue = name;
        String promptValue = prompt;
        InputItem inputItem = input;
        input.title = promptValue;
        inputItem.name = nameValue;
        cursorX += sizeValue;
        if (input.height > lineHeight) {
            lineHeight = input.height;
        }

        addItem(input);
        addEntry("", "", "");
        // When the first entry on the page is an input, the cursor and focus start on it.
        if (entries.size() == 1) {
            cursorIndex = indexOfRow(selectedIndex);
            focusedIndex = cursorIndex;
        }

    }

    public final void addText(Hashtable hashtable) {
        String value = Session.getString(hashtable, "value");
        String href = Session.getString(hashtable, "href");
        boolean linked = false;
        if (href.length() > 0) {
            linked = true;
        }

        int remaining = viewWidth - cursorX;
        int sizeValue = Session.getInt(hashtable, "size", -1);
        int styleValue = Session.getInt(hashtable, "style", -1);
        Font font;
        // The default font is used only when both size and style are absent. If only one is given,
        // the other falls back to plain style or SIZE_SMALL.
        if (sizeValue < 0 && styleValue < 0) {
            font = defaultFont;
        } else {
            int sizeCode = sizeValue;
            int faceCode;
            // Style values 1 to 7 are passed through as Font style bits: BOLD 1, ITALIC 2,
            // UNDERLINED 4 and their combinations. Anything else means STYLE_PLAIN.
            switch(styleValue) {
                case 1:
                    faceCode = 1;
                    break;
                case 2:
                    faceCode = 2;
                    break;
                case 3:
                    faceCode = 3;
                    break;
                case 4:
                    faceCode = 4;
                    break;
                case 5:
                    faceCode = 5;
                    break;
                case 6:
                    faceCode = 6;
                    break;
                case 7:
                    faceCode = 7;
                    break;
                default:
                    faceCode = 0;
            }

            int sizeStyle;
            // This maps 1 to SIZE_LARGE (16), 2 to SIZE_MEDIUM (0) and anything else to SIZE_SMALL
            // (8).
            switch(sizeCode) {
                case 1:
                    sizeStyle = 16;
                    break;
                case 2:
                    sizeStyle = 0;
                    break;
                default:
                    sizeStyle = 8;
            }

            font = Font.getFont(0, faceCode, sizeStyle);
        }

        int colorValue = Session.getInt(hashtable, "color", -16777216);
        int textWidth = font.stringWidth(value);
        int spaceValue = Session.getInt(hashtable, "space", 0);
        // When the text overflows the line, the rest of the current line is filled first, unless
        // the cursor is already at the left indent of 5 set by newLine. The remainder is then
        // wrapped at viewWidth - 5, one chunk per new line.
        if (textWidth > remaining) {
            if (cursorX != 5) {
                String head = TextUtil2.clipToWidth(value, remaining, font);
                addTextRun(head, linked, colorValue, font.getStyle(), font.getSize(), spaceValue);
                value = value.substring(head.length(), value.length());
            }

            String[] wrapped = TextUtil2.wrapToWidth(value, font, viewWidth - 5);

            for(int lineIndex = 0; lineIndex < wrapped.length; ++lineIndex) {
                newLine();
                addTextRun(wrapped[lineIndex], linked, colorValue, font.getStyle(), font.getSize(), spaceValue);
            }
        } else {
            addTextRun(value, linked, colorValue, font.getStyle(), font.getSize(), spaceValue);
        }

        // The entry is added after all runs. Every piece of a wrapped link therefore carries the
        // same linkIndex, entries.size() taken before the add, and the pieces are selected
        // together.
        if (linked) {
            addEntry(href, Session.getString(hashtable, "cache"), Session.getString(hashtable, "addField"));
        }

    }

    private void addTextRun(String text, boolean linked, int color, int style, int size, int space) {
        TextItem textItem;
        (textItem = new TextItem(text, lineCount, rows.size(), linked, entries.size())).setPosition(cursorX + space, contentHeight);
        int sizeValue = size;
        int styleValue = style;
        int colorValue = color;
        TextItem textCopy = textItem;
        textItem.textColor = colorValue;
        textCopy.style = styleValue;
        textCopy.size = sizeValue;
        // Width and height are measured with the same face, style and size that the run stores.
        Font font = Font.getFont(0, textCopy.style, textCopy.size);
        textCopy.width = font.stringWidth(textCopy.text);
        textCopy.height = font.getHeight();
        cursorX += textItem.width;
        if (lineHeight < textItem.height) {
            lineHeight = textItem.height;
        }

        addItem(textItem);
    }

    public final void newLine() {
        cursorX = 5;
        IntStack stack = ListScreen.intBuffer;
        int lineY = contentHeight;
        IntStack target = stack;
        int oldValues[];
        // The array is full when size reaches its length. It then grows by 30 slots, and the old
        // values are kept at the same indices.
        if (stack.size > target.values.length - 1) {
            oldValues = new int[target.values.length];
            System.arraycopy(target.values, 0, oldValues, 0, oldValues.length);
            target.values = null;
            target.values = new int[oldValues.length + 30];
            System.arraycopy(oldValues, 0, target.values, 0, oldValues.length);
        }

        // This records the top Y of the line being closed, so values[n] is the top of line n. The
        // line still open has no entry yet, and valueAt returns 0 for it.
        target.values[target.size] = lineY;
        target.size++;
        // The next line starts below the tallest item of this line plus a 1 px gap. lineHeight
        // then falls back to rowHeight - 2 as the minimum height for the new line.
        contentHeight += lineHeight + 1;
        lineHeight = rowHeight - 2;
        ++lineCount;
    }

    public final void setHistory(Hashtable[] hashtables) {
        if (state == 1) {
            // A page is recorded only while browsing (state 1), only when there are inputs, and
            // only when currentPage.isLoaded is false.
            if (hashtables != null && hashtables.length > 0 && !currentPage.isLoaded) {
                HistoryEntry entry = new HistoryEntry(hashtables);
                int size = history.size();
                // When the user had gone back, the entries after historyIndex are discarded before
                // the new page is recorded.
                if (historyIndex != size - 1) {
                    --size;
                    while(size > historyIndex) {
                        history.removeElementAt(size);
                        --size;
                    }
                }

                // After the truncation above, the list can hold 5 entries only when historyIndex
                // is 4. Dropping the oldest entry and appending the new one therefore leaves
                // historyIndex pointing at the new last entry.
                if (history.size() < 5) {
                    ++historyIndex;
                    history.addElement(entry);
                } else {
                    history.removeElementAt(0);
                    history.addElement(entry);
                }
            }

            // The left key is 10 (open menuPage) while loading, otherwise 5 (menu). The right key
            // is 11 (open secondaryPage) while refreshing, otherwise 9 (back) when there is
            // earlier history, otherwise 4 (exit).
            setSoftKeys((byte)(isLoading ? 10 : 5), (byte)(isRefreshing ? 11 : (hasHistory() ? 9 : 4)));
        }
    }

    private boolean hasHistory() {
        if (this.historyIndex > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final void reset() {
        cursorX = 5;
        contentHeight = 0;
        scrollOffset = 0;
        // With scrollOffset 0, the widgets are drawn from originY.
        Widget.scrollY = Widget.originY - scrollOffset;
        lineCount = 0;
        focusedIndex = -1;
        cursorIndex = -1;
        // selectedIndex is static, so resetting it here affects every instance.
        selectedIndex = -1;
        firstVisibleRow = 0;
        lastVisibleRow = 0;
        showScrollBar = false;
        isLoading = false;
        isRefreshing = false;
        lineHeight = 0;
        rows.removeAllElements();
        entries.removeAllElements();
        intBuffer.clear();
    }

    public final void setState(int newState) {
        state = newState;
        needRedraw = true;
        switch(newState) {
            case 0:
                ListScreen self = this;
                showMessage("包月游戏运行时,必须登录,请先登录!");
                // The left key (6) starts the login request and switches to browsing. The right
                // key (4) asks to exit.
                self.setSoftKeys((byte)6, (byte)4);
                return;
            case 1:
                ListScreen self2 = this;
                setSoftKeys((byte)5, (byte)4);
                // Browsing starts with empty history: historyIndex -1 means no entry.
                self2.historyIndex = -1;
                self2.toggleState = false;
                self2.showScrollBar = false;
                self2.focusedIndex = -1;
                self2.cursorIndex = -1;
            default:
        }
    }

    public final void showConnecting(int sendCode) {
        showMessage("正在连接中...请稍后!");
        session.sendRequest(sendCode);
    }

    // Line of the next selectable row in the given direction (odd: downwards, even: upwards);
    // 5 gives the line of the selected row.
    private int findTargetRow(int direction) {
        int resultOffset = 0;
        if (direction % 2 == 1) {
            for(int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
                Widget row;
                if ((row = (Widget)rows.elementAt(rowIndex)).linkIndex == selectedIndex) {
                    resultOffset = row.line;
                    if (direction == 5) {
                        return resultOffset;
                    }
                }

                // Direction 1 needs a later link on a later line than the selected one. Direction
                // 3 takes the first later link, even on the same line.
                if (row.linkIndex > selectedIndex && row.selectable) {
                    if (direction == 1 && row.line > resultOffset) {
                        return row.line;
                    }
                    if (direction == 3) {
                        return row.line;
                    }
                }
            }

            // The result is -1 when no selectable row exists in that direction.
            return -1;
        } else {
            for(int rowIndex = rows.size() - 1; rowIndex >= 0; --rowIndex) {
                Widget row;
                if ((row = (Widget)rows.elementAt(rowIndex)).linkIndex == selectedIndex) {
                    resultOffset = row.line;
                }

                if (findRowByOffset(resultOffset + 1, 0) == selectedIndex) {
                    ++resultOffset;
                }

                if (row.linkIndex < selectedIndex && row.selectable) {
                    if (direction == 0 && row.line < resultOffset) {
                        return row.line;
                    }

                    if (direction == 2) {
                        return row.line;
                    }
                }
            }

            return -1;
        }
    }

    private int indexOfRow(int index) {
        for(int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
            if (((Widget)rows.elementAt(rowIndex)).linkIndex == index) {
                return rowIndex;
            }
        }

        return -1;
    }

    // Y position of a line; a non-zero skip flag moves on to the following line first.
    private int valueAt(int index, int skip) {
        IntStack stack;
        while(index >= 0 && index < (stack = ListScreen.intBuffer).size) {
            if (skip == 0) {
                IntStack localStack = ListScreen.intBuffer;
                int position = index;
                IntStack copy = localStack;
                return localStack.values[position];
            }

            skip = 0;
            ++index;
        }

        return 0;
    }

    /**
     * The result is the link index of the first selectable row on the given line, or -1 when there
     * is none.
     */
    private int findRowByOffset(int offset, int unused) {
        int found = -1;

        for(int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
            Widget row;
            if ((row = (Widget)rows.elementAt(rowIndex)).selectable && row.line == offset) {
                found = row.linkIndex;
                break;
            }
        }

        return found;
    }

    private void scrollUp(int direction) {
        // The focused input leaves edit mode before the cursor moves, so at most one input is
        // selected.
        if (hasFocus()) {
            ((InputItem)rows.elementAt(focusedIndex)).selected = false;
        }

        int target = findTargetRow(direction);
        int topTarget = findTargetRow(5);
        if (target != -1) {
            if (direction == 0) {
                selectedIndex = findRowByOffset(target, 0);
                cursorIndex = indexOfRow(selectedIndex);
            } else if (direction == 2 && target >= firstVisibleRow && selectedIndex > 0) {
                --selectedIndex;
                cursorIndex = indexOfRow(selectedIndex);
            }
        }

        // This is the line just below the middle of the visible range. For example, lines 0 to 10
        // give 6.
        int visibleMid = firstVisibleRow + (lastVisibleRow - firstVisibleRow) / 2 + 1;
        // Scrolling up stops at line 0.
        if (firstVisibleRow > 0) {
            int shouldScroll = 0;
            if (target == -1) {
                shouldScroll = 1;
            } else if (direction == 0 && topTarget <= visibleMid) {
                shouldScroll = 1;
            } else if (((topTarget > target ? 1 : 0) & (topTarget <= visibleMid ? 1 : 0)) != 0) {
                shouldScroll = 1;
            } else if (direction == 3 && valueAt(target, 1) < scrollOffset) {
                shouldScroll = 1;
            }

            // Each key press scrolls by at most one line.
            if (shouldScroll != 0) {
                --firstVisibleRow;
                --lastVisibleRow;
                updateScrollOffset();
            }
        }

        updateSelection();
    }

    private void scrollDown(int direction) {
        if (hasFocus()) {
            ((InputItem)rows.elementAt(focusedIndex)).selected = false;
        }

        int target = findTargetRow(direction);
        int topTarget = findTargetRow(5);
        if (target != -1) {
            if (direction == 1 && target <= lastVisibleRow) {
                selectedIndex = findRowByOffset(target, 0);
                cursorIndex = indexOfRow(selectedIndex);
            } else if (direction == 3 && target <= lastVisibleRow && selectedIndex < entries.size()) {
                ++selectedIndex;
                cursorIndex = indexOfRow(selectedIndex);
            }
        }

        int visibleMid = firstVisibleRow + (lastVisibleRow - firstVisibleRow) / 2 + 1;
        // Scrolling down happens only while the content below scrollOffset still fills at least
        // one view height.
        if (contentHeight - scrollOffset >= viewHeight) {
            int shouldScroll = 0;
            if (target == -1) {
                shouldScroll = 1;
            } else if (direction == 1 && topTarget >= visibleMid) {
                shouldScroll = 1;
            } else if (direction == 3 && topTarget < target && topTarget >= visibleMid) {
                shouldScroll = 1;
            } else if (valueAt(target, 0) > scrollOffset + viewHeight) {
                shouldScroll = 1;
            }

            if (shouldScroll != 0) {
                ++firstVisibleRow;
                // lastVisibleRow never passes lineCount.
                if (lastVisibleRow < lineCount) {
                    ++lastVisibleRow;
                }

                updateScrollOffset();
            }
        }

        updateSelection();
    }

    private void updateScrollOffset() {
        // The view top follows the top Y of firstVisibleRow. Widget.scrollY is static and shared
        // by every widget.
        scrollOffset = valueAt(firstVisibleRow, 0);
        Widget.scrollY = Widget.originY - scrollOffset;
    }

    private void updateSelection() {
        if (cursorIndex != -1) {
            Widget row;
            if ((row = (Widget)rows.elementAt(cursorIndex)).type == 1) {
                focusedIndex = cursorIndex;
                // If an input was in edit mode when the cursor left it, the newly reached input is
                // put into edit mode too. Landing on a non-input clears that state.
                if (toggleState) {
                    ((InputItem)row).selected = true;
                    return;
                }
            } else {
                toggleState = false;
            }
        }

    }

    private boolean hasFocus() {
        // Focus counts only while the focused row is also the cursor row.
        if (focusedIndex >= 0 && focusedIndex == cursorIndex) {
            return true;
        } else {
            return false;
        }
    }

    protected final void handleKey() {
        l1: switch(state) {
            case 0: {
                ListScreen self = this;
                switch(keyCode) {
                    case -507:
                        if (self.rightAction == 4) {
                            self.showDialog("您确定要退出吗?", 1);
                        }
                        break;
                    case -506:
                        if (self.leftAction == 6) {
                            self.showConnecting(self.app.loginRequest);
                            self.setState(1);
                            return;
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            case 1: {
                ListScreen self = this;
                if (showMenu) {
                    ListScreen menu = self;
                    switch(keyCode) {
                        case -507:
                            showMenu = false;
                            setSoftKeys(returnX, returnY);
                            return;
                        case -506:
                        case -505:
                            showMenu = false;
                            switch(menu.menuIndex) {
                                case 0:
                                    setSoftKeys(returnX, returnY);
                                    session.sendRequest(10);
                                    return;
                                case 1:
                                    setSoftKeys(returnX, returnY);
                                    session.openPage(menu.currentPage, null);
                                    return;
                                case 2:
                                    if (menu.historyIndex < menu.history.size() - 1) {
                                        ++menu.historyIndex;
                                        HistoryEntry entry = (HistoryEntry)menu.history.elementAt(menu.historyIndex);
                                        session.submitInput(entry.inputs);
                                        setSoftKeys((byte)(menu.isLoading ? 10 : 5), (byte)(menu.isRefreshing ? 11 : (menu.hasHistory() ? 9 : 4)));
                                        return;
                                    }
                                    return;
                                case 3:
                                    setSoftKeys(returnX, returnY);
                                    session.sendRequest(100);
                                    return;
                                case 4:
                                    setSoftKeys(returnX, returnY);
                                    if (menu.loggedIn) {
                                        showDialog("你确定要注销当前的号码吗?", 1);
                                        pendingConfirm = true;
                                        return;
                                    }
                                    session.sendRequest(101);
                                    return;
                                case 5:
                                    menu.release();
                                    app.display.setCurrent(app.mainScreen);
                                    break;
                                default:
                                    break;
                            }
                            return;
                        case -502:
                            menu.menuIndex = (menu.menuIndex + 1) % menu.menuLabels.length;
                            break;
                        case -501:
                            menu.menuIndex = (menu.menuIndex + menu.menuLabels.length - 1) % menu.menuLabels.length;
                            return;
                        default:
                            break;
                    }
                    return;
                }

                ListScreen list = self;
                switch(keyCode) {
                    case -507: {
                        // While a request is pending and the session is not ready, the right soft
                        // key cancels it by closing the socket. The left soft key is ignored while
                        // pending.
                        if (session.pending == 1) {
                            if (!session.ready) {
                                Session activeSession;
                                Transport transport;
                                (transport = (activeSession = this.session).transport).socket.close();
                                this.session.pending = 0;
                                return;
                            }
                        } else {
                            switch(rightAction) {
                                case 4:
                                    showDialog("您确定要退出吗?", 1);
                                    return;
                                case 9:
                                    if (list.historyIndex > 0 && list.historyIndex < list.history.size()) {
                                        --list.historyIndex;
                                        HistoryEntry entry = (HistoryEntry)list.history.elementAt(list.historyIndex);
                                        session.submitInput(entry.inputs);
                                        setSoftKeys((byte)(list.isLoading ? 10 : 5), (byte)(list.isRefreshing ? 11 : (list.hasHistory() ? 9 : 4)));
                                        return;
                                    }
                                    break;
                                case 11:
                                    session.openPage(list.secondaryPage, list.findItems(list.secondaryPage.pageKey));
                                    setSoftKeys(returnX, returnY);
                                    break;
                                default:
                                    break;
                            }
                        }
                        return;
                    }
                    case -506: {
                        if (session.pending != 1) {
                            switch(leftAction) {
                                case 5:
                                    showMenu = true;
                                    // Menu item 5 switches between logout and login. loggedIn then
                                    // decides whether selecting it asks for confirmation or sends
                                    // request 101.
                                    if (app.account != null && app.isLoggedIn()) {
                                        list.loggedIn = true;
                                        list.menuLabels[4] = "5.注销登录";
                                    } else {
                                        list.loggedIn = false;
                                        list.menuLabels[4] = "5.QQ登录";
                                    }

                                    // These soft keys stay in force while the pop-up menu is open.
                                    setSoftKeys((byte)6, (byte)9);
                                    return;
                                case 10:
                                    session.openPage(list.menuPage, list.findItems(list.menuPage.pageKey));
                                    setSoftKeys(returnX, returnY);
                                    break;
                                default:
                                    break;
                            }
                        }
                        return;
                    }
                    default:
                        if (list.hasFocus()) {
                            InputItem item = (InputItem)list.rows.elementAt(list.focusedIndex);
                            InputItem itemCopy = item;
                            int keyValue = keyCode;
                            int dirValue = direction;
                            if (item.kind == 0 && item.selected) {
                                EditBuffer editorCopy = item.editor;
                                // In mode 2 every key goes to the editor. In mode 0, '*' and the
                                // picker keys are handled here first.
                                int typeA = editorCopy.mode == 2 ? 1 : 0;
                                int typeB = editorCopy.mode == 0 ? 1 : 0;
                                if (typeA != 0) {
                                    editorCopy.handleKey(keyValue, dirValue);
                                } else if (typeB != 0) {
                                    // '*' toggles the symbol picker
                                    if (keyValue == 42) {
                                        // Before the picker opens, any pending character is
                                        // committed and the countdown is stopped. The picker opens
                                        // only while the text is shorter than maxLength, so a
                                        // picked symbol cannot push the text past the limit.
                                        if (!editorCopy.editing) {
                                            editorCopy.commitPending();
                                            editorCopy.pendingTicks = 0;
                                            if (editorCopy.text.length() < editorCopy.maxLength) {
                                                editorCopy.editing = !editorCopy.editing;
                                            }
                                        } else {
                                            editorCopy.editing = !editorCopy.editing;
                                        }
                                    } else if (editorCopy.editing) {
                                        // The cases are the MIDP Canvas game actions: UP 1, LEFT
                                        // 2, RIGHT 5, DOWN 6 and FIRE 8. LEFT and RIGHT wrap
                                        // around the whole symbol list.
                                        switch (dirValue) {
                                            case 1:
                                                // Moving up from the top row wraps to the same
                                                // column in the bottom row. That is the partial last
                                                // row if it reaches that column, otherwise the last
                                                // full row. For example, with 30 symbols and 11
                                                // columns, position 3 goes to 22 + 3 = 25, while
                                                // column 9 is beyond the 8 symbols of the last row,
                                                // so it goes to 11 + 9 = 20.
                                                editorCopy.cursorPos -= editorCopy.columns;
                                                if (editorCopy.cursorPos < 0) {
                                                    int column = (editorCopy.cursorPos + editorCopy.columns) % editorCopy.columns;
                                                    if (column < editorCopy.chars.length % editorCopy.columns) {
                                                        editorCopy.cursorPos = editorCopy.chars.length / editorCopy.columns * editorCopy.columns + column;
                                                    } else {
                                                        editorCopy.cursorPos = (editorCopy.chars.length / editorCopy.columns - 1) * editorCopy.columns + column;
                                                    }
                                                }
                                                break;
                                            case 2:
                                                --editorCopy.cursorPos;
                                                if (editorCopy.cursorPos < 0) {
                                                    editorCopy.cursorPos = editorCopy.chars.length - 1;
                                                }
                                                break;
                                            case 5:
                                                ++editorCopy.cursorPos;
                                                if (editorCopy.cursorPos >= editorCopy.chars.length) {
                                                    editorCopy.cursorPos = 0;
                                                }
                                                break;
                                            case 6:
                                                // Moving down past the last symbol wraps to the same
                                                // column in the top row. For example, 25 + 11 = 36
                                                // goes to 36 % 11 = 3.
                                                editorCopy.cursorPos += editorCopy.columns;
                                                if (editorCopy.cursorPos >= editorCopy.chars.length) {
                                                    editorCopy.cursorPos %= editorCopy.columns;
                                                }
                                                break;
                                            case 8: {
                                                String groupKey = editorCopy.groupKey;
                                                EditBuffer editorInner = editorCopy;
                                                if (editorCopy.editing) {
                                                    if (groupKey == editorInner.groupKey) {
                                                        editorInner.editing = false;
                                                        String before = editorInner.text;
                                                        char picked = editorInner.chars[editorInner.cursorPos];
                                                        // FIRE appends the highlighted symbol to the text
                                                        // and closes the picker.
                                                        String joined = before + picked;
                                                        editorInner.text = joined;
                                                    } else if (groupKey == editorInner.altKey) {
                                                        editorInner.editing = false;
                                                    }
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    } else {
                                        editorCopy.handleKey(keyValue, dirValue);
                                    }
                                }

                                // After any key on an input in edit mode, its value is refreshed
                                // from the editor.
                                EditBuffer editorFinal;
                                String text = (editorFinal = item.editor).text;
                                item.setValue(text);
                            }

                            switch(keyCode) {
                                case -505:
                                    // FIRE on a kind-0 input toggles inline editing. toggleState
                                    // remembers the choice so that moving to another input keeps
                                    // edit mode.
                                    if (itemCopy.kind == 0) {
                                        itemCopy.selected = !itemCopy.selected;
                                        list.toggleState = itemCopy.selected;
                                        return;
                                    }
                                    // Other inputs are edited in a system TextBox. The box is
                                    // created once and reused, and it is cleared and reconfigured
                                    // from the focused input each time.
                                    if (list.textBox == null) {
                                        list.textBox = new TextBox("请输入", "", 16, 0);
                                        list.okCommand = new Command("确定", 4, 1);
                                        list.cancelCommand = new Command("返回", 2, 1);
                                    }
                                    InputItem input = (InputItem)list.rows.elementAt(list.focusedIndex);
                                    list.textBox.setMaxSize(input.maxSize);
                                    list.textBox.setConstraints(input.constraints);
                                    list.textBox.setTitle(input.title);
                                    list.textBox.setString("");
                                    list.textBox.addCommand(list.okCommand);
                                    list.textBox.addCommand(list.cancelCommand);
                                    list.textBox.setCommandListener(list);
                                    list.app.display.setCurrent(list.textBox);
                                    break;
                                case -504:
                                    // Link navigation with these keys is blocked while an input is
                                    // in edit mode. When isReadOnly() is true, the key is consumed
                                    // without moving.
                                    if (!itemCopy.isReadOnly() && !list.toggleState) {
                                        list.scrollDown(3);
                                        return;
                                    }
                                    break l1;
                                case -503:
                                    if (!itemCopy.isReadOnly() && !list.toggleState) {
                                        list.scrollUp(2);
                                        return;
                                    }
                                    break l1;
                                case -502:
                                    if (!itemCopy.isReadOnly()) {
                                        list.scrollDown(1);
                                        return;
                                    }
                                    break l1;
                                case -501:
                                    if (!itemCopy.isReadOnly()) {
                                        list.scrollUp(0);
                                        return;
                                    }
                                    break l1;
                                default:
                                    break;
                            }
                            return;
                        }

                        switch(list.keyCode) {
                            case -505:
                                if (list.entries.size() > 0) {
                                    // FIRE on a link opens its entry and passes the inputs named
                                    // in its pageKey.
                                    PageEntry pageEntry = (PageEntry)list.entries.elementAt(selectedIndex);
                                    InputItem[] items = list.findItems(pageEntry.pageKey);
                                    session.openPage(pageEntry, items);
                                }
                                break;
                            case -504:
                                list.scrollDown(3);
                                return;
                            case -503:
                                list.scrollUp(2);
                                return;
                            case -502:
                                list.scrollDown(1);
                                return;
                            case -501:
                                list.scrollUp(0);
                                return;
                            default:
                                break;
                        }
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Only OK copies the text into the focused input. Both commands return to this screen.
        if (command == okCommand) {
            ((InputItem)rows.elementAt(focusedIndex)).setValue(textBox.getString());
        }

        app.display.setCurrent(this);
    }

    /**
     * Row, entry and line buffers are dropped, and the session transport is closed last.
     */
    public final void release() {
        super.releaseResources();
        STA.attach(Transport.create(app.account));
        ListScreen.errorIcon = null;
        rows.removeAllElements();
        entries.removeAllElements();
        intBuffer.clear();
        rows = null;
        entries = null;
        intBuffer = null;
        history.removeAllElements();
        history = null;
        currentPage = null;
        menuPage = null;
        secondaryPage = null;
        Session activeSession;
        (activeSession = this.session).transport.close();
    }

    public final void init() {
        // init runs once. Later calls return at once.
        if (super.initialized) {
            return;
        }

        super.setLoaded(true);
        focusedIndex = -1;
        cursorIndex = -1;
        rows = new Vector();
        entries = new Vector();
        history = new Vector();
        BaseScreen.screenStack = new Vector();
        intBuffer = new IntStack();
        margin = 5;
        // The scroll bar sits in a 5 px strip at the right edge, and the text width excludes it.
        barX = screenWidth - margin - 1;
        barY = topMargin + 1;
        barHeight = screenHeight - topMargin - bottomMargin - 2;
        barInnerWidth = margin - 2;
        thumbHeight = 0;
        viewWidth = screenWidth - margin - 2;
        viewHeight = screenHeight - topMargin - bottomMargin;
        // Widgets start 2 px below the top bar.
        Widget.originY = topMargin + 2;
        try {
            errorIcon = Image.createImage("/com/tencent/mbox/error.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        super.initialized = true;
        loggedIn = false;
    }

    public final void showText(String text)
    {
        showMessage(text);
    }
}
