/*
 * A Track with two extra fixed strings, key and mode. The transpose tests pass the mode as the
 * scale type too, and a mode of "none" shows the key alone.
 */
package model;

import java.util.List;

import app.model.Track;

/**
 * A piece to practise: a track in a key and mode.
 */
public class Piece extends Track {

    private final String key;
    private final String mode;

    public Piece(String performanceBaseName, String quantizedBaseName, String scaleType, List partNames, String key, String mode){
        super(performanceBaseName, quantizedBaseName, scaleType, partNames);
        this.key = key;
        this.mode = mode;
    }

    public String getKey(){
        return key;
    }

    public String getMode(){
        return mode;
    }
}
