package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the portal kit's transport and the portal's server behind it. There is no server
 * and no network address: each request is answered in-process with the page it asks for, built
 * here, and handed to the Session on the display's event thread (Display.callSerially), after the
 * key press that asked for it, as an answer from the network would come. Pages: 10 the zone home,
 * 100 help (with a left soft key of its own to the page "News"), 101 sign-in (an account input
 * and a link that signs in), "signin" (sign-in accepted, then the zone home); any other address
 * is a link's page showing the inputs sent with it.
 */
public final class Transport implements Runnable {
    /** The connection of the request in flight. */
    public Connection socket;
    /** The signed-in account, null until a sign-in is accepted. */
    public String account;
    private Session session;
    private PageEntry entry;
    private InputItem[] items;

    public static Transport create(String account) {
        Transport transport = new Transport();
        transport.account = account;
        return transport;
    }

    void send(Session session, PageEntry entry, InputItem[] items) {
        this.session = session;
        this.entry = entry;
        this.items = items;
        socket = new Connection();
        Connection.active = socket;
        session.screen.app.display.callSerially(this);
    }

    /** Answers the request in flight, unless its connection was closed. */
    public void run() {
        if (socket.closed) {
            return;
        }
        Connection.active = null;
        session.receive(entry, answer(entry.href));
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }

    private Hashtable[] answer(String address) {
        Vector page = new Vector();
        if (address.equals("101")) {
            text(page, "Sign in", "", "");
            row(page, 4);
            text(page, "Account ", "", "");
            input(page, "account", "Account", "1", "1");
            row(page, 4);
            text(page, "Sign in", "signin", "account");
        } else if (address.equals("100")) {
            text(page, "Help", "", "");
            row(page, 4);
            text(page, "Home", "10", "");
            key(page, "News", "1");
        } else if (address.equals("10") || address.equals("signin")) {
            if (address.equals("signin")) {
                String value = valueOf("account");
                account = value != null ? value : "";
            }
            text(page, "Home", "", "");
            row(page, 4);
            if (account != null) {
                text(page, "Account " + account, "", "");
                row(page, 4);
            }
            text(page, "Page 1", "page1", "");
            row(page, 4);
            text(page, "Page 2", "page2", "");
            row(page, 4);
            text(page, "Name ", "", "");
            input(page, "name", "Name", "0", "1");
            row(page, 4);
            text(page, "Note ", "", "");
            input(page, "note", "Note", "0", "2");
            row(page, 4);
            text(page, "Send", "send", "name&note");
            row(page, 4);
            text(page, "Help", "100", "");
        } else {
            text(page, address, "", "");
            row(page, 4);
            for (int i = 0; items != null && i < items.length; i++) {
                if (items[i] != null) {
                    text(page, items[i].name + " = " + items[i].value, "", "");
                    row(page, 4);
                }
            }
            text(page, "More", address + "/more", "");
            row(page, 4);
            text(page, "Home", "10", "");
        }

        Hashtable[] rows = new Hashtable[page.size()];
        page.copyInto(rows);
        return rows;
    }

    /** The value sent for the input called name, or null when none was sent. */
    private String valueOf(String name) {
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null && items[i].name.equals(name)) {
                return items[i].value;
            }
        }
        return null;
    }

    private static Hashtable row(Vector page, int tag) {
        Hashtable row = new Hashtable();
        row.put("type", Widget.TAG_NAMES[tag]);
        page.addElement(row);
        return row;
    }

    /** A text run; with an address it is a link, sending the inputs named in fields. */
    private static void text(Vector page, String value, String address, String fields) {
        Hashtable row = row(page, 0);
        row.put("value", value);
        row.put("href", address);
        row.put("addField", fields);
    }

    /** A soft key of the page opening address; slot 1 is the left key, 2 the right key. */
    private static void key(Vector page, String address, String slot) {
        Hashtable row = row(page, 2);
        row.put("href", address);
        row.put("slot", slot);
    }

    /** An input 120 px wide; imp 1 is numeric, lv 1 is edited in place, 2 in a TextBox. */
    private static void input(Vector page, String name, String prompt, String imp, String level) {
        Hashtable row = row(page, 1);
        row.put("name", name);
        row.put("prompt", prompt);
        row.put("size", "120");
        row.put("imp", imp);
        row.put("lv", level);
    }
}
