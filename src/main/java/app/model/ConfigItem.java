/*
 * Keeps a setting's key and int value and gives the value back as decimal text, so 5 reads back as
 * "5".
 */
package app.model;

/**
 * A setting stored under its key. Only the key and the value are read back, the value as a String.
 */
public class ConfigItem {

	private final String key;
	private final int value;

	public ConfigItem(String key, int value, int defaultValue, int minimum, int step, int defaultStep) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return String.valueOf(value);
	}
}
