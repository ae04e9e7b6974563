/*
 * Contract for loading MIDlet configuration, saving key-value strings and logging coded events.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public interface ConfigListener {
    int loadConfig(MIDlet midlet);

    void saveValue(String key, String value);

    void logEvent(int code, String tag, String text);
}
