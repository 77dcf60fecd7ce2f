package com.meldenix.model.course;

/**
 * Result of CourseApi.getVodParams. No caller reads a field of it yet.
 */
public class VodParams {
}
