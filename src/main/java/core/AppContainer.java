/*
 * A lazy singleton registry whose only service, the track resolver, is a TrackListBuilder made on
 * first request and shared with every later caller.
 */
package core;

import app.music.TrackListBuilder;
import app.music.TrackResolver;

/**
 * Holds the app's shared services, each created when first asked for.
 */
public class AppContainer {

    private static AppContainer instance;

    private TrackResolver trackResolver;

    public static AppContainer getInstance(){
        if (instance == null){
            instance = new AppContainer();
        }
        return instance;
    }

    public TrackResolver getTrackResolver(){
        if (trackResolver == null){
            trackResolver = new TrackListBuilder();
        }
        return trackResolver;
    }
}
