package unnamed;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Runs a test class inside the MIDlet started in MicroEmulator in this JVM. The emulator's class
 * loader, which serves the game its jar resources, also loads the test class, so the test sees
 * the running game's own classes.
 */
public class InMidlet extends BlockJUnit4ClassRunner {

    private static MIDletClassLoader loader;

    public InMidlet(Class<?> test) throws InitializationError {
        super(load(test));
    }

    private static synchronized Class<?> load(Class<?> test) throws InitializationError {
        try {
            if (loader == null) {
                System.setProperty("java.awt.headless", "true");
                Headless.main(new String[] {"--rms", "memory", "mk3.MK3Midlet"});
                long end = System.currentTimeMillis() + 20000;
                while (MIDletBridge.getCurrentMIDlet() == null && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
                loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
                loader.addClassURL(test.getName());
                // JUnit's annotations stay the runner's own, so it finds the test methods, and
                // the tests see the emulator's own MIDletBridge.
                Class<?>[] shared = {MIDletBridge.class, org.junit.Test.class, org.junit.Before.class, org.junit.After.class,
                        org.junit.FixMethodOrder.class, org.junit.runners.MethodSorters.class, org.junit.runner.RunWith.class};
                for (Class<?> c : shared) {
                    loader.disableClassPreporcessing(c);
                }
            }
            return loader.loadClass(test.getName());
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }
}
