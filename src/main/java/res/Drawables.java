/*
 * Copies an R drawable id into a constant for notification code.
 */
package res;

import org.ixvatec.singingpracticepartner.R;

/**
 * Drawable resource ids used by the app's notifications.
 */
public final class Drawables {
    public static final int notification_icon = R.drawable.notification_icon;
}
