/*
 * Constants for the transpose fragment's view ids; tests find the key text, its heading and the
 * twelve-button key grid through them.
 */
package res;

import org.ixvatec.singingpracticepartner.R;

/**
 * View ids looked up by the app's screens.
 */
public final class Ids {
    public static final int transpose_key = R.id.transpose_key;
    public static final int transpose_key_heading = R.id.transpose_key_heading;
    public static final int transpose_key_panel = R.id.transpose_key_panel;
    public static final int transpose_key_grid = R.id.transpose_key_grid;
}
