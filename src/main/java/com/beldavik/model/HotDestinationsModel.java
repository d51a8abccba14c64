package com.beldavik.model;

/**
 * A hot destination of the hot-search page; the page only passes the list on.
 */
public class HotDestinationsModel {
}
