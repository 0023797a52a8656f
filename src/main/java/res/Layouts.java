/*
 * Constants for the splash screen and transpose fragment layout ids.
 */
package res;

import org.ixvatec.singingpracticepartner.R;

/**
 * Layout resource ids used by the app's screens.
 */
public final class Layouts {
    public static final int activity_splash = R.layout.activity_splash;
    public static final int fragment_transpose = R.layout.fragment_transpose;
}
