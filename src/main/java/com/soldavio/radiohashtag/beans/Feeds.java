/*
 * Holds a list of RSSFeed items behind a plain getter and setter that store and return the same
 * list reference.
 */
package com.soldavio.radiohashtag.beans;

import java.util.ArrayList;

public class Feeds {
    private ArrayList<RSSFeed> feeds;

    public ArrayList<RSSFeed> getFeeds() {
        return feeds;
    }

    public void setFeeds(ArrayList<RSSFeed> feeds) {
        this.feeds = feeds;
    }
}
