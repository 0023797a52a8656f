/*
 * Decides whether a path names a supported music file. It takes the text after the last dot and
 * compares it, ignoring case, with the extensions listed in the app resources.
 */
package app.music;

import android.content.Context;
import android.content.res.Resources;

public class MusicFileChecker implements ExtensionMatcher {

	private String[] supportedExtensions;
	private String[] formatNames;

	private String[] excludedExtensions;

	/**
	 * Default constructor
	 *
	 * @param context Context
	 */
	public MusicFileChecker(Context context) {
		Resources resources = context.getResources();
		formatNames = resources.getStringArray(R.array.strings_available_audio_formats);
		supportedExtensions = resources.getStringArray(R.array.strings_supported_file_extensions);
		excludedExtensions = resources.getStringArray(R.array.strings_excluded_file_extensions);
	}

	/**
	 * split drops trailing empty parts, so "track." yields "track"; a dot in a folder name gives
	 * e.g. "v1/song" for "dir.v1/song", which matches nothing.
	 */
	private String extensionOf(String filePath) {
		String extension = "";
		if (filePath.contains(".")) {
			String[] parts = filePath.split("\\.");
			extension = parts[parts.length - 1];
		}

		return extension;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasSupportedExtension(String filePath) {
		boolean result = false;
		String fileExtension = extensionOf(filePath);

		for (String ext : supportedExtensions) {
			if (ext.equalsIgnoreCase(fileExtension)) {
				result = true;
				break;
			}
		}

		return result;
	}
}
