package com.ZalroDor.cmh.model;

import java.util.ArrayList;

/**
 * One exercise's details: its name, its text, the names of its step images, and its exercise id,
 * which also names its video.
 */
public class Workout {
    private int id;
    private int exerciseId;
    private String name;
    private String description;
    private ArrayList<String> images;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
