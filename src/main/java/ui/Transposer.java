/*
 * Computes transposition shifts from the positions of two keys in the note list MusicalNotation
 * gives for the piece.
 */
package ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.music.MusicalNotation;

import model.Piece;

/**
 * Finds the semitone shifts that take one key of a piece's scale to another.
 */
public class Transposer {

    /**
     * Both keys are in plain notation and are looked up in the piece's normalized notes (the major
     * scale for a null piece). Gives the upward shift, then the downward one (negative),
     * or an empty list when either key is not found.
     */
    public List transpose(Piece piece, String key, String targetKey){
        List<String> notes = Arrays.asList(MusicalNotation.getInstance().getNormalizedTrackNotes(piece));
        int from = notes.indexOf(key);
        int to = notes.indexOf(targetKey);
        List<Integer> result = new ArrayList<>();
        if (from == -1 || to == -1){
            return result;
        }
        // Adding the list size keeps the dividend non-negative: with 12 notes, D at 2 to F at 5
        // gives up 3 and down -9, and F to D gives up 9 and down -3.
        int up = (to - from + notes.size()) % notes.size();
        result.add(up);
        // The same key twice gives 0 and -12.
        result.add(up - notes.size());
        return result;
    }
}
