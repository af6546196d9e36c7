package com.ZalroDor.cmh.model;

/**
 * A day of the week in the repeat dialog: its name, its Calendar day number and whether it is
 * checked.
 */
public class WeekDay {
    public String name;
    public int dayNumber;
    public boolean checked;

    public WeekDay(String name) {
        this.name = name;
    }
}
