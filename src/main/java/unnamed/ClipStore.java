package unnamed;

/**
 * Clip tables are indexed by group (22 groups) and then by entry. They are filled from the names
 * in the "clips" resource.
 */
public final class ClipStore {

 // 文本与资源引用
  private static short[] groupSizes;
  private static String[][] clipNames;


  public static Resource[][] clips;
  public static byte[][] loaded;
  private static int foundGroup;
  private static int foundIndex;
  public static Resource textClip = null;
  public static short[][] textData;

  public static void loadClipNames() {
    try {
		Resource entry;
      int group, idx, nameLen, offset;
      byte[] buf;

      // 分配顶层数组
      groupSizes = new short[22];
      clipNames = new String[22][];
      clips = new Resource[22][];
      loaded = new byte[22][];

      entry = Resource.load("clips", 0);
      buf = entry.getBytes();

      // 解析每个 group
      for (group = 0; group < 22; group++) {
        // getOffset(group) gives the offset of the group's record. The record holds a 2-byte count,
        // then for each name a 2-byte length followed by that many UTF-8 bytes.
        offset = entry.getOffset(group);
        groupSizes[group] = MainCanvas.readShort(buf, offset);
        offset += 2;

        // 分配 group 级别子数组
        clipNames[group] = new String[groupSizes[group]];
        clips[group] = new Resource[groupSizes[group]];
        loaded[group] = new byte[groupSizes[group]];

        // 读取每条 UTF 剪辑名称
        for (idx = 0; idx < groupSizes[group]; idx++) {
          nameLen = MainCanvas.readShort(buf, offset);
          offset += 2;
          byte[] namebuf = new byte[nameLen];
          System.arraycopy(buf, offset, namebuf, 0, nameLen);
          // Names are lowercased, so matching in loadClip ignores case.
          clipNames[group][idx] = new String(namebuf, "UTF-8").toLowerCase();
          offset += nameLen;
          loaded[group][idx] = 0;
        }
      }
    } catch (Exception ignored) { 
    }
  }

  public static void loadClip(int group, int idx) {
    // already loaded?
    if (isLoaded(group, idx)) return;
    boolean foundPrev = false;
    if (idx != -1) {
      // If a clip with the same name is already loaded in any group, it is shared. Both slots then
      // hold the same Resource instead of loading it twice.
      for (int k = 0; k < clipNames.length && !foundPrev; k++) {
        for (int m = 0; m < clipNames[k].length; m++) {
          if (clipNames[group][idx].equals(clipNames[k][m]) && isLoaded(k, m)) {
            foundGroup = k;
            foundIndex = m;
            foundPrev = true;
            break;
          }
        }
      }
    }
    if (foundPrev) {
      loaded[group][idx] = 1;
      clips[group][idx] = clips[foundGroup][foundIndex];
    } else if (idx != -1) {
      // 标记已加载并创建资源
      loaded[group][idx] = 1;
      clips[group][idx] = Resource.load(clipNames[group][idx], -1);
    }
  }

  public static boolean isLoaded(int group, int idx) {
    if (idx == -1) return false;
    return loaded[group][idx] == 1;
  }

  public static Resource getClip(int group, int idx) {
    return clips[group][idx];
  }

  public static void loadText() {
    try {
      int count;
      short len;
      textClip = Resource.load("text", 0);
      // Entry 0 is skipped, and textData[i] comes from entry i + 1. Each entry is a 2-byte length
      // followed by that many shorts.
      count = textClip.getMaxIndex() - 1;
      textData = new short[count][];
      int offset;
      
      for (int i = 0; i < count; i++) {
        offset = textClip.getOffset(i + 1);
        len = MainCanvas.readShort(textClip.getBytes(), offset);
        offset += 2;
        textData[i] = new short[len];
        for (int j = 0; j < len; j++) {
          textData[i][j] = MainCanvas.readShort(textClip.getBytes(), offset);
          offset += 2;
        }
      }
    } catch (Exception ignored) {
    }
  }
}
