package unnamed;

/**
 * A growing list of ints: values[0] to values[size - 1] are in use.
 */
public final class IntStack {
    public int size;
    /**
     * Starts with room for 30 values. clear keeps the array and its old contents.
     */
    public int[] values = new int[30];

    public void clear() {
        size = 0;
    }
}
