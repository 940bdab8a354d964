package unnamed;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** Every test, in one MIDlet: the rules, the jobs, and exit last since it ends the MIDlet. */
@RunWith(Suite.class)
@Suite.SuiteClasses({CameraTest.class, CollisionTest.class, InputTest.class, NodeTest.class, PaletteTest.class,
        RecordTest.class, SequencerTest.class, SpriteSheetTest.class, TextLayoutTest.class, JobsTest.class,
        ExitTest.class})
public class AllTests {
}
