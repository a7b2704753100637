package com.soldavio.radiohashtag.beans;

/**
 * One item of Feeds.
 */
public class RSSFeed {
}
