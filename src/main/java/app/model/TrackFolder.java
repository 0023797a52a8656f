package app.model;

/**
 * A folder whose children are tracks or further folders.
 */
public class TrackFolder extends TrackNode {
}
