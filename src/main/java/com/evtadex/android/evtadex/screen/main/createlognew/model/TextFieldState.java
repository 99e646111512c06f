package com.evtadex.android.evtadex.screen.main.createlognew.model;

/**
 * The instructor page's view of a log: whether it is a training dive, the instructor, the spot
 * name and the story text.
 */
public interface TextFieldState {
    boolean isTraining();

    String getInstructorName();

    String getSpotName();

    String getStoryText();

    void setSpotName(String spotName);

    void setInstructorName(String instructorName);

    void setStoryText(String storyText);

    void setTraining(boolean isTraining);
}
