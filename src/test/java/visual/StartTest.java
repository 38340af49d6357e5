/*
 * Checks that starting the MIDlet reaches the splash with its images, high-score title and sound
 * setting already loaded.
 */
package visual;

import static org.junit.Assert.*;

import org.junit.Test;

import utils.ResourceManager;

public class StartTest {

	@Test
	public void startReachesTheSplashWithImagesAndSettingsLoaded() {
		Emulator.start();
		assertTrue(Emulator.current() instanceof LogoScreen);
		assertNotNull(ResourceManager.titleScores);
		assertEquals(4, ResourceManager.images.size());
		assertEquals(ResourceManager.SOUND_ON, ResourceManager.sound);
	}
}
