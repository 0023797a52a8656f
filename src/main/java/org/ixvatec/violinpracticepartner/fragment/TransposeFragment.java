/*
 * Shows a grid of toggle buttons, one per key, and keeps one of them checked as the target key for
 * transposing the current piece. onViewCreated looks up the views, labels the buttons with scale
 * notes and attaches a shared listener. onPieceChanged relabels them with the piece's track notes
 * and preselects the piece's own key. getTransposeOptions hands the piece, a key and the selected
 * key in plain notation to the inherited transposer.
 */
package org.ixvatec.violinpracticepartner.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.music.MusicalNotation;
import app.music.NoteNameFormatter;

import org.ixvatec.violinpracticepartner.view.ToggleBackgroundButton;

import res.Ids;
import res.Layouts;
import res.Strings;

import ui.PieceFragment;

import model.Piece;

public class TransposeFragment extends PieceFragment {

    private ViewGroup panel;
    private GridLayout buttonGrid;
    private TextView keyLabel;
    private TextView modeLabel;
    private Piece currentPiece;
    private String[] keyNames;
    private NoteNameFormatter keyProvider;
    /**
     * Index into both keyNames and toggleButtons, which are filled in the same grid-child order so
     * one index addresses both.
     */
    private int selectedIndex = 0;
    /**
     * Raw list that holds only ToggleBackgroundButton instances, which the casts in the loops rely
     * on.
     */
    private List toggleButtons;
    private Handler handler;
    private boolean brassInstrument;

    public TransposeFragment(){

    }

    private void enableAllButtons(){
        for (ToggleBackgroundButton button : (List<ToggleBackgroundButton>)toggleButtons){
            button.setEnabled(true);
        }
    }

    /**
     * Assumes every grid child is a ToggleBackgroundButton and that keyNames has at least as many
     * entries as the grid has children; otherwise the cast or the array index throws.
     */
    private void setUpButtons(View parent){

        keyNames = keyProvider.getScaleNotes(null, brassInstrument);

        keyLabel = parent.findViewById(Ids.transpose_key);
        modeLabel = parent.findViewById(Ids.transpose_key_heading);
        panel =  parent.findViewById(Ids.transpose_key_panel);
        buttonGrid = parent.findViewById(Ids.transpose_key_grid);

        toggleButtons = new ArrayList<>();

        for (int i = 0; i < buttonGrid.getChildCount(); i++){

            ToggleBackgroundButton button = (ToggleBackgroundButton)buttonGrid.getChildAt(i);
            button.setText(keyNames[i]);
            // selectedIndex starts at 0, so the first button starts checked.
            button.setChecked(i == selectedIndex, false);
            toggleButtons.add(button);
        }

    }

    /**
     * Stores the index and unchecks every other button before refresh(), so refresh sees the new
     * selection. All buttons, the chosen one included, are disabled until the posted runnable
     * re-enables them.
     */
    private void selectKey(int index){
        selectedIndex = index;
        for (int i = 0; i < toggleButtons.size(); i++){
            ToggleBackgroundButton b = (ToggleBackgroundButton)toggleButtons.get(i);
            b.setEnabled(false);
            if (index != i){
                b.setChecked(false, false);
            }
        }
        refresh();
        // Buttons stay disabled briefly so a new key is not picked while the view refreshes
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableAllButtons();
            }
        }, 500);
    }

    private void attachListeners(View parent){

        ToggleBackgroundButton.OnCheckedChangeListener listener = new ToggleBackgroundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleBackgroundButton b, boolean isChecked) {
                // An uncheck event, such as tapping the key that is already selected, is reverted
                // at once, so the current key cannot be deselected.
                if (isChecked){
                    int index = toggleButtons.indexOf(b);
                    selectKey(index);
                } else {
                    b.setChecked(true, false);
                }
            }
        };

        for (ToggleBackgroundButton button: (List<ToggleBackgroundButton>)toggleButtons){
            button.setOnCheckedChangeListener(listener);
        }

    }

    /**
     * Needs setUpButtons to have run first, because it uses keyProvider, the labels and
     * toggleButtons.
     */
    @Override
    protected void onPieceChanged(Piece piece) {

        currentPiece = piece;
        keyNames = keyProvider.getTrackNotes(piece);
        String key = keyProvider.toSymbolNotation(piece.getKey());
        // The key is converted to symbol notation so that it can match an entry returned by
        // getTrackNotes.
        selectedIndex = Arrays.asList(keyNames).indexOf(key);

        if ("none".equalsIgnoreCase(piece.getMode())){
            modeLabel.setText(Strings.original_key);
            keyLabel.setText(key);
        } else {
            modeLabel.setText(Strings.original_key_and_mode);
            // With key "D" and mode "minor" the label reads "D minor"; a mode of "none" in any
            // case shows the key alone.
            keyLabel.setText(key + " " + piece.getMode());
        }

        panel.setVisibility(View.VISIBLE);

        // When the piece's key is not among the track notes, the first button is selected instead.
        if (selectedIndex == -1){
            selectedIndex = 0;
        }

        // Assumes getTrackNotes returns at least as many names as there are buttons.
        for (int i = 0; i < toggleButtons.size(); i++){
            ToggleBackgroundButton button = (ToggleBackgroundButton)toggleButtons.get(i);
            button.setText(keyNames[i]);
            button.setChecked(i == selectedIndex, false);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lowercasing makes the "brass" match case-insensitive, so "Brass Band" also counts.
        String instr = getString(Strings.instrument_name).toLowerCase();
        brassInstrument = instr.indexOf("brass") > -1;

        // Created before the listeners are attached, because selectKey posts the re-enable
        // runnable on this handler.
        handler = new Handler();

        // Must precede setUpButtons, which calls getScaleNotes on the provider.
        initKeyProvider();

        setUpButtons(view);

        attachListeners(view);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(Layouts.fragment_transpose, container,false);

    }

    private void initKeyProvider(){

        keyProvider = MusicalNotation.getInstance();

    }

    @Override
    public List getTransposeOptions(String key){

        // Reads keyNames[selectedIndex] and passes currentPiece, which is null until
        // onPieceChanged has run.
        return transposer.transpose(currentPiece, key, keyProvider.toPlainNotation(keyNames[selectedIndex]));

    }

    @Override
    public int[] getRequestCodes() {
        return new int[]{100};
    }
}
