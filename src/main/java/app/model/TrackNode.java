/*
 * Each node owns one child list, created empty and returned directly, so callers build the tree by
 * adding to it.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the track tree: a track, a folder of nodes or a downloadable group of tracks.
 */
public class TrackNode {

	private final List children = new ArrayList();

	public List getChildren() {
		return children;
	}
}
