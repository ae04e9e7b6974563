package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ListPainter {
   public final void drawList(TextList source, int x, int y, int width, int height, int align, int options) {
      source.width = width;
      source.height = height;
      this.drawListDetailed(source, x, y, align, false, 5, false, false, 1, (TextStyle)null, 0, 1);
   }

   /**
    * Draws the rows of source from (x, y) inside a box source.height pixels tall. scrollMode
    * picks the scrolling: 0 draws rows up to topIndex + visibleItems without shifting them, 1
    * scrolls by pixels through scrollY under a clip, 2 scrolls one row at a time from topIndex and
    * 3 one page at a time. The up/down keys are read at the end, so each call also applies one
    * scroll step.
    */
   public final void drawListDetailed(TextList source, int x, int y, int anchor, boolean extendedFont, int lineGap, boolean alignTop, boolean colorTags, int scrollMode, TextStyle scrollBar, int textColor, int textStyle) {
      int rowPitch = TextUtil.rowPitch(extendedFont, lineGap);
      // Adding lineGap lets the last row's trailing gap fall outside the box. Example: height 110,
      // lineGap 5 and a row pitch of 21 fit 115 / 21 = 5 rows.
      int itemH = source.height + lineGap;
      int visibleItems = itemH / rowPitch;
      int vertOffset = 0;
      if (!alignTop) {
         // Centres the rows with half the spare height; in the example above (110 - 105) >> 1 = 2.
         vertOffset = source.height - rowPitch * visibleItems >> 1;
      }

      int rowOffset = vertOffset;
      if (scrollMode == 1) {
         // Pixel scrolling can leave rows half inside the box, so drawing is clipped to it. The
         // matching popClip runs before any of the returns below.
         TextUtil.pushClip(MainCanvas.screenGraphics, 0, y + vertOffset, MainCanvas.screenWidth, source.height - 2 * vertOffset);
      }

      // Colour state restarts at opaque black on every call, so colour tags from the previous
      // frame do not carry over.
      source.color = -16777216;
      MainCanvas.screenGraphics.setColor(source.color);

      for(int i = 0; i < source.lineCount(); ++i) {
         int stringX = 0;
         if (source.tagPrefix != null) {
            boolean visible = false;
            if (scrollMode == 0) {
               if (i < source.topIndex + visibleItems) {
                  visible = true;
               }
            } else if (scrollMode == 1) {
               // A row is kept while its top lies above the box's bottom edge and the bottom of
               // its text (rowPitch - lineGap below its top) lies below the list top.
               if (y + vertOffset + source.scrollY + rowPitch * i < y + source.height - vertOffset && source.scrollY + rowPitch * i + rowPitch - lineGap > 0) {
                  visible = true;
                  rowOffset = vertOffset + source.scrollY;
               }
            } else if (scrollMode == 2) {
               if (i >= source.topIndex && i < source.topIndex + visibleItems) {
                  visible = true;
                  rowOffset = vertOffset - rowPitch * source.topIndex;
               }
            } else if (scrollMode == 3 && i >= source.topIndex && i < source.topIndex + visibleItems) {
               visible = true;
               rowOffset = vertOffset - rowPitch * source.topIndex;
            }

            if (visible) {
               String line = source.line(i);
               int lineW = TextUtil.textWidth(line, source.tagPrefix, source.paletteTags, extendedFont, colorTags);
               // The shift is applied here, so segments are drawn with TOP|LEFT.
               stringX = anchor == (Graphics.TOP | Graphics.HCENTER) ? -(lineW >> 1) : (anchor == (Graphics.TOP | Graphics.RIGHT) ? -lineW : 0);
            }

            int length = source.line(i).length();
            int tagLength = TextUtil.tagLength(source.tagPrefix, source.paletteTags);
            int from = 0;
            int pos = 0;

            // Splits the row at each colour tag (tagPrefix) and draws the pieces side by side. This
            // walk also runs for rows that are not drawn, so a colour set on an off-screen row
            // still applies to later rows. An empty row draws nothing.
            while(pos < length) {
               pos = source.line(i).indexOf(source.tagPrefix, from);
               if (pos == -1) {
                  pos = length;
               }

               if (visible) {
                  TextUtil.drawStyledText(source.line(i).substring(from, pos), x + stringX, y + rowOffset + rowPitch * i, Graphics.TOP | Graphics.LEFT, false, textColor, textColor, textStyle);
               }

               if (pos < length) {
                  if (visible) {
                     stringX += TextUtil.stringWidth(source.line(i).substring(from, pos), extendedFont);
                  }

                  // Skips the tag itself; its text is never drawn.
                  from = pos + tagLength;
                  if (colorTags) {
                     // a tag switches to its color, or back to the previous color when it repeats the current one
                     String tag = source.line(i).substring(pos, from);
                     int tagColor = TextUtil.parseColor(tag, source.tagPrefix, source.paletteTags);
                     if (source.color == tagColor) {
                        source.color = source.prevColor;
                     } else {
                        source.prevColor = source.color;
                        source.color = tagColor;
                     }

                     MainCanvas.screenGraphics.setColor(source.color);
                  }
               }
            }
         } else {
            if (scrollMode == 0) {
               if (i >= source.topIndex + visibleItems) {
                  continue;
               }
            } else if (scrollMode == 1) {
               if (y + vertOffset + source.scrollY + rowPitch * i >= y + source.height - vertOffset || source.scrollY + rowPitch * i + rowPitch - lineGap <= 0) {
                  continue;
               }

               rowOffset = vertOffset + source.scrollY;
            } else if (scrollMode == 2) {
               if (i < source.topIndex || i >= source.topIndex + visibleItems) {
                  continue;
               }

               rowOffset = vertOffset - rowPitch * source.topIndex;
            } else if (scrollMode == 3) {
               if (i < source.topIndex || i >= source.topIndex + visibleItems) {
                  continue;
               }

               rowOffset = vertOffset - rowPitch * source.topIndex;
            }

            String line = source.line(i);
            int lineW = TextUtil.textWidth(line, source.tagPrefix, source.paletteTags, extendedFont, colorTags);
            stringX = anchor == (Graphics.TOP | Graphics.HCENTER) ? -(lineW >> 1) : (anchor == (Graphics.TOP | Graphics.RIGHT) ? -lineW : 0);
            TextUtil.drawStyledText(source.line(i), x + stringX, y + rowOffset + rowPitch * i, Graphics.TOP | Graphics.LEFT, false, textColor, textColor, textStyle);
         }
      }

      if (scrollMode == 1) {
         TextUtil.popClip(MainCanvas.screenGraphics);
      }

      // The scroll bar and the keys only apply when the rows overflow the box; mode 0 never
      // scrolls.
      if (source.lineCount() > visibleItems && scrollMode != 0) {
         if (scrollBar == null) {
            if (scrollMode == 1) {
               int barOffset = 0;
               if (anchor == (Graphics.TOP | Graphics.HCENTER)) {
                  barOffset = -(source.width >> 1);
               } else if (anchor == (Graphics.TOP | Graphics.RIGHT)) {
                  barOffset = -source.width;
               }

               barOffset += source.width;
               // The bar sits 5 px right of the list's right edge. With width 100 and a centred
               // list, -50 + 100 puts it at x + 55. In pixel mode it is sized in pixels, with a
               // content height of lineCount * rowPitch.
               TextUtil.drawScrollBar(x + barOffset + 5, y + vertOffset, source.barWidth, source.height - 2 * vertOffset, Math.abs(source.scrollY), source.height - 2 * vertOffset, source.lineCount() * rowPitch, source.barColor);
            } else if (scrollMode == 2) {
               int barOffset = 0;
               if (anchor == (Graphics.TOP | Graphics.HCENTER)) {
                  barOffset = -(source.width >> 1);
               } else if (anchor == (Graphics.TOP | Graphics.RIGHT)) {
                  barOffset = -source.width;
               }

               barOffset += source.width;
               TextUtil.drawScrollBar(x + barOffset + 5, y + vertOffset, source.barWidth, source.height - 2 * vertOffset, source.topIndex, visibleItems, source.lineCount(), source.barColor);
            } else if (scrollMode == 3) {
               int barOffset = 0;
               if (anchor == (Graphics.TOP | Graphics.HCENTER)) {
                  barOffset = -(source.width >> 1);
               } else if (anchor == (Graphics.TOP | Graphics.RIGHT)) {
                  barOffset = -source.width;
               }

               barOffset += source.width;
               // The total is rounded up to whole pages: 11 rows at 5 per page give (2 + 1) * 5 =
               // 15.
               TextUtil.drawScrollBar(x + barOffset + 5, y + vertOffset, source.barWidth, source.height - 2 * vertOffset, source.topIndex, visibleItems, (source.lineCount() / visibleItems + (source.lineCount() % visibleItems > 0 ? 1 : 0)) * visibleItems, source.barColor);
            }
         } else if (scrollMode == 1) {
            Math.abs(source.scrollY);
         }

         if (MainCanvas.isPressed(2048) || MainCanvas.isPressed(256)) {
            if (scrollMode == 1) {
               source.scrollPixels(-5);
               // scrollY runs from 0 down to viewport minus content height. With a 106 px viewport
               // and 11 rows of 21 px, the floor is 106 - 231 = -125.
               if (source.scrollY < source.height - 2 * vertOffset - source.lineCount() * rowPitch) {
                  source.scrollY = source.height - 2 * vertOffset - source.lineCount() * rowPitch;
                  return;
               }
            } else if (scrollMode == 2) {
               source.scrollItems(1);
               if (source.topIndex + visibleItems >= source.lineCount()) {
                  // Keeps the last page full instead of scrolling past it.
                  source.topIndex = source.lineCount() - visibleItems;
                  return;
               }
            } else if (scrollMode == 3) {
               source.scrollItems(visibleItems);
               if (source.topIndex >= source.lineCount()) {
                  // Undoes a page step that would start past the last row.
                  source.scrollItems(-visibleItems);
               }
            }
         } else if (MainCanvas.isPressed(1024) || MainCanvas.isPressed(4)) {
            if (scrollMode == 1) {
               source.scrollPixels(5);
               if (source.scrollY > 0) {
                  source.scrollY = 0;
                  return;
               }
            } else if (scrollMode == 2) {
               source.scrollItems(-1);
               if (source.topIndex < 0) {
                  source.topIndex = 0;
                  return;
               }
            } else if (scrollMode == 3) {
               source.scrollItems(-visibleItems);
               if (source.topIndex < 0) {
                  source.topIndex = 0;
               }
            }
         }
      }

   }
}
