/*
 * Checks TrackListBuilder through TrackResolver against empty files in StorageManager's tracks
 * directory. File names are "<base>_<part>.mp3" in part order, the kind is matched regardless of
 * case, and an unknown kind gives none. Paths are prefixed with the directory and can be narrowed
 * to one part. processList marks a track available only once all its files exist, and
 * hasUnavailableFiles checks a group's child tracks.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import app.model.Track;
import app.model.TrackFolder;
import app.model.TrackNode;
import app.storage.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackListBuilderTest {

	private final TrackResolver resolver = new TrackListBuilder();
	/**
	 * Read through AppConfig, so the application under test must have run AppConfig.init before
	 * this field is set.
	 */
	private final String dir = StorageManager.getInstance().getTracksDirectory();
	private final Track track = new Track("song", "song_q", "major", Arrays.asList("soprano", "alto"));

	private void create(String... names) throws IOException {
		new File(dir).mkdirs();
		for (String name : names) {
			new File(dir, name).createNewFile();
		}
	}

	@Test
	public void listsTheFilesOfATracksParts() {
		assertEquals(Arrays.asList("song_soprano.mp3", "song_alto.mp3"), resolver.listFileNames(track, "performance"));
		assertEquals(Arrays.asList("song_q_soprano.mp3", "song_q_alto.mp3"), resolver.listFileNames(track, "QUANTIZED"));
		assertEquals(Collections.emptyList(), resolver.listFileNames(track, "midi"));

		// The part filter ignores case, and a null part keeps every part.
		assertEquals(Arrays.asList(dir + "/song_q_alto.mp3"), resolver.listFilePaths(track, "quantized", "ALTO"));
		assertEquals(Arrays.asList(dir + "/song_soprano.mp3", dir + "/song_alto.mp3"),
				resolver.listFilePaths(track, "performance", null));
	}

	@Test
	public void aTrackIsAvailableWhenAllItsFilesAre() throws IOException {
		TrackFolder folder = new TrackFolder();
		folder.getChildren().add(track);

		create("song_soprano.mp3", "song_alto.mp3");
		resolver.processList(Arrays.asList(folder));
		// Only the performance files exist, but this track also has a quantized base name, so its
		// quantized files are needed too.
		assertFalse(track.isAvailable());

		create("song_q_soprano.mp3", "song_q_alto.mp3");
		resolver.processList(Arrays.asList(folder));
		assertTrue(track.isAvailable());
	}

	@Test
	public void aGroupHasUnavailableFilesWhileOneOfItsTracksLacksAFile() throws IOException {
		TrackNode group = new TrackNode();
		// With a null quantized base name, only the performance file is needed.
		group.getChildren().add(new Track("one", null, "major", Arrays.asList("solo")));
		group.getChildren().add(new Track("two", null, "major", Arrays.asList("solo")));

		create("one_solo.mp3");
		assertTrue(resolver.hasUnavailableFiles(group));

		create("two_solo.mp3");
		assertFalse(resolver.hasUnavailableFiles(group));
	}
}
