package unnamed;

import java.io.InputStream;

/**
 * Stand-in for the portal kit's connection to its server. There is no network: a Connection is
 * the in-process request a Transport has in flight, and closing it drops the answer. The statics
 * are what IdleConnectionCloser checks: the connection in use, the stream of an answer left open,
 * and the number of idle checks so far.
 */
public final class Connection {
    /** The connection of the request in flight, null when idle. */
    public static Object active;
    public static InputStream stream;
    public static int idleChecks;
    boolean closed;

    public void close() {
        closed = true;
        if (active == this) {
            active = null;
        }
    }
}
