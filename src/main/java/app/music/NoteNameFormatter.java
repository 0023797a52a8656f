/*
 * Converts note names between symbol and plain spellings and supplies scale note lists for tracks.
 */
package app.music;

import app.model.Track;

public interface NoteNameFormatter {

	String toPlainNotation(String source);

	String toSymbolNotation(String source);

	String[] getScaleNotes(String scale, boolean longBrass);

	String[] getTrackNotes(Track track);

	String[] getNormalizedTrackNotes(Track track);

}
