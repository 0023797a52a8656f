/*
 * Writes two zero-filled files of known sizes, tags them through Robolectric's metadata shadow and
 * reads both as one TrackInfo. Path, name and size come from the first file, and each tag comes
 * from the first file that has it.
 */
package app.music;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import app.model.TrackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class MetadataExtractorTest {

	/**
	 * Writes size zero bytes, so the file's length is exactly size, and returns the path the
	 * shadow metadata is keyed by.
	 */
	private static String file(String name, int size) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file.getPath();
	}

	@Test
	public void firstFileWinsEachField() throws IOException {
		String sharp = file("C#_alto.mp3", 3);
		String plain = file("song_soprano.mp3", 5);
		ShadowMediaMetadataRetriever.addMetadata(sharp, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Choir");
		ShadowMediaMetadataRetriever.addMetadata(plain, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Band");
		ShadowMediaMetadataRetriever.addMetadata(plain, MediaMetadataRetriever.METADATA_KEY_TITLE, "Song");

		TrackInfo info = new MetadataExtractor(RuntimeEnvironment.getApplication()).readMetadata(Arrays.asList(sharp, plain));

		assertEquals(sharp, info.getPath());
		assertEquals("C#_alto.mp3", info.getFileName());
		assertEquals(3, info.getSize());
		// The first file has no title, so the title comes from the second, while the artist stays
		// the first file's.
		assertEquals("Song", info.getTitle());
		assertEquals("Choir", info.getArtist());
	}
}
