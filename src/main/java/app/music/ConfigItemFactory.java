package app.music;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import app.model.ConfigItem;

public abstract class ConfigItemFactory {

	/**
	 * Prepare list of settings with default values
	 *
	 * @param resources Resources instance
	 * @return List of settings
	 */
	public static List createDefaults(Resources resources) {
		// The list holds a single item. Apart from the key, which is resolved to a string, the
		// arguments are resource ids rather than resolved values.
		List result = new ArrayList();

		result.add(new ConfigItem(resources.getString(R.string.configKeyNumberOfLowerPlayingKeys),
				R.integer.number_of_lower_playing_keys_default,
				R.integer.number_of_lower_playing_keys_default,
				R.integer.number_of_lower_playing_keys_default,
				R.integer.number_of_lower_playing_keys_step,
				R.integer.number_of_lower_playing_keys_step));
		return result;
	}

}
