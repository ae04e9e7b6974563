/*
 * Closes the shared Connection stream and sets it to null, but only when no connection is active
 * and fewer than three idle checks have been counted.
 */
package unnamed;

import java.io.IOException;
import java.util.TimerTask;

/** Background task that closes an idle {@link Connection} stream. */
public final class IdleConnectionCloser extends TimerTask {

  @Override
  @SuppressWarnings("CatchAndPrintStackTrace")
  public void run() {
    if (Connection.active == null && Connection.stream != null && Connection.idleChecks < 3) {
      try {
        Connection.stream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      Connection.stream = null;
    }
  }
}
