/*
 * Returns the tune-shift default resource id and ignores the given track.
 */
package app.music;

import app.model.Track;

public abstract class ProfileDefaults {

	public static int defaultValue(Track track) {
		return R.integer.tune_shift_default;
	}
}
