package com.ZalroDor.cmh.model;

/**
 * A notification sound: its title as shown and its uri.
 */
public class Ringtone {
    public String title;
    public String uri;

    public Ringtone(String title, String uri) {
        this.title = title;
        this.uri = uri;
    }
}
