/*
 * Constants for R string ids: the original key headings, the instrument name, the notification
 * channel name and description, and the download notification texts for title, failure for one
 * piece or in general, progress, finishing and starting. Each constant is an integer id, not the
 * text, so it must be resolved through a Context.
 */
package res;

import org.ixvatec.singingpracticepartner.R;

/**
 * String resource ids used by the app's screens and services.
 */
public final class Strings {
    public static final int original_key = R.string.original_key;
    public static final int original_key_and_mode = R.string.original_key_and_mode;
    public static final int instrument_name = R.string.instrument_name;
    public static final int notification_channel_name = R.string.notification_channel_name;
    public static final int notification_channel_description = R.string.notification_channel_description;
    public static final int download_notification_title = R.string.download_notification_title;
    public static final int download_failed_for_piece = R.string.download_failed_for_piece;
    public static final int download_failed = R.string.download_failed;
    public static final int download_progress = R.string.download_progress;
    public static final int download_finishing = R.string.download_finishing;
    public static final int download_starting = R.string.download_starting;
}
