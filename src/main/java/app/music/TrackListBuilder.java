package app.music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.Track;
import app.model.TrackFolder;
import app.model.TrackNode;
import app.storage.StorageManager;

public class TrackListBuilder implements TrackResolver {

	/**
	 * Builds "<baseName>_<part>.mp3" for each part, in order. With baseName "song", parts soprano
	 * and alto, and partName "ALTO", the result is only "song_alto.mp3". A partName that matches
	 * no part yields all the names.
	 */
	private List buildFileNames(Track track, String baseName, String partName) {
		List result = new ArrayList();
		List partNames = PartNames.namesOf(track);

		for (String s : (List<String>)partNames) {
			String fileName = String.format("%s_%s.mp3", baseName, s);
			// A matching part returns only its own file
			if (partName != null && s.equalsIgnoreCase(partName)) {
				List single = new ArrayList();
				single.add(fileName);
				return single;
			}
			result.add(fileName);
		}

		return result;
	}

	/**
	 * Full paths of the track files in the storage directory
	 * @param track Track of interest.
	 * @param baseName Part of filename before part name
	 * @param partName Part to select, or null for all parts
	 * @return List of full paths to track files
	 */
	private List buildFullPaths(Track track, String baseName, String partName) {
		List result = buildFileNames(track, baseName, partName);

		// Each name is replaced at the same index, so order and size stay as built.
		for (int i = 0; i < result.size(); i++) {
			String name = (String)result.get(i);
			result.remove(i);
			result.add(i, String.format("%s/%s", StorageManager.getInstance().getTracksDirectory(), name));
		}

		return result;
	}

	/**
	 * Update the available flag of the track based on file availability.
	 *
	 * @param track Track of interest
	 */
	@Override
	public void markFilesAvailable(Track track) {
		// A track is available only when every performance file exists as a regular file and, if
		// hasQuantized(), every quantized file does too. A track with no parts counts as
		// available.
		List fileNames = listTrackFiles(track, "performance");
		boolean allFilesExist = true;
		
		for (String s : (List<String>)fileNames) {
			File file = new File(s);
			if (allFilesExist && (!file.exists() || !file.isFile())) {
				allFilesExist = false;
				break;
			}
		}

		// If all local (performance) files exists, check if there are quantized
		// file name too
		if (allFilesExist && track.hasQuantized()) {
			fileNames = listTrackFiles(track, "quantized");
			for (String s : (List<String>)fileNames) {
				File file = new File(s);
				if (!allFilesExist) {
					break;
				}
				if (allFilesExist && (!file.exists() || !file.isFile())) {
					allFilesExist = false;
				}
			}
		}

		track.setAvailable(allFilesExist);
	}

	/**
	 * Update the available flag of tracks in the list, descending into folders.
	 * @param tracks track list
	 */
	@Override
	public void processList(List tracks) {
		for (TrackNode o : (List<TrackNode>)tracks) {
			// Exact class checks, so subclasses of Track or TrackFolder are skipped.
			if (o.getClass() == Track.class) {
				markFilesAvailable((Track)o);
			} else if (o.getClass() == TrackFolder.class) {
				processList(o.getChildren());
			}
		}
	}

	/**
	 * Refreshes availability first, then checks only direct children, which must all be Track.
	 */
	@Override
	public boolean hasUnavailableFiles(TrackNode trackGroup) {
		boolean result = false;
		
		processTrackGroup(trackGroup);
		List trackList = trackGroup.getChildren();
		for (Track t : (List<Track>)trackList) {
			if (!t.isAvailable()) {
				result = true;
				break;
			}
		}

		return result;
	}

	
	/**
	 * Names of files belonging to the track
	 * @param track Track of interest.
	 * @return List of file names
	 */
	@Override
	public List listFileNames(Track track, String type) {
		// The type is matched ignoring case, and an unknown type gives an empty list.
		List result = new ArrayList();

		if (type.equalsIgnoreCase("performance")) {
			result = buildFileNames(track, track.getPerformanceBaseName(), null);
		} else if (type.equalsIgnoreCase("quantized")) {
			result = buildFileNames(track, track.getQuantizedBaseName(), null);
		}

		return result;
	}

	/**
	 * Full paths for files belonging to the track
	 * @param track Track of interest.
	 * @param partName Part to select, null means full file lists
	 * @return List of file names for given track
	 */
	@Override
	public List listFilePaths(Track track, String fileType, String partName) {
		List result = new ArrayList();
		
		if (fileType.equalsIgnoreCase("performance")) {
			result = buildFullPaths(track, track.getPerformanceBaseName(), partName);
		} else if (fileType.equalsIgnoreCase("quantized")) {
			result = buildFullPaths(track, track.getQuantizedBaseName(), partName);
		}

		return result;
	}

	@Override
	public void processTrackGroup(TrackNode trackGroup) {
		processList(trackGroup.getChildren());
	}

	/**
	 * Full paths for all parts of the given type.
	 */
	public List listTrackFiles(Track track, String type) {
		return listFilePaths(track, type, null);
	}

}
