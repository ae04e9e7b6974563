package unnamed;

import java.lang.reflect.InvocationTargetException;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Runs a test class inside MicroEmulator: the game is started from com.pub.STA with the JAD, as
 * the README's start command does, and each test runs on the class as the MIDlet's own class
 * loader loads it, so it sees the running game's classes and resources. Tests run in the order
 * they are written; no @Before or @After.
 */
public class InEmulator extends BlockJUnit4ClassRunner {
    /**
     * One emulator serves every test class in the JVM; it is started on first use and kept, so
     * game state carries over from one test to the next.
     */
    private static ClassLoader gameLoader;
    private static final String[] SHARED = {"org.microemu.MIDletBridge", "org.microemu.MIDletAccess", "org.microemu.DisplayAccess",
        "org.microemu.cldc.sms.Connection"};

    public InEmulator(Class testClass) throws InitializationError {
        super(testClass);
    }

    protected Object createTest() throws Exception {
        // The instance comes from the game's own loader rather than JUnit's, so the statics a test
        // touches are the running game's.
        return loader().loadClass(getTestClass().getName()).newInstance();
    }

    protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
        return new Statement() {
            public void evaluate() throws Throwable {
                try {
                    // The method is found again by name on the instance's class, because the
                    // FrameworkMethod holds the JUnit loader's copy; only methods without
                    // parameters can run.
                    test.getClass().getMethod(method.getName()).invoke(test);
                } catch (InvocationTargetException e) {
                    // The test's own failure is rethrown in place of the reflection wrapper, so
                    // assertions report as themselves.
                    throw e.getCause();
                }
            }
        };
    }

    /**
     * Synchronized, so two callers cannot start two emulators.
     */
    static synchronized ClassLoader loader() throws Exception {
        if (gameLoader == null) {
            Headless.main(new String[] {"--resizableDevice", "240", "320", "com.pub.STA", "--propertiesjad",
                    "src/main/resources/game.jad"});
            MIDlet midlet = null;
            // The loop stops at the first MIDlet seen, or after 200 tries of 50 ms, 10 s in all.
            for (int i = 0; i < 200 && (midlet = MIDletBridge.getCurrentMIDlet()) == null; i++) {
                Thread.sleep(50);
            }
            gameLoader = midlet.getClass().getClassLoader();
            // The tests reach the emulator itself, and the SMS stand-in it loads, as they are.
            for (int i = 0; i < SHARED.length; i++) {
                ((MIDletClassLoader) gameLoader).disableClassPreporcessing(SHARED[i]);
            }
        }
        return gameLoader;
    }
}
