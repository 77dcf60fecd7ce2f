package com.meldenix.model.course;

/**
 * Result of the live course answer requests in CourseApi. No caller reads a field of it yet.
 */
public class LiveCourseAnswer {
}
