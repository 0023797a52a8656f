package app.music;

import java.util.List;

import app.model.ConfigItem;

/**
 * Items are ConfigItem instances held in a raw List.
 */
public interface ConfigRepository {


	/**
	 * Save config item value
	 *
	 * @param item Setting item of interest
	 */
	void saveConfig(ConfigItem item);

	/**
	 * List of configuration item instances
	 *
	 * @return configuration items
	 */
	List getItems();

}
