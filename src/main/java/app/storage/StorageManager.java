/*
 * A lazily created singleton whose tracks directory is read from AppConfig on every call, so
 * AppConfig.init must have run first.
 */
package app.storage;

import config.AppConfig;

/**
 * Where track files are kept: the directory downloads unpack into.
 */
public class StorageManager {

	private static StorageManager instance;

	public static StorageManager getInstance() {
		if (instance == null) {
			instance = new StorageManager();
		}

		return instance;
	}

	public String getTracksDirectory() {
		return AppConfig.getInstance().getDownloadDir();
	}
}
