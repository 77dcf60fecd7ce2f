/*
 * Single read-only int; with no setter, a reply without score leaves Java's default 0.
 */
package com.meldenix.model.course;

/**
 * Result of the live course answer requests in CourseApi (the live sign-in and an answer report):
 * the user's score in the live room after the request.
 */
public class LiveCourseAnswer {
    private int score;

    public int getScore() {
        return score;
    }
}
