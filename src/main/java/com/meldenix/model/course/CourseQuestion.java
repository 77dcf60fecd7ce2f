/*
 * Quiz question model whose id, correctness flag and options come only from deserialization, while
 * content, type and option_id can also be overwritten through setters.
 */
package com.meldenix.model.course;

import java.util.List;

/**
 * One quiz question shown during VOD playback. type "1" is a text question and "2" an image one;
 * option_id is the id of the correct option, and is_right (null when absent) tells which of the
 * two image options is correct.
 */
public class CourseQuestion {
    private String problem_id;
    private String content;
    private String type;
    private String option_id;
    /**
     * Boxed Boolean, so a reply without the key leaves null rather than false; unboxing it without
     * a null check throws.
     */
    private Boolean is_right;
    private List<CourseQuestionOptions> options;

    public String getProblem_id() {
        return problem_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public Boolean getIs_right() {
        return is_right;
    }

    /**
     * Hands back the deserialized list itself, not a copy; it is null when the reply has no
     * options.
     */
    public List<CourseQuestionOptions> getOptions() {
        return options;
    }
}
