/*
 * Converts note names between the Unicode flat and sharp symbols and plain b/# letters, and
 * supplies the note lists for a track's scale. getTrackNotes picks the list from the track's scale
 * type and from whether its performance base name contains "brass". getNormalizedTrackNotes passes
 * that list through toPlainNotation.
 */
package app.music;

import app.model.Track;

public class MusicalNotation implements NoteNameFormatter {

	/**
	 * Rewrites the array in place; getTrackNotes builds a new array on every call, so no shared
	 * list is changed.
	 */
	private String[] normalizeAll(String[] source) {
		for (int i = 0; i < source.length; i++) {
			source[i] = toPlainNotation(source[i]);
		}

		return source;
	}

	private static NoteNameFormatter instance;
	public static NoteNameFormatter getInstance() {
		if (instance == null) {
			instance = new MusicalNotation();
		}

		return instance;
	}

	public MusicalNotation() {
	}


	@Override
	public String toPlainNotation(String flatOrSharpNotation) {
		String result = flatOrSharpNotation;

		if (result != null && !"".equalsIgnoreCase(result)) {
			// E.g. "C♯/D♭" becomes "C#-Db"; null and empty input are returned as is.
			result = result.replace('\u266d', 'b').replace('\u266f', '#');
			result = result.replace('/', '-');
		}

		return result;
	}

	@Override
	public String toSymbolNotation(String source) {
		String result = source;

		if (result != null && !"".equalsIgnoreCase(result)) {
			// Every lowercase b is replaced, e.g. "Bb-C#" becomes "B♭/C♯".
			result = result.replace('#', '\u266f').replace('b', '\u266d');
			result = result.replace('-', '/');
		}

		return result;
	}

	@Override
	public String[] getScaleNotes(String tuning, boolean longBrass) {
		String[] result;

		if (longBrass) {
			// Brass scale
			result = new String[] {"B\u266d", "E\u266d", "F"};
		} else {
			String flat = "\u266d", sharp = "\u266f";
			// Each non-brass list holds 12 names from C to B; "minor" spells accidentals as sharps
			// except B♭, and "none" gives both spellings.
			if ("minor".equalsIgnoreCase(tuning)) {
				result = new String[] {"C", "C" + sharp, "D",
						"D" + sharp, "E", "F",
						"F" + sharp, "G", "G" + sharp, "A",
						"B" + flat, "B"};
			} else if ("none".equalsIgnoreCase(tuning)) {
				result = new String[] {"C", "C" + sharp + "/D" + flat,
						"D", "D" + sharp + "/E" + flat,
						"E", "F", "F" + sharp + "/G" + flat,
						"G", "G" + sharp + "/A" + flat,
						"A", "A" + sharp + "/B" + flat, "B"};
			} else {
				// major and unknown tunings
				result = new String[] {"C", "D" + flat,
						"D", "E" + flat,
						"E", "F", "F" + sharp,
						"G", "A" + flat,
						"A", "B" + flat, "B"};
			}
		}

		return result;
	}

	@Override
	public String[] getTrackNotes(Track track) {
		if (track == null) {
			return getScale("major");
		} else {
			// The brass test is case-sensitive, so "Brass" in the base name does not match.
			return getScaleNotes(track.getScaleType(), (track.getPerformanceBaseName().indexOf("brass") > -1));
		}
	}

	@Override
	public String[] getNormalizedTrackNotes(Track track) {
		return normalizeAll(getTrackNotes(track));
	}

	public String[] getScale(String tuning) {
		return getScaleNotes(tuning, false);
	}

}
