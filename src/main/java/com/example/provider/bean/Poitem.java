package com.example.provider.bean;

/**
 * A place on the map: its position, title, snippet, Baidu value, site and name.
 */
public class Poitem {

    private final double latitude;
    private final double longitude;
    private final String title;
    private final String snippet;
    private final String baidu;
    private final String site;
    private final String name;

    public Poitem(double latitude, double longitude, String title, String snippet, String baidu, String site, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.snippet = snippet;
        this.baidu = baidu;
        this.site = site;
        this.name = name;
    }
}
