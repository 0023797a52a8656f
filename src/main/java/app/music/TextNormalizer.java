/*
 * Converts text to Unicode NFC composed form and passes null through unchanged.
 */
package app.music;

import java.text.Normalizer;

public abstract class TextNormalizer {
	public static String normalize(String s) {
		String result = null;
		if (s != null) {
			result = Normalizer.normalize(s, Normalizer.Form.NFC);
		}

		return result;
	}
}
