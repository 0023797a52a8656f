package app.music;

import java.util.List;

import app.model.Track;
import app.model.TrackNode;

/**
 * In TrackListBuilder, processTrackGroup and processList refresh each track's available flag, and
 * hasUnavailableFiles runs processTrackGroup before it reads those flags.
 */
public interface TrackResolver {
	void processTrackGroup(TrackNode track);
	void markFilesAvailable(Track track);
	void processList(List tracks);

	/**
	 * true when playlist has tracks whose files are not available
	 *
	 * @param playList Playlist to check
	 * @return true when playlist has unavailable track files
	 */
	boolean hasUnavailableFiles(TrackNode playList);

	/**
	 * Names of files belonging to the track
	 *
	 * @param track Track of interest.
	 * @param type  track file type - performance or quantized
	 * @return List of file names
	 */
	List listFileNames(Track track, String type);

	/**
	 * Full paths for files belonging to the track
	 *
	 * @param track    Track of interest.
	 * @param fileType track file type - performance or quantized
	 * @param partName part to select, null means full file lists
	 * @return List of file names for given track
	 */
	List listFilePaths(Track track, String fileType, String partName);
}
