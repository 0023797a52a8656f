/*
 * A mutable holder filled through setters; each field stays null, or 0 for size, until set, and no
 * value is checked.
 */
package app.model;

/**
 * What is known of a track file: where it is, its size and its tags.
 */
public class TrackInfo {

	private String path;
	private String fileName;
	/**
	 * Counted in bytes: a three-byte file reads back as 3 in the metadata test.
	 */
	private int size;
	private String title;
	private String artist;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}
}
