package visual;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * One MIDlet serves the whole run, so the order matters: the splash is used before the main
 * menu drops its images, and Quit ends the MIDlet last.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({StartTest.class, LogoScreenTest.class, HighScoresTest.class,
		core.GameAlgoritmsTest.class, core.FieldTest.class, MainMenuTest.class, InfoTest.class,
		SettingsTest.class, GameFieldTest.class, QuitTest.class
})
public class AllTests {
}
