/*
 * Lays out a page sent as Hashtable rows into a vertically scrolling list of text runs and input
 * fields, paints it with a scroll bar, an inline editor, a symbol picker and a pop-up menu, and
 * turns key presses into link selection, scrolling, editing, page requests and history moves.
 * addText and addInput place widgets left to right at cursorX, and newLine closes a line and
 * pushes its top Y onto the static lineTops stack. Each link or input appends a PageEntry, so
 * selectedIndex indexes entries while cursorIndex and focusedIndex index rows, and each widget's
 * linkIndex ties the two together. Scrolling moves firstVisibleLine and lastVisibleLine, derives
 * scrollOffset from lineTops and pushes it into the static Widget.scrollY that every widget draws
 * with. init must run before any layout because it creates the vectors, reset clears one page
 * before the next is built, and release empties and nulls them.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import com.pub.STA;

/**
 * BaseScreen supplies the screen geometry, defaultFont, rowHeight, state, soft-key actions,
 * showMenu, session and app used throughout; this class adds the list layout and navigation on
 * top.
 */
public final class ListScreen extends BaseScreen
{
    /**
     * Index into entries of the selected link or input, or -1 when the page has none; reset and
     * addEntry set it, and it is static, so it is shared by every instance.
     */
    public static int selectedIndex;
    /**
     * Index into rows of the first widget of the selected entry, as found by firstRowOfLink, or -1
     * when nothing is selected.
     */
    private int cursorIndex;
    /**
     * Highlighted position in menuLabels while the menu is open; the up and down keys wrap it
     * around the six labels.
     */
    private int menuIndex;
    private int barWidth;
    int barHeight;
    private int barX;
    private int barY;
    private int barInnerWidth;
    /**
     * Set to 0 in init and not changed in this class, so the drawn thumb uses whatever height is
     * stored here.
     */
    int thumbHeight;
    /**
     * Pixel distance the content is scrolled, always taken as the top Y of firstVisibleLine by
     * updateScrollOffset.
     */
    private int scrollOffset;
    /**
     * Top Y of the line being filled; newLine advances it by the line's height plus one, so after
     * layout it is the total content height.
     */
    int contentHeight;
    /**
     * Height of the tallest widget on the open line; newLine resets it to rowHeight - 2 as the
     * minimum for the next line.
     */
    int lineHeight;
    /**
     * Layout width: the screen width minus the scroll bar and a two-pixel gap, as set in init.
     */
    public int viewWidth;
    int viewHeight;
    /**
     * Number of lines closed so far; it also serves as the line number given to each new widget.
     */
    int lineCount;
    private int firstVisibleLine;
    private int lastVisibleLine;
    /**
     * X where the next widget is placed; each new line starts at 5, and addText reads 5 as meaning
     * the line is still empty.
     */
    public int cursorX;
    /**
     * Position in history of the page on screen; setState(1) sets it to -1, so the first recorded
     * page lands at 0.
     */
    private int historyIndex;
    boolean showScrollBar;
    /**
     * Remembers that the user switched an inline input into edit mode, so that moving onto another
     * input resumes editing and the -504 and -503 keys stop changing links.
     */
    private boolean keepEditing;
    /**
     * Index into rows of the InputItem that last received focus; it only counts as focused while
     * it equals cursorIndex (see hasFocus).
     */
    private int focusedIndex;
    public Vector rows;
    Vector entries;
    /**
     * Holds at most five HistoryEntry pages, with historyIndex as a cursor for the back and
     * forward moves.
     */
    private Vector history;
    public PageEntry currentPage;
    /**
     * Static stack of line top Y values, where values[n] is the top of line n; lineTop reads it
     * and newLine grows it.
     */
    public static IntStack lineTops;
    public static Image errorIcon;
    /**
     * Read by setHistory and the history moves to pick soft-key actions 10 and 11; reset clears
     * both flags.
     */
    boolean hasLeftKey;
    boolean hasRightKey;
    private PageEntry leftKeyPage;
    private PageEntry rightKeyPage;
    /**
     * Six menu rows in order; index 2 is the forward entry that drawContent greys out, and index 4
     * is relabelled by login state each time the menu opens.
     */
    private String[] menuLabels = {"1.专区首页", "2.刷    新", "3.前    进", "4.帮    助", "5.注销登录", "6.返回游戏"};
    private int borderColor = 1991325;
    private int backgroundColor = 731458;
    private int textColor = 8829158;
    private int highlightTextColor = 16777215;
    /**
     * Cached login state from when the menu last opened; menu item 4 uses it to choose between a
     * logout dialog and request 101.
     */
    private boolean loggedIn;

    /**
     * The vectors and geometry are not created here; init must run before any page is laid out or
     * drawn.
     */
    public ListScreen(STA app) {
        super(app);
        needRedraw = true;
    }

