/*
 * Describes a track by the base names its part files are built from, a scale type, an ordered part
 * list and an availability flag that outside code sets. A null quantized base name marks a track
 * as having no quantized files.
 */
package app.model;

import java.util.List;

/**
 * A track whose parts are stored as "<baseName>_<part>.mp3" files, for performance and, when it
 * has a quantized base name, for quantized playback.
 */
public class Track extends TrackNode {

	private final String performanceBaseName;
	private final String quantizedBaseName;
	private final String scaleType;
	private final List partNames;
	/**
	 * False until setAvailable is called; nothing in this class computes it.
	 */
	private boolean available;

	public Track(String performanceBaseName, String quantizedBaseName, String scaleType, List partNames) {
		this.performanceBaseName = performanceBaseName;
		this.quantizedBaseName = quantizedBaseName;
		this.scaleType = scaleType;
		this.partNames = partNames;
	}

	public String getPerformanceBaseName() {
		return performanceBaseName;
	}

	public String getQuantizedBaseName() {
		return quantizedBaseName;
	}

	public boolean hasQuantized() {
		return quantizedBaseName != null;
	}

	public String getScaleType() {
		return scaleType;
	}

	public List getPartNames() {
		return partNames;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
