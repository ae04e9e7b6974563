package unnamed;

import java.util.Hashtable;

/**
 * A page of the portal's history, kept as it came so it can be laid out again.
 */
public final class HistoryEntry {
    public Hashtable[] page;

    public HistoryEntry(Hashtable[] page) {
        // The array itself is kept, not a copy, so later changes to it show here.
        this.page = page;
    }
}
