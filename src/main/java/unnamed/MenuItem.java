/*
 * Plain data holder pairing an index with a label and key.
 */
package unnamed;

public final class MenuItem {
    public int index;
    public String label;
    public String key;
}
