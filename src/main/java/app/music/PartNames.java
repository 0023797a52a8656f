/*
 * Returns the track's own part list, so changes to the result change the track.
 */
package app.music;

import java.util.List;

import app.model.Track;

public abstract class PartNames {

	/**
	 * Names of the track's parts, in the order its files are listed.
	 */
	public static List namesOf(Track track) {
		return track.getPartNames();
	}
}
