package unnamed;

import java.util.Hashtable;

import com.pub.STA;

/**
 * Stand-in for the portal kit's session, the client side of the portal's server. It sends the
 * screen's requests through its Transport, which answers in-process, and lays each answer out on
 * the ListScreen. A page is a Hashtable[], one row per element, with the keys ListScreen reads:
 * "type" (one of Widget.TAG_NAMES), then value, href, cache, addField, size, style, color, space
 * for a text run, name, prompt, len, size, imp, lv for an input, or href, cache, addField, slot
 * for a soft key of the page (slot 1 the left key, 2 the right key); values are strings. An
 * answered page also keeps, in its first row under "entry", the PageEntry it answers, so a page
 * laid out again from the history becomes the current page again.
 */
public final class Session {
    /** 1 while a request waits for its answer. */
    public int pending;
    /** Set while an answer is laid out; the request can no longer be cancelled. */
    public boolean ready;
    public Transport transport;
    ListScreen screen;

    public Session(BaseScreen screen) {
        this.screen = (ListScreen) screen;
        transport = Transport.create(screen.app.account);
    }

    /** The row's value for key, or "" when it has none. */
    public static String getString(Hashtable row, String key) {
        String value = (String) row.get(key);
        return value == null ? "" : value;
    }

    public static int getInt(Hashtable row, String key, int defaultValue) {
        String value = (String) row.get(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /** Asks for the page of a request number: 10 zone home, 100 help, 101 sign-in. */
    public void sendRequest(int request) {
        PageEntry entry = new PageEntry();
        entry.href = String.valueOf(request);
        entry.inputNames = "";
        openPage(entry, null);
    }

    /** Asks for the page of entry, sending the values of items (null slots are left out). */
    public void openPage(PageEntry entry, InputItem[] items) {
        pending = 1;
        transport.send(this, entry, items);
    }

    /** The answer to entry: its page is laid out and becomes the current page. */
    void receive(PageEntry entry, Hashtable[] page) {
        ready = true;
        page[0].put("entry", entry);
        showPage(page);
        entry.isLoaded = true;
        // A sign-in the server accepted: the MIDlet keeps the account and this transport.
        if (transport.account != null && !transport.account.equals(screen.app.account)) {
            screen.app.account = transport.account;
            STA.attach(transport);
        }
        pending = 0;
        ready = false;
    }

    /** Lays page out on the screen, row by row, then records it in the history. */
    public void showPage(Hashtable[] page) {
        PageEntry entry = (PageEntry) page[0].get("entry");
        if (entry != null) {
            screen.currentPage = entry;
        }
        screen.reset();
        for (int i = 0; i < page.length; i++) {
            String type = getString(page[i], "type");
            if (type.equals(Widget.TAG_NAMES[0])) {
                screen.addText(page[i]);
            } else if (type.equals(Widget.TAG_NAMES[1])) {
                screen.addInput(page[i]);
            } else if (type.equals(Widget.TAG_NAMES[2])) {
                int slot = getInt(page[i], "slot", 0);
                screen.addKeyEntry(getString(page[i], "href"), getString(page[i], "cache"), getString(page[i], "addField"), slot);
                screen.keyTitles[slot] = getString(page[i], "href");
                if (slot == 1) {
                    screen.hasLeftKey = true;
                } else if (slot == 2) {
                    screen.hasRightKey = true;
                }
            } else if (type.equals(Widget.TAG_NAMES[4])) {
                screen.newLine();
            }
        }
        // Closes the last line, so contentHeight covers it.
        screen.newLine();
        if (screen.contentHeight > screen.viewHeight) {
            screen.showScrollBar = true;
            screen.thumbHeight = screen.barHeight * screen.viewHeight / screen.contentHeight;
        }
        screen.setHistory(page);
    }
}
