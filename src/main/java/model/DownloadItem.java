/*
 * A tree node for one product: title, product id and play token are fixed at construction, and the
 * tracks to download are added to the inherited child list.
 */
package model;

import app.model.TrackNode;

/**
 * A purchased product whose tracks, its children, are downloaded together.
 */
public class DownloadItem extends TrackNode {

    private final String title;
    private final String productId;
    private final String playToken;

    public DownloadItem(String title, String productId, String playToken){
        this.title = title;
        this.productId = productId;
        this.playToken = playToken;
    }

    public String getTitle(){
        return title;
    }

    public String getProductId(){
        return productId;
    }

    public String getPlayToken(){
        return playToken;
    }
}
