package app.model;

/**
 * A setting stored under its key. Only the value is read back, as a String.
 */
public class ConfigItem {

	private final int value;

	public ConfigItem(String key, int value, int defaultValue, int minimum, int step, int defaultStep) {
		this.value = value;
	}

	public String getValue() {
		return String.valueOf(value);
	}
}
