/*
 * Reads two application properties from the MIDlet into the inherited address and message fields,
 * returning 0 on success or -1 if reading throws.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class NetConfigLoader extends SmsSender2 {
    public NetConfigLoader(SendListener canvas) {
        super(canvas);
    }

    @Override
    public final int loadConfig(MIDlet midlet) {
        try {
            address = midlet.getAppProperty("Gamd-NetU-SP");
            message = midlet.getAppProperty("Gamd-NetU-PCode");
            return 0;
        } catch (Exception ex) {
            return -1;
        }
    }
}
