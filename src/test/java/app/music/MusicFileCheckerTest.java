/*
 * Checks MusicFileChecker through its ExtensionMatcher type: an uppercase .MP3 path matches, while
 * a .mid path and one with no extension do not. Robolectric supplies the Context it is built with.
 */
package app.music;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicFileCheckerTest {

	@Test
	public void matchesSupportedExtensionsIgnoringCase() {
		ExtensionMatcher checker = new MusicFileChecker(RuntimeEnvironment.getApplication());

		assertTrue(checker.hasSupportedExtension("/music/Song.MP3"));
		assertFalse(checker.hasSupportedExtension("/music/Song.mid"));
		assertFalse(checker.hasSupportedExtension("/music/Song"));
	}
}
