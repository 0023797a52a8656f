package app.music;

/**
 * Implementations take a full path, not a bare extension.
 */
public interface ExtensionMatcher {

	/**
	 * Does file has supported music extension?
	 *
	 * @param filePath Path to file
	 * @return true when extension is supported.
	 */
	boolean hasSupportedExtension(String filePath);

}
