/*
 * Adds a TransposeFragment to a MainActivity and checks its twelve-button key grid. Labels follow
 * the piece's scale, the heading and key text follow the mode, and the checked button follows the
 * key. A click moves the check and disables every button for at most 500 ms. An unknown key checks
 * the first button, and clicking the checked button leaves it checked.
 */
package org.ixvatec.violinpracticepartner.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import model.Piece;

import org.ixvatec.singingpracticepartner.R;
import org.ixvatec.violinpracticepartner.activity.MainActivity;
import org.ixvatec.violinpracticepartner.view.ToggleBackgroundButton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransposeFragmentTest {

    private TransposeFragment fragment;
    private GridLayout grid;

    @Before
    public void showFragment(){
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        fragment = new TransposeFragment();
        // commitNow runs the transaction at once, so the view and its grid exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        grid = fragment.requireView().findViewById(R.id.transpose_key_grid);
    }

    private ToggleBackgroundButton button(int index){
        return (ToggleBackgroundButton) grid.getChildAt(index);
    }

    private String text(int id){
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /**
     * Returns the index of the one selected button, or -1 when none is selected; two selected
     * buttons fail the test.
     */
    private int checkedIndex(){
        int checked = -1;
        for (int i = 0; i < grid.getChildCount(); i++){
            if (button(i).isSelected()){
                assertEquals("one button checked", -1, checked);
                checked = i;
            }
        }
        return checked;
    }

    private static Piece piece(String key, String mode){
        // The mode also serves as the scale type, so the button labels follow the mode.
        return new Piece("song", null, mode, Arrays.asList("soprano", "alto"), key, mode);
    }

    @Test
    public void showsThePiecesKeyAndTransposesToThePickedOne(){
        assertEquals(12, grid.getChildCount());
        // With no piece yet the major notes are shown, and the second of these is D♭.
        assertEquals("D\u266d", button(1).getText().toString());

        fragment.onPieceChanged(piece("D", "minor"));
        assertEquals("Original key and mode", text(R.id.transpose_key_heading));
        assertEquals("D minor", text(R.id.transpose_key));
        assertEquals("C\u266f", button(1).getText().toString());
        // D is the third note, at index 2.
        assertEquals(2, checkedIndex());

        button(5).performClick();
        assertEquals(5, checkedIndex());
        for (int i = 0; i < 12; i++){
            assertFalse(button(i).isEnabled());
        }
        // Looper time is paused, so the buttons stay disabled until this advances the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 12; i++){
            assertTrue(button(i).isEnabled());
        }

        // From D up three semitones to F, or down nine.
        assertEquals(Arrays.asList(3, -9), fragment.getTransposeOptions("D"));
        assertArrayEquals(new int[]{100}, fragment.getRequestCodes());
    }

    @Test
    public void modeNoneShowsTheKeyAlone(){
        fragment.onPieceChanged(piece("E", "none"));

        assertEquals("Original key", text(R.id.transpose_key_heading));
        assertEquals("E", text(R.id.transpose_key));
        // E is at index 4 in the "none" list.
        assertEquals(4, checkedIndex());
    }

    @Test
    public void aKeyNotAmongTheNotesChecksTheFirstAndTransposesToNothing(){
        fragment.onPieceChanged(piece("H", "major"));

        // H is not among the notes, so the first button is checked and no shift can be computed.
        assertEquals(0, checkedIndex());
        List options = fragment.getTransposeOptions("H");
        assertTrue(options.isEmpty());
    }

    @Test
    public void uncheckingTheCheckedButtonKeepsItChecked(){
        fragment.onPieceChanged(piece("D", "major"));

        // The click first flips the button's selected flag off, so the fragment must check it
        // again.
        button(2).performClick();

        assertEquals(2, checkedIndex());
    }
}
