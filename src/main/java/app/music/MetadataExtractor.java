/*
 * Builds TrackInfo records from file URIs. trackFromUri takes a path and a file name from the URI,
 * keeping any '#' fragment, and reads the size when that path exists on disk. It then fills the
 * title and artist from the file's tags with MediaMetadataRetriever. readMetadata runs this for
 * each path in a list and merges the results, so the first file that supplies a field sets it.
 */
package app.music;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.model.TrackInfo;

public class MetadataExtractor implements MetadataReader {

	private Context context;

	public MetadataExtractor(Context context) {
		this.context = context;
	}

	private	TrackInfo readId3Tags(TrackInfo track) throws IOException {
		MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
		try {
			// release runs in finally, so the retriever is freed even when setDataSource or
			// extractMetadata throws.
			metadataRetriever.setDataSource(track.getPath());

			track.setTitle(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
			track.setArtist(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
		} finally {
			metadataRetriever.release();
		}

		return track;
	}

	private String fileNameWithFragment(Uri uri) {
		String fragment = null, result;
		String uriString = uri.toString();
		
		if (uriString.contains("#")) {
			int fragmentPos = uriString.indexOf('#');
			int pathPos = uriString.lastIndexOf('/');
			if (fragmentPos > pathPos) {
				fragment = uriString.substring(uriString.indexOf('#'));
			}
		}

		result = uri.getLastPathSegment();
		if (fragment != null) {
			result = result + fragment;
		}

		return result;
	}

	private String pathWithFragment(Uri uri) {
		String fragment = null, result;
		String uriString = uri.toString();
		
		if (uriString.contains("#")) {
			// Unlike the file name, the path keeps the fragment wherever the first '#' appears.
			fragment = uriString.substring(uriString.indexOf('#'));
		}

		result = uri.getPath();
		if (fragment != null) {
			result = result + fragment;
		}

		return result;
	}

	@Override
	public TrackInfo readMetadata(List filePaths) {
		TrackInfo track = new TrackInfo();

		for (String filePath : (List<String>)filePaths) {
			TrackInfo fileTags = parseTrack(filePath);
			// Each field is taken from the first file that supplies it, and a size of 0 counts as
			// missing; an empty list returns the fresh TrackInfo unchanged.
			if (track.getArtist() == null && fileTags.getArtist() != null) {
				track.setArtist(fileTags.getArtist());
			}
			if (track.getFileName() == null && fileTags.getFileName() != null) {
				track.setFileName(fileTags.getFileName());
			}
			if (track.getSize() == 0 && fileTags.getSize() > 0) {
				track.setSize(fileTags.getSize());
			}
			if (track.getTitle() == null && fileTags.getTitle() != null) {
				track.setTitle(fileTags.getTitle());
			}
			if (track.getPath() == null && fileTags.getPath() != null) {
				track.setPath(fileTags.getPath());
			}
		}

		return track;
	}

	/**
	 * Inspects track file and gains informatin about it
	 *
	 * @return Track object with basic information about track
	 */
	public TrackInfo parseTrack(String uriStr) {
		TrackInfo track = null;
		Uri uri = Uri.parse(uriStr);
		if (uri != null) {
			track = trackFromUri(uri);
		}

		return track;
	}

	public TrackInfo trackFromUri(Uri uri) {
		TrackInfo result = new TrackInfo();
		String filePath = pathWithFragment(uri);
		result.setPath(filePath);
		result.setFileName(fileNameWithFragment(uri));
		File file = new File(filePath);
		// Size and tags are read only when the path names an existing file; otherwise only the
		// path and file name are set.
		if (file.exists()) {
			result.setSize((int)file.length());

			try {
				result = readId3Tags(result);
			} catch (Exception e) {
				Log.e("TrackService", "Error getting ID3 tags from track", e);
			}
		}

		return result;
	}

}
