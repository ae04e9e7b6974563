/*
 * Declares operations for passing flags, bytes, ints, lines and text, addressed by id or at x, y
 * positions, plus labels, titles, hints and a flush.
 */
package unnamed;

public interface MessageSink {

  void sendFlag(boolean first, int value);

  void sendByte(byte value);

  void sendText(int id, String text);

  void sendTextAt(int x, int y, String text);

  void showTextAt(int x, int y, String text);

  void showText(int id, String text);

  void sendLine(String line);

  void setLabel(int id, String text);

  void setTitle(int id, String text);

  void setHint(int id, String text);

  void sendStringInt(String text, int color);

  void showStringInt(String text, int color);

  void flush();

  void sendInt(int value);

}
