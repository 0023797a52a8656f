/*
 * Keeps the settings list built from the ConfigItemFactory defaults at construction, and writes
 * single values to a private SharedPreferences file.
 */
package app.music;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import app.model.ConfigItem;

/**
 * Preference based storage of settings
 */
public class PreferenceConfigStore implements ConfigRepository {

	private List items;

	private Context context;

	public PreferenceConfigStore(Context context) {
		this.context = context;
		loadItems();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveConfig(ConfigItem item) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"org.ixvatec.singingpracticepartner.HANDS_PREFERENCE", Context.MODE_PRIVATE
		).edit();
		// commit writes synchronously and its result is not checked; the items list is not touched
		// here.
		editor.putString(item.getKey(), item.getValue()).commit();
	}

	private void loadItems() {
		items = ConfigItemFactory.createDefaults(context.getResources());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List getItems() {
		return items;
	}
}
