package com.ZalroDor.cmh.model;

/**
 * A reminder, named after the reminder table's columns: repeat holds the chosen days as shown
 * ("Sun, Tue"), timeId their Calendar day numbers, sound the sound's title and soundUri its uri.
 * active is 1 when the reminder is on.
 */
public class Alarm {
    private int id;
    private String time;
    private String repeat;
    private int active;
    private String sound;
    private String soundUri;
    private String timeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSoundUri() {
        return soundUri;
    }

    public void setSoundUri(String soundUri) {
        this.soundUri = soundUri;
    }

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }
}