    /**
     * Paints in layers: the top frame, rows clipped to the view, the focused inline editor and its
     * symbol picker, the scroll bar and finally the menu, so each later layer covers the earlier
     * ones.
     */
    public final void drawContent(Graphics graphics) {
        graphics.setFont(defaultFont);
        drawFrame(graphics, 0, 0, screenWidth, topMargin);
        if (rows.size() > 0) {
            // Clipping to the band below topMargin keeps rows that are scrolled partly out of view
            // from drawing over the frame or the soft-key area.
            graphics.setClip(0, topMargin, screenWidth, viewHeight);
            for (int index = 0; index < rows.size(); index++) {
                ((Widget)rows.elementAt(index)).paint(graphics);
            }
            InputItem focused;
            // The inline editor is drawn only for a kind-0 input that is focused and in edit mode;
            // other kinds are edited through the system TextBox opened in handleKey.
            if (hasFocus() && (focused = (InputItem)rows.elementAt(focusedIndex)).editing && focused.kind == 0) {
                EditBuffer editor;
                if ((editor = focused.editor).pendingTicks > 0) {
                    editor.pendingTicks--;
                    if (editor.pendingTicks == 1) {
                        editor.commitPending();
                    }
                }

                // When the label fits, the editor sits just right of it at labelWidth + 3;
                // otherwise it is pinned near the field's right edge, inset by 6 and rightPadding.
                if (defaultFont.stringWidth(focused.label) < focused.width - 6 - InputItem.rightPadding) {
                    focused.editor.paint(graphics, focused.screenX + focused.labelWidth + 3, focused.screenY + 3, focused.width);
                } else {
                    focused.editor.paint(graphics, focused.screenX + focused.width - 6 - InputItem.rightPadding, focused.screenY + 3, focused.width);
                }

                // Symbol picker grid
                if (editor.pickerOpen) {
                    // Cells are square and sized to the larger of the font height and a wide
                    // glyph's width, each plus 2, so any symbol fits. For example, a height of 14
                    // and a glyph width of 12 give a cell of 16.
                    int cell = Math.max(graphics.getFont().getHeight() + 2, graphics.getFont().charWidth('国') + 2);
                    int boxWidth = editor.bounds.width;
                    // One cell's width is left as margin, and gridRows rounds up. For example,
                    // width 176 and cell 16 give 10 columns; 45 symbols give 5 rows, boxHeight = 6
                    // * 16 = 96 including the title row, and boxX = (176 - 160) / 2 = 8.
                    editor.columns = boxWidth / cell - 1;
                    editor.gridRows = (editor.chars.length + editor.columns - 1) / editor.columns;
                    int boxHeight = (editor.gridRows + 1) * cell;
                    int boxX = (boxWidth - editor.columns * cell) / 2;
                    // The box's bottom edge sits two cells above the bottom of the editor bounds.
                    int boxY = editor.bounds.height - boxHeight - (cell << 1);
                    graphics.setColor(4473924);
                    graphics.fillRect(boxX, boxY, editor.columns * cell, boxHeight);
                    graphics.setColor(8947848);
                    graphics.drawRect(boxX, boxY, editor.columns * cell, boxHeight);
                    graphics.setColor(11184810);
                    // The highlight sits at column cursorPos % columns and row cursorPos /
                    // columns, shifted down one cell for the title row. For example, cursorPos 23
                    // with 10 columns lands at column 3, row 2.
                    graphics.fillRect(boxX + editor.cursorPos % editor.columns * cell, boxY + cell + editor.cursorPos / editor.columns * cell, cell, cell);
                    if (boxY < 0) {
                        boxY = 0;
                    }

                    graphics.setColor(16777215);
                    graphics.drawString("选择符号：", boxX + 5, boxY + 1, Graphics.TOP | Graphics.LEFT);
                    // The grid starts one cell below the box top, leaving the first cell row for
                    // the title.
                    int gridTop = boxY + cell;
                    graphics.setColor(8947848);

                    int rowNo;
                    // Drawing gridRows + 1 horizontal lines and columns + 1 vertical lines closes
                    // every cell, including the outer border.
                    for(rowNo = 0; rowNo <= editor.gridRows; ++rowNo) {
                        graphics.drawLine(boxX, gridTop + rowNo * cell, boxX + cell * editor.columns, gridTop + rowNo * cell);
                    }

                    for(rowNo = 0; rowNo <= editor.columns; ++rowNo) {
                        graphics.drawLine(boxX + rowNo * cell, gridTop, boxX + rowNo * cell, gridTop + cell * editor.gridRows);
                    }

                    // rowNo is reused here as the vertical padding that centres the font height
                    // inside a cell.
                    rowNo = (cell - graphics.getFont().getHeight() + 1) / 2;
                    graphics.setColor(16777215);

                    for(int gridRow = 0; gridRow < editor.gridRows; ++gridRow) {
                        for(int gridColumn = 0; gridColumn < editor.columns; ++gridColumn) {
                            // The last row can be partly filled, so indices past chars.length are
                            // skipped.
                            if (gridRow * editor.columns + gridColumn < editor.chars.length) {
                                // Each glyph is centred horizontally on the middle of its cell.
                                graphics.drawChar(editor.chars[gridRow * editor.columns + gridColumn], boxX + gridColumn * cell + cell / 2, gridTop + gridRow * cell + rowNo, Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                    }
                }

                if (focused.editor.pendingTicks == 1) {
                    focused.setValue(focused.editor.text);
                }
            }

            // Restores the full-screen clip so the scroll bar and menu can draw outside the row
            // band.
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }

        if (graphics.getFont() != defaultFont) {
            graphics.setFont(defaultFont);
        }

        // The thumb offset maps scrollOffset over the scrollable range onto the free track, using
        // a scale of 10000 to keep integer precision. For example, offset 50, content 300, view
        // 200, bar 196 and thumb 0 give 50 * 10000 / 100 = 5000, then 5000 * 196 / 10000 = 98.
        if (showScrollBar) {
            graphics.setClip(barX, barY, barWidth, barHeight);
            int thumbOffset = scrollOffset * 10000 / (contentHeight - viewHeight) * (barHeight - thumbHeight) / 10000;
            graphics.setColor(464686);
            graphics.fillRect(barX, barY, barWidth, barHeight);
            graphics.setColor(1657987);
            graphics.drawRect(barX, barY, barWidth, barHeight);
            graphics.setColor(1587307);
            graphics.fillRect(barX + 2, barY + 1 + thumbOffset, barInnerWidth, thumbHeight);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }

        if (showMenu) {
            // The menu is one rowHeight per label plus 6 pixels, anchored bottom-left just above
            // bottomMargin.
            int menuHeight = rowHeight * (menuLabels.length) + 6;
            int top = screenHeight - bottomMargin - menuHeight;
            int labelWidth;
            // The width comes from the first label only, and every label is centred with that
            // width.
            int menuWidth = (labelWidth = defaultFont.stringWidth(menuLabels[0])) + 20;
            graphics.setColor(backgroundColor);
            graphics.fillRect(1, top, menuWidth, menuHeight);
            graphics.setColor(534079);
            graphics.drawRect(1, top, menuWidth - 1, menuHeight - 1);
            graphics.setColor(borderColor);
            graphics.drawRect(2, top + 1, menuWidth - 3, menuHeight - 3);
            graphics.setColor(1991325);
            graphics.drawRect(2, top + 1, menuWidth - 3, menuHeight - 3);

            for(int i = 0; i < menuLabels.length; ++i) {
                if (i == menuIndex) {
                    drawHighlight(graphics, 4, top + 2 + rowHeight * i, menuWidth - 7, rowHeight, highlightColor);
                    graphics.setColor(highlightTextColor);
                } else {
                    graphics.setColor(textColor);
                }

                // "Forward" is greyed out when there is no later history entry
                if (i == 2 && (historyIndex < history.size() - 1 ? 1 : 0) == 0) {
                    graphics.setColor(9803157);
                }

                // x = 1 + (menuWidth - labelWidth) / 2; with menuWidth = labelWidth + 20 this is
                // always 11.
                graphics.drawString(menuLabels[i], 1 + (menuWidth - labelWidth >> 1), top + 3 + rowHeight * i, Graphics.TOP | Graphics.LEFT);
            }

            return;
        }

    }

    /**
     * Shows a message by building a small page, made of blank rows followed by one text row, and
     * passing it to session.showPage, so the text is laid out like any other page; null text
     * becomes a placeholder.
     */
    public final void showMessage(String text) {
        if (text == null) {
            text = "无数据";
        }

        int offset = 8;
        int blankRows;
        int textWidth;
        // For text wider than the screen, the blank rows are half the visible rows minus half the
        // wrapped line count. For example, (208 - 20) / 18 = 10, halved to 5; a width of 400 on a
        // 176-wide screen gives 400 / 176 + 1 = 3, halved to 1, so 4 blank rows. The x offset
        // stays 8.
        if ((textWidth = defaultFont.stringWidth(text)) > screenWidth) {
            blankRows = (screenHeight - bottomMargin) / rowHeight >> 1;
            if ((blankRows -= (textWidth / screenWidth + 1) / 2) < 0) {
                blankRows = 0;
            }
        } else {
            blankRows = (screenHeight - bottomMargin) / rowHeight >> 1;
            // Short text is centred: offset = (screenWidth - textWidth - 10) / 2. For example,
            // (176 - 100 - 10) / 2 = 33, and addText reads it back as "space".
            offset = screenWidth - textWidth - 10 >> 1;
        }

        if (offset < 0) {
            offset = 0;
        }

        // The last slot holds the text row, and all earlier slots are blank rows of TAG_NAMES[4].
        Hashtable[] page = new Hashtable[blankRows + 1];

        for(int i = 0; i < blankRows; ++i) {
            page[i] = new Hashtable();
            page[i].put("type", Widget.TAG_NAMES[4]);
        }

        page[page.length - 1] = new Hashtable();
        page[page.length - 1].put("type", Widget.TAG_NAMES[0]);
        page[page.length - 1].put("value", text);
        page[page.length - 1].put("space", String.valueOf(offset));
        session.showPage(page);
    }

    /**
     * Splits keys on '&' and returns an array with one slot per name, in the same order, holding
     * the input row with that name or null. found counts matching rows, so the scan stops once it
     * equals the number of names; a later input with an already matched name replaces the earlier
     * one in its slot.
     */
    public final InputItem[] findItems(String keys) {
        String[] parts;
        InputItem[] items = new InputItem[(parts = TextUtil.split(keys, "&")).length];
        int found = 0;

        for(int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
            Widget row;
            // Type 1 marks an input row, which is why the cast to InputItem follows.
            if ((row = (Widget)rows.elementAt(rowIndex)).type == 1) {
                InputItem inputRow = (InputItem)row;

                for(int partIndex = 0; partIndex < parts.length; ++partIndex) {
                    if (inputRow.name.equals(parts[partIndex])) {
                        items[partIndex] = inputRow;
                        ++found;
                        break;
                    }
                }

                if (found == items.length) {
                    break;
                }
            }
        }

        return items;
    }

    /**
     * Appends a PageEntry whose position in entries is the linkIndex already given to the widgets
     * just created, because addTextRun and addInput pass entries.size() before this call. The
     * first entry of a page makes selectedIndex 0.
     */
    void addEntry(String href, String cache, String fields) {
        PageEntry entry;
        (entry = new PageEntry()).href = href;
        // An empty cache name leaves the entry without a cache name.
        if (cache.length() > 0) {
            entry.setCacheName(cache);
        }

        // A '&'-separated list of input names, resolved by findItems when the entry is opened.
        entry.inputNames = fields;
        entries.addElement(entry);
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

    }

    /**
     * Builds a PageEntry like addEntry but keeps it out of entries, so it can only be opened
     * through a soft key, never by selecting a row.
     */
    void addKeyEntry(String href, String cache, String fields, int slot) {
        PageEntry entry = new PageEntry();
        entry.href = href;
        if (cache.length() > 0) {
            entry.setCacheName(cache);
        }

        entry.inputNames = fields;
        // Slot 1 fills leftKeyPage (left action 10) and slot 2 fills rightKeyPage (right action
        // 11). Other slots are ignored.
        switch(slot) {
            case 1:
                leftKeyPage = entry;
                return;
            case 2:
                rightKeyPage = entry;
            default:
        }
    }

    /**
     * lastVisibleLine follows each item whose scrolled top is still above the bottom margin, so
     * after layout it is the last line that starts on screen.
     */
    void addItem(Widget item) {
        if (item.top + Widget.scrollY < screenHeight - bottomMargin) {
            lastVisibleLine = item.line;
        }

        rows.addElement(item);
    }

    /**
     * Reads name, prompt, len (default 20), size as a pixel width (default 0), imp and lv (default
     * 1) from the row.
     */
    public final void addInput(Hashtable row) {
        String name = Session.getString(row, "name");
        String prompt = Session.getString(row, "prompt");
        int maxLength = Session.getInt(row, "len", 20);
        int width = Session.getInt(row, "size", 0);
        int impValue = Session.getInt(row, "imp", 0);
        int constraints = TextField.ANY;
        // The imp code is mapped to MIDP TextField constraints: 1 NUMERIC, 2 PASSWORD, 3 DECIMAL,
        // 4 PHONENUMBER, 5 EMAILADDR, 6 URL, 7 UNEDITABLE. Any other value stays ANY.
        switch(impValue) {
            case 1:
                constraints = TextField.NUMERIC;
                break;
            case 2:
                constraints = TextField.PASSWORD;
                break;
            case 3:
                constraints = TextField.DECIMAL;
                break;
            case 4:
                constraints = TextField.PHONENUMBER;
                break;
            case 5:
                constraints = TextField.EMAILADDR;
                break;
            case 6:
                constraints = TextField.URL;
                break;
            case 7:
                constraints = TextField.UNEDITABLE;
        }

        int level = Session.getInt(row, "lv", 1);
        InputItem input = new InputItem(lineCount, rows.size(), entries.size(), constraints, maxLength, level, app);
        // A field that would overflow the remaining width starts a new line first, so cursorX is 5
        // when it is placed.
        if (cursorX + width > viewWidth) {
            newLine();
        }

        input.setBounds(cursorX, contentHeight, width, rowHeight);
        input.title = prompt;
        input.name = name;
        cursorX += width;
        if (input.height > lineHeight) {
            lineHeight = input.height;
        }

        addItem(input);
        // Every input gets an empty entry so that it is selectable like a link and keeps the entry
        // indices in step with the rows.
        addEntry("", "", "");
        // When this input is the page's first entry, addEntry has just set selectedIndex to 0, so
        // the cursor and focus start on this row.
        if (entries.size() == 1) {
            cursorIndex = firstRowOfLink(selectedIndex);
            focusedIndex = cursorIndex;
        }

    }

    /**
     * Lays out one text row: it picks a font from the size and style codes, places the text at
     * cursorX, wraps it when it does not fit, and adds one entry when the row has an href.
     */
    public final void addText(Hashtable row) {
        String value = Session.getString(row, "value");
        String href = Session.getString(row, "href");
        boolean linked = false;
        if (href.length() > 0) {
            linked = true;
        }

        int remaining = viewWidth - cursorX;
        int sizeValue = Session.getInt(row, "size", -1);
        int styleValue = Session.getInt(row, "style", -1);
        Font font;
        // The default font is used only when both codes are absent; if either is given, the other
        // falls back to plain style or small size.
        if (sizeValue < 0 && styleValue < 0) {
            font = defaultFont;
        } else {
            int fontStyle;
            switch(styleValue) {
                case 1:
                    fontStyle = Font.STYLE_BOLD;
                    break;
                case 2:
                    fontStyle = Font.STYLE_ITALIC;
                    break;
                case 3:
                    fontStyle = Font.STYLE_BOLD | Font.STYLE_ITALIC;
                    break;
                case 4:
                    fontStyle = Font.STYLE_UNDERLINED;
                    break;
                case 5:
                    fontStyle = Font.STYLE_BOLD | Font.STYLE_UNDERLINED;
                    break;
                case 6:
                    fontStyle = Font.STYLE_ITALIC | Font.STYLE_UNDERLINED;
                    break;
                case 7:
                    fontStyle = Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED;
                    break;
                default:
                    fontStyle = Font.STYLE_PLAIN;
            }

            int fontSize;
            switch(sizeValue) {
                case 1:
                    fontSize = Font.SIZE_LARGE;
                    break;
                case 2:
                    fontSize = Font.SIZE_MEDIUM;
                    break;
                default:
                    fontSize = Font.SIZE_SMALL;
            }

            font = Font.getFont(Font.FACE_SYSTEM, fontStyle, fontSize);
        }

        int colorValue = Session.getInt(row, "color", -16777216);
        int textWidth = font.stringWidth(value);
        int spaceValue = Session.getInt(row, "space", 0);
        // Overflowing text first fills the rest of a line that already has content, and the
        // remainder is wrapped to viewWidth - 5. When the line is still empty (cursorX == 5), the
        // whole text is wrapped, and newLine still runs before the first piece.
        if (textWidth > remaining) {
            if (cursorX != 5) {
                String head = TextUtil.clipToWidth(value, remaining, font);
                addTextRun(head, linked, colorValue, font.getStyle(), font.getSize(), spaceValue);
                value = value.substring(head.length(), value.length());
            }

            String[] wrapped = TextUtil.wrapToWidth(value, font, viewWidth - 5);

            for(int lineIndex = 0; lineIndex < wrapped.length; ++lineIndex) {
                newLine();
                addTextRun(wrapped[lineIndex], linked, colorValue, font.getStyle(), font.getSize(), spaceValue);
            }
        } else {
            addTextRun(value, linked, colorValue, font.getStyle(), font.getSize(), spaceValue);
        }

        // All runs of one row share the same linkIndex, because entries.size() does not change
        // until this single entry is added.
        if (linked) {
            addEntry(href, Session.getString(row, "cache"), Session.getString(row, "addField"));
        }

    }

    /**
     * Places one run at cursorX + space and measures it with the font rebuilt from style and size;
     * cursorX advances by the text width only, not by space, and the line height grows to fit.
     */
    private void addTextRun(String text, boolean linked, int color, int style, int size, int space) {
        TextItem textItem;
        (textItem = new TextItem(text, lineCount, rows.size(), linked, entries.size())).setPosition(cursorX + space, contentHeight);
        textItem.textColor = color;
        textItem.style = style;
        textItem.size = size;
        Font font = Font.getFont(Font.FACE_SYSTEM, textItem.style, textItem.size);
        textItem.width = font.stringWidth(textItem.text);
        textItem.height = font.getHeight();
        cursorX += textItem.width;
        if (lineHeight < textItem.height) {
            lineHeight = textItem.height;
        }

        addItem(textItem);
    }

    /**
     * Closes the open line: x returns to 5, the line's top is recorded, and contentHeight moves
     * past it.
     */
    public final void newLine() {
        cursorX = 5;
        IntStack stack = ListScreen.lineTops;
        int oldValues[];
        // The stack is full when size reaches values.length; it then grows by 30 slots, keeping
        // the old values.
        if (stack.size > stack.values.length - 1) {
            oldValues = new int[stack.values.length];
            System.arraycopy(stack.values, 0, oldValues, 0, oldValues.length);
            stack.values = null;
            stack.values = new int[oldValues.length + 30];
            System.arraycopy(oldValues, 0, stack.values, 0, oldValues.length);
        }

        // This records the top Y of the line being closed, so values[n] is the top of line n. The
        // line still open has no entry yet, and lineTop returns 0 for it.
        stack.values[stack.size] = contentHeight;
        stack.size++;
        // One pixel separates lines. For example, a line at top 0 with height 16 puts the next
        // line at 17.
        contentHeight += lineHeight + 1;
        lineHeight = rowHeight - 2;
        ++lineCount;
    }

    /**
     * Records a shown page in a bounded history with a cursor, then sets soft keys from the page's
     * own key entries and the history position.
     */
    public final void setHistory(Hashtable[] page) {
        if (state == 1) {
            // A page is recorded only while browsing (state 1), only when it has rows, and
            // only when currentPage.isLoaded is false.
            if (page != null && page.length > 0 && !currentPage.isLoaded) {
                HistoryEntry entry = new HistoryEntry(page);
                int size = history.size();
                // Showing a page after going back drops every later entry first. For example, size
                // 4 with historyIndex 1 removes indices 3 and 2, leaving 2.
                if (historyIndex != size - 1) {
                    --size;
                    while(size > historyIndex) {
                        history.removeElementAt(size);
                        --size;
                    }
                }

                // Once five entries are stored, the oldest is dropped and historyIndex stays at 4,
                // which is again the newest entry.
                if (history.size() < 5) {
                    ++historyIndex;
                    history.addElement(entry);
                } else {
                    history.removeElementAt(0);
                    history.addElement(entry);
                }
            }

            // The left key is 10 (open leftKeyPage) when the page has its own left key, otherwise 5
            // (menu). The right key is 11 (open rightKeyPage) when the page has its own right key,
            // otherwise 9 (back) when there is earlier history, otherwise 4 (exit).
            setSoftKeys((byte)(hasLeftKey ? 10 : 5), (byte)(hasRightKey ? 11 : (hasHistory() ? 9 : 4)));
        }
    }

    /**
     * True when there is an earlier page to go back to, which turns the right key into the back
     * action 9.
     */
    private boolean hasHistory() {
        if (this.historyIndex > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the layout for a new page; history and currentPage are kept. scrollOffset becomes 0,
     * so Widget.scrollY returns to originY.
     */
    public final void reset() {
        cursorX = 5;
        contentHeight = 0;
        scrollOffset = 0;
        Widget.scrollY = Widget.originY - scrollOffset;
        lineCount = 0;
        focusedIndex = -1;
        cursorIndex = -1;
        selectedIndex = -1;
        firstVisibleLine = 0;
        lastVisibleLine = 0;
        showScrollBar = false;
        hasLeftKey = false;
        hasRightKey = false;
        lineHeight = 0;
        rows.removeAllElements();
        entries.removeAllElements();
        lineTops.clear();
    }

    /**
     * State 0 shows the login-required message with soft keys 6 and 4, which handleKey treats as
     * login and exit. State 1 sets keys 5 and 4, restarts history at -1 and clears focus and
     * editing; it then falls through to the empty default.
     */
    public final void setState(int newState) {
        state = newState;
        needRedraw = true;
        switch(newState) {
            case 0:
                showMessage("包月游戏运行时,必须登录,请先登录!");
                setSoftKeys((byte)6, (byte)4);
                return;
            case 1:
                setSoftKeys((byte)5, (byte)4);
                historyIndex = -1;
                keepEditing = false;
                showScrollBar = false;
                focusedIndex = -1;
                cursorIndex = -1;
            default:
        }
    }

    /**
     * The placeholder page goes up before the request is sent, so the screen shows progress while
     * the session works.
     */
    public final void showConnecting(int request) {
        showMessage("正在连接中...请稍后!");
        session.sendRequest(request);
    }

    // Line of the next selectable row in the given direction (odd: downwards, even: upwards);
    // 5 gives the line of the selected row.
    private int findTargetLine(int direction) {
        // Odd directions scan forward: 1 returns the first later selectable link on a line below
        // the selected one, 3 the next link even on the same line, and 5 the selected line. Even
        // directions mirror 1 and 3 backwards. The result is -1 when no row qualifies.
        int selectedLine = 0;
        if (direction % 2 == 1) {
            for(int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
                Widget row;
                if ((row = (Widget)rows.elementAt(rowIndex)).linkIndex == selectedIndex) {
                    selectedLine = row.line;
                    if (direction == 5) {
                        return selectedLine;
                    }
                }

                if (row.linkIndex > selectedIndex && row.selectable) {
                    if (direction == 1 && row.line > selectedLine) {
                        return row.line;
                    }
                    if (direction == 3) {
                        return row.line;
                    }
                }
            }

            return -1;
        } else {
            for(int rowIndex = rows.size() - 1; rowIndex >= 0; --rowIndex) {
                Widget row;
                if ((row = (Widget)rows.elementAt(rowIndex)).linkIndex == selectedIndex) {
                    selectedLine = row.line;
                }

                // When the first selectable link on the line below is still the selected one,
                // selectedLine moves down a line, so for direction 0 a link sharing the first line
                // of a wrapped selected link counts as being above it.
                if (linkOnLine(selectedLine + 1, 0) == selectedIndex) {
                    ++selectedLine;
                }

                if (row.linkIndex < selectedIndex && row.selectable) {
                    if (direction == 0 && row.line < selectedLine) {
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

    /**
     * Rows are in layout order, so this returns the first widget of the link, or -1 when no row
     * carries that index.
     */
    private int firstRowOfLink(int linkIndex) {
        for(int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
            if (((Widget)rows.elementAt(rowIndex)).linkIndex == linkIndex) {
                return rowIndex;
            }
        }

        return -1;
    }

    // Y position of a line; a non-zero skip flag moves on to the following line first.
    private int lineTop(int line, int skip) {
        // Lines outside 0..size-1 give 0; with a non-zero skip on the last closed line, the step
        // lands on the open line and also gives 0.
        while(line >= 0 && line < ListScreen.lineTops.size) {
            if (skip == 0) {
                return ListScreen.lineTops.values[line];
            }

            skip = 0;
            ++line;
        }

        return 0;
    }

    /**
     * Returns the link index of the first selectable row on the line, in row order, or -1 when the
     * line has none.
     */
    private int linkOnLine(int line, int unused) {
        int found = -1;

        for(int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
            Widget row;
            if ((row = (Widget)rows.elementAt(rowIndex)).selectable && row.line == line) {
                found = row.linkIndex;
                break;
            }
        }

        return found;
    }

    /**
     * Handles the up keys: direction 0 jumps to the first link on the target line, and direction 2
     * steps back one entry. It then scrolls one line up when needed and reapplies focus; any
     * inline edit is switched off first.
     */
    private void scrollUp(int direction) {
        if (hasFocus()) {
            ((InputItem)rows.elementAt(focusedIndex)).editing = false;
        }

        int targetLine = findTargetLine(direction);
        int selectedLine = findTargetLine(5);
        if (targetLine != -1) {
            if (direction == 0) {
                selectedIndex = linkOnLine(targetLine, 0);
                cursorIndex = firstRowOfLink(selectedIndex);
            } else if (direction == 2 && targetLine >= firstVisibleLine && selectedIndex > 0) {
                --selectedIndex;
                cursorIndex = firstRowOfLink(selectedIndex);
            }
        }

        // Middle line of the view, biased one down. For example, first 2 and last 10 give 2 + 4 +
        // 1 = 7.
        int visibleMid = firstVisibleLine + (lastVisibleLine - firstVisibleLine) / 2 + 1;
        if (firstVisibleLine > 0) {
            int shouldScroll = 0;
            if (targetLine == -1) {
                shouldScroll = 1;
            } else if (direction == 0 && selectedLine <= visibleMid) {
                shouldScroll = 1;
            } else if (((selectedLine > targetLine ? 1 : 0) & (selectedLine <= visibleMid ? 1 : 0)) != 0) {
                shouldScroll = 1;
            } else if (direction == 3 && lineTop(targetLine, 1) < scrollOffset) {
                shouldScroll = 1;
            }

            if (shouldScroll != 0) {
                --firstVisibleLine;
                --lastVisibleLine;
                // Both line indices change together, so the view keeps the same number of lines
                // while scrollOffset follows the new first line.
                updateScrollOffset();
            }
        }

        updateSelection();
    }

    /**
     * Mirrors scrollUp for the down keys: direction 1 jumps to the first link on a lower line, and
     * direction 3 steps to the next entry, but only when the target line is already visible.
     * Otherwise only the view scrolls, and a later press selects the target.
     */
    private void scrollDown(int direction) {
        if (hasFocus()) {
            ((InputItem)rows.elementAt(focusedIndex)).editing = false;
        }

        int targetLine = findTargetLine(direction);
        int selectedLine = findTargetLine(5);
        if (targetLine != -1) {
            if (direction == 1 && targetLine <= lastVisibleLine) {
                selectedIndex = linkOnLine(targetLine, 0);
                cursorIndex = firstRowOfLink(selectedIndex);
            } else if (direction == 3 && targetLine <= lastVisibleLine && selectedIndex < entries.size()) {
                ++selectedIndex;
                cursorIndex = firstRowOfLink(selectedIndex);
            }
        }

        int visibleMid = firstVisibleLine + (lastVisibleLine - firstVisibleLine) / 2 + 1;
        // Scrolling down is allowed while the content below the offset still fills the view. For
        // example, content 400 with offset 220 and view 180 gives 180 >= 180, so it can still
        // scroll.
        if (contentHeight - scrollOffset >= viewHeight) {
            int shouldScroll = 0;
            if (targetLine == -1) {
                shouldScroll = 1;
            } else if (direction == 1 && selectedLine >= visibleMid) {
                shouldScroll = 1;
            } else if (direction == 3 && selectedLine < targetLine && selectedLine >= visibleMid) {
                shouldScroll = 1;
            } else if (lineTop(targetLine, 0) > scrollOffset + viewHeight) {
                shouldScroll = 1;
            }

            if (shouldScroll != 0) {
                ++firstVisibleLine;
                // lastVisibleLine never passes lineCount.
                if (lastVisibleLine < lineCount) {
                    ++lastVisibleLine;
                }

                updateScrollOffset();
            }
        }

        updateSelection();
    }

    private void updateScrollOffset() {
        // The view top follows the top Y of firstVisibleLine. Widget.scrollY is static and shared
        // by every widget.
        scrollOffset = lineTop(firstVisibleLine, 0);
        Widget.scrollY = Widget.originY - scrollOffset;
    }

    /**
     * Moving onto an input gives it focus and resumes editing when keepEditing is set; moving onto
     * any other row clears keepEditing. focusedIndex is left as it was, and hasFocus ignores it
     * once it differs from cursorIndex.
     */
    private void updateSelection() {
        if (cursorIndex != -1) {
            Widget row;
            if ((row = (Widget)rows.elementAt(cursorIndex)).type == 1) {
                focusedIndex = cursorIndex;
                if (keepEditing) {
                    ((InputItem)row).editing = true;
                    return;
                }
            } else {
                keepEditing = false;
            }
        }

    }

    /**
     * Focus counts only while the cursor sits on the focused input.
     */
    private boolean hasFocus() {
        if (focusedIndex >= 0 && focusedIndex == cursorIndex) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dispatches a key by state and then by keyCode: -507 acts on rightAction, -506 on leftAction,
     * -505 confirms, and -504 to -501 move the selection. The label l1 lets inner switches leave
     * the whole dispatch at once.
     */
    protected final void handleKey() {
        l1: switch(state) {
            case 0: {
                switch(keyCode) {
                    // Before login the right key can only ask to exit, through dialog type 1.
                    case -507:
                        if (rightAction == 4) {
                            showDialog("您确定要退出吗?", 1);
                        }
                        break;
                    case -506:
                        // Login sends app.loginRequest and then enters browsing state, which sets
                        // soft keys 5 and 4 and restarts history.
                        if (leftAction == 6) {
                            showConnecting(app.loginRequest);
                            setState(1);
                            return;
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            case 1: {
                // While the menu is open, every key goes to the menu and nothing reaches the list.
                if (showMenu) {
                    switch(keyCode) {
                        case -507:
                            showMenu = false;
                            // Cancelling restores savedLeftAction and savedRightAction in place of
                            // the 6 and 9 that opening the menu set.
                            setSoftKeys(savedLeftAction, savedRightAction);
                            return;
                        case -506:
                        case -505:
                            showMenu = false;
                            switch(menuIndex) {
                                // Items in order: request 10, reload currentPage with no inputs,
                                // step forward in history, request 100, log out or request 101,
                                // and leave for app.mainScreen.
                                case 0:
                                    setSoftKeys(savedLeftAction, savedRightAction);
                                    session.sendRequest(10);
                                    return;
                                case 1:
                                    setSoftKeys(savedLeftAction, savedRightAction);
                                    session.openPage(currentPage, null);
                                    return;
                                case 2:
                                    if (historyIndex < history.size() - 1) {
                                        ++historyIndex;
                                        HistoryEntry entry = (HistoryEntry)history.elementAt(historyIndex);
                                        session.showPage(entry.page);
                                        setSoftKeys((byte)(hasLeftKey ? 10 : 5), (byte)(hasRightKey ? 11 : (hasHistory() ? 9 : 4)));
                                        return;
                                    }
                                    return;
                                case 3:
                                    setSoftKeys(savedLeftAction, savedRightAction);
                                    session.sendRequest(100);
                                    return;
                                case 4:
                                    setSoftKeys(savedLeftAction, savedRightAction);
                                    if (loggedIn) {
                                        showDialog("你确定要注销当前的号码吗?", 1);
                                        confirmLogout = true;
                                        return;
                                    }
                                    session.sendRequest(101);
                                    return;
                                case 5:
                                    // The page data and transport are released before the display
                                    // switches to the main screen.
                                    release();
                                    app.display.setCurrent(app.mainScreen);
                                    break;
                                default:
                                    break;
                            }
                            return;
                        case -502:
                            // Both moves wrap. For example, down from 5 gives 0, and up from 0
                            // gives (0 + 5) % 6 = 5.
                            menuIndex = (menuIndex + 1) % menuLabels.length;
                            break;
                        case -501:
                            menuIndex = (menuIndex + menuLabels.length - 1) % menuLabels.length;
                            return;
                        default:
                            break;
                    }
                    return;
                }

                switch(keyCode) {
                    case -507: {
                        // While a request is pending (pending == 1) and the session is not ready,
                        // the right key aborts it by closing the socket; once ready, the key does
                        // nothing.
                        if (session.pending == 1) {
                            if (!session.ready) {
                                session.transport.socket.close();
                                session.pending = 0;
                                return;
                            }
                        } else {
                            switch(rightAction) {
                                case 4:
                                    showDialog("您确定要退出吗?", 1);
                                    return;
                                case 9:
                                    // Back moves the cursor one entry earlier, re-shows that page,
                                    // and recomputes the soft keys the same way setHistory does.
                                    if (historyIndex > 0 && historyIndex < history.size()) {
                                        --historyIndex;
                                        HistoryEntry entry = (HistoryEntry)history.elementAt(historyIndex);
                                        session.showPage(entry.page);
                                        setSoftKeys((byte)(hasLeftKey ? 10 : 5), (byte)(hasRightKey ? 11 : (hasHistory() ? 9 : 4)));
                                        return;
                                    }
                                    break;
                                case 11:
                                    // The right-key page is opened with the inputs named in its
                                    // inputNames, and the saved soft keys are restored.
                                    session.openPage(rightKeyPage, findItems(rightKeyPage.inputNames));
                                    setSoftKeys(savedLeftAction, savedRightAction);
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
                                    // Menu item 4 is relabelled to match the current login state
                                    // each time the menu opens, and loggedIn caches that state for
                                    // the choice later.
                                    if (app.account != null && app.isLoggedIn()) {
                                        loggedIn = true;
                                        menuLabels[4] = "5.注销登录";
                                    } else {
                                        loggedIn = false;
                                        menuLabels[4] = "5.QQ登录";
                                    }

                                    // While the menu is open, the left key confirms (6) and the
                                    // right key cancels (9).
                                    setSoftKeys((byte)6, (byte)9);
                                    return;
                                case 10:
                                    session.openPage(leftKeyPage, findItems(leftKeyPage.inputNames));
                                    setSoftKeys(savedLeftAction, savedRightAction);
                                    break;
                                default:
                                    break;
                            }
                        }
                        return;
                    }
                    default:
                        // With an input focused, the key first goes to its inline editor and then
                        // is checked below for fire or movement.
                        if (hasFocus()) {
                            InputItem item = (InputItem)rows.elementAt(focusedIndex);
                            if (item.kind == 0 && item.editing) {
                                EditBuffer editor = item.editor;
                                // Mode 2 passes keys straight to the editor; in mode 0 the editor
                                // also handles '*' and the symbol picker.
                                int digitMode = editor.mode == 2 ? 1 : 0;
                                int multiTapMode = editor.mode == 0 ? 1 : 0;
                                if (digitMode != 0) {
                                    editor.handleKey(keyCode, gameAction);
                                } else if (multiTapMode != 0) {
                                    // '*' toggles the symbol picker
                                    if (keyCode == KEY_STAR) {
                                        // Opening the picker commits any pending multi-tap
                                        // character and stops its countdown; a field already at
                                        // maxLength cannot open it.
                                        if (!editor.pickerOpen) {
                                            editor.commitPending();
                                            editor.pendingTicks = 0;
                                            if (editor.text.length() < editor.maxLength) {
                                                editor.pickerOpen = !editor.pickerOpen;
                                            }
                                        } else {
                                            editor.pickerOpen = !editor.pickerOpen;
                                        }
                                    } else if (editor.pickerOpen) {
                                        // LEFT and RIGHT wrap around the whole symbol list.
                                        switch (gameAction) {
                                            // Moving up from the top row wraps to the same column
                                            // in the last row that has it. For example, 45
                                            // symbols, 10 columns and cursorPos 3 give column 3,
                                            // and 3 < 45 % 10 = 5, so 43; column 7 gives 3 * 10 +
                                            // 7 = 37.
                                            case UP:
                                                editor.cursorPos -= editor.columns;
                                                if (editor.cursorPos < 0) {
                                                    int column = (editor.cursorPos + editor.columns) % editor.columns;
                                                    if (column < editor.chars.length % editor.columns) {
                                                        editor.cursorPos = editor.chars.length / editor.columns * editor.columns + column;
                                                    } else {
                                                        editor.cursorPos = (editor.chars.length / editor.columns - 1) * editor.columns + column;
                                                    }
                                                }
                                                break;
                                            case LEFT:
                                                --editor.cursorPos;
                                                if (editor.cursorPos < 0) {
                                                    editor.cursorPos = editor.chars.length - 1;
                                                }
                                                break;
                                            case RIGHT:
                                                ++editor.cursorPos;
                                                if (editor.cursorPos >= editor.chars.length) {
                                                    editor.cursorPos = 0;
                                                }
                                                break;
                                            case DOWN:
                                                // Moving past the end wraps to the same column in
                                                // the first row. For example, 43 + 10 = 53 >= 45
                                                // gives 53 % 10 = 3.
                                                editor.cursorPos += editor.columns;
                                                if (editor.cursorPos >= editor.chars.length) {
                                                    editor.cursorPos %= editor.columns;
                                                }
                                                break;
                                            // Confirming appends the highlighted symbol to the
                                            // editor text and closes the picker.
                                            case FIRE: {
                                                String groupKey = editor.groupKey;
                                                if (editor.pickerOpen) {
                                                    if (groupKey == editor.groupKey) {
                                                        editor.pickerOpen = false;
                                                        char picked = editor.chars[editor.cursorPos];
                                                        editor.text = editor.text + picked;
                                                    } else if (groupKey == editor.altKey) {
                                                        editor.pickerOpen = false;
                                                    }
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    } else {
                                        editor.handleKey(keyCode, gameAction);
                                    }
                                }

                                // The item's value is synced to the editor text after every key,
                                // so it always reflects the latest edit.
                                item.setValue(item.editor.text);
                            }

                            switch(keyCode) {
                                case -505:
                                    // FIRE on a kind-0 input toggles inline editing. keepEditing
                                    // remembers the choice so that moving to another input keeps
                                    // edit mode.
                                    if (item.kind == 0) {
                                        item.editing = !item.editing;
                                        keepEditing = item.editing;
                                        return;
                                    }
                                    // Other input kinds are edited in a system TextBox, created
                                    // once and reused; its size, constraints and title come from
                                    // the focused input, it starts empty, and commandAction writes
                                    // the result back.
                                    if (textBox == null) {
                                        textBox = new TextBox("请输入", "", 16, TextField.ANY);
                                        okCommand = new Command("确定", Command.OK, 1);
                                        cancelCommand = new Command("返回", Command.BACK, 1);
                                    }
                                    InputItem input = (InputItem)rows.elementAt(focusedIndex);
                                    textBox.setMaxSize(input.maxSize);
                                    textBox.setConstraints(input.constraints);
                                    textBox.setTitle(input.title);
                                    textBox.setString("");
                                    textBox.addCommand(okCommand);
                                    textBox.addCommand(cancelCommand);
                                    textBox.setCommandListener(this);
                                    app.display.setCurrent(textBox);
                                    break;
                                case -504:
                                    // Link navigation with these keys is blocked while an input is
                                    // in edit mode. When isPickerOpen() is true, the key is
                                    // consumed without moving.
                                    if (!item.isPickerOpen() && !keepEditing) {
                                        scrollDown(3);
                                        return;
                                    }
                                    // break l1 leaves the whole dispatch, so the key is consumed
                                    // without moving.
                                    break l1;
                                case -503:
                                    if (!item.isPickerOpen() && !keepEditing) {
                                        scrollUp(2);
                                        return;
                                    }
                                    break l1;
                                // Unlike -504 and -503, these keys still move while keepEditing is
                                // set and are blocked only by an open picker.
                                case -502:
                                    if (!item.isPickerOpen()) {
                                        scrollDown(1);
                                        return;
                                    }
                                    break l1;
                                case -501:
                                    if (!item.isPickerOpen()) {
                                        scrollUp(0);
                                        return;
                                    }
                                    break l1;
                                default:
                                    break;
                            }
                            return;
                        }

                        // Without focus on an input, the keys only open links or move the
                        // selection.
                        switch(keyCode) {
                            case -505:
                                // Opens the selected entry with the inputs named in its
                                // inputNames; for an input row, the entry's href is empty.
                                if (entries.size() > 0) {
                                    // FIRE on a link opens its entry and passes the inputs named
                                    // in its inputNames.
                                    PageEntry pageEntry = (PageEntry)entries.elementAt(selectedIndex);
                                    InputItem[] items = findItems(pageEntry.inputNames);
                                    session.openPage(pageEntry, items);
                                }
                                break;
                            case -504:
                                scrollDown(3);
                                return;
                            case -503:
                                scrollUp(2);
                                return;
                            case -502:
                                scrollDown(1);
                                return;
                            case -501:
                                scrollUp(0);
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

    /**
     * OK writes the TextBox text into the focused input, and both OK and back return the display
     * to this list.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            ((InputItem)rows.elementAt(focusedIndex)).setValue(textBox.getString());
        }

        app.display.setCurrent(this);
    }

    /**
     * Frees the base screen's resources, then empties the page collections and sets them to null.
     * After this, any layout or drawing on this instance needs new vectors.
     */
    public final void release() {
        super.releaseResources();
        // A new transport for app.account is handed to STA before the session's own transport is
        // closed at the end.
        STA.attach(Transport.create(app.account));
        ListScreen.errorIcon = null;
        rows.removeAllElements();
        entries.removeAllElements();
        lineTops.clear();
        rows = null;
        entries = null;
        lineTops = null;
        history.removeAllElements();
        history = null;
        currentPage = null;
        leftKeyPage = null;
        rightKeyPage = null;
        session.transport.close();
    }

    /**
     * Runs its setup only once, guarded by initialized: it creates the vectors and the lineTops
     * stack and fixes the scroll bar and view geometry. For example, with screenWidth 176, barX =
     * 176 - 5 - 1 = 170 and viewWidth = 176 - 5 - 2 = 169.
     */
    public final void init() {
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
        lineTops = new IntStack();
        barWidth = 5;
        barX = screenWidth - barWidth - 1;
        barY = topMargin + 1;
        barHeight = screenHeight - topMargin - bottomMargin - 2;
        barInnerWidth = barWidth - 2;
        thumbHeight = 0;
        viewWidth = screenWidth - barWidth - 2;
        viewHeight = screenHeight - topMargin - bottomMargin;
        // Content starts two pixels below the top frame; updateScrollOffset subtracts scrollOffset
        // from this value.
        Widget.originY = topMargin + 2;
        try {
            // If the image fails to load, errorIcon stays null and init still completes.
            errorIcon = Image.createImage("/com/tencent/mbox/error.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        super.initialized = true;
        loggedIn = false;
    }

    /**
     * Delegates to showMessage, so null text also gets the placeholder.
     */
    public final void showText(String text)
    {
        showMessage(text);
    }
}
