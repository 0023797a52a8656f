/*
 * Checks MusicalNotation through NoteNameFormatter: conversion between # and b names and ♯ and ♭
 * names, the notes of each scale type, and the notes chosen for a track.
 */
package app.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import app.model.Track;

import org.junit.Test;

public class MusicalNotationTest {

	private final NoteNameFormatter notation = MusicalNotation.getInstance();

	@Test
	public void convertsBetweenPlainAndSymbolNotation() {
		// In plain notation ♯ becomes #, ♭ becomes b, and the slash between the two names becomes
		// a hyphen.
		assertEquals("C#-Db", notation.toPlainNotation("C\u266f/D\u266d"));
		assertEquals("B\u266d", notation.toSymbolNotation("Bb"));
		assertNull(notation.toPlainNotation(null));
		assertEquals("", notation.toSymbolNotation(""));
	}

	@Test
	public void givesTheNotesOfEachScale() {
		assertEquals("D\u266d", notation.getScaleNotes("major", false)[1]);
		// The scale type matches regardless of case, and minor names this note with a sharp where
		// major uses a flat.
		assertEquals("C\u266f", notation.getScaleNotes("MINOR", false)[1]);
		assertEquals("C\u266f/D\u266d", notation.getScaleNotes("none", false)[1]);
		assertEquals(12, notation.getScaleNotes("none", false).length);
		assertArrayEquals(new String[] {"B\u266d", "E\u266d", "F"}, notation.getScaleNotes("minor", true));
	}

	@Test
	public void givesTheNotesOfATrack() {
		// A null track falls back to the major notes.
		assertArrayEquals(notation.getScaleNotes("major", false), notation.getTrackNotes(null));
		Track brass = new Track("song_brass", null, "minor", Arrays.asList("horn"));
		assertEquals(3, notation.getTrackNotes(brass).length);
		Track none = new Track("song", null, "none", Arrays.asList("alto"));
		assertEquals("A#-Bb", notation.getNormalizedTrackNotes(none)[10]);
	}
}
