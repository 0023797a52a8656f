/*
 * Combines metadata from a list of file paths into one TrackInfo.
 */
package app.music;

import java.util.List;

import app.model.TrackInfo;

public interface MetadataReader {

	TrackInfo readMetadata(List filePaths);
}
