package app.music;

public abstract class TextNormalizer {
	public static String normalize(String s) {
		String result = null;

		return result;
	}
}
