/*
 * Checks three helpers: the profile default for null is the tune shift resource id, toInt rounds
 * halves up, and text normalization joins e and a combining acute into one é while passing null
 * through.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.math.DoubleUtils;

import org.junit.Test;

public class HelpersTest {

	@Test
	public void profileDefaultIsTheTuneShiftResource() {
		assertEquals(R.integer.tune_shift_default, ProfileDefaults.defaultValue(null));
	}

	@Test
	public void toIntRoundsToTheNearest() {
		assertEquals(3, DoubleUtils.toInt(2.5));
		assertEquals(2, DoubleUtils.toInt(2.49));
		assertEquals(-3, DoubleUtils.toInt(-2.6));
	}

	@Test
	public void normalizeComposesCharacters() {
		assertEquals("\u00e9", TextNormalizer.normalize("e\u0301"));
		assertNull(TextNormalizer.normalize(null));
	}
}
