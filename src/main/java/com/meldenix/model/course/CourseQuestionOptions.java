/*
 * Answer option model: id and type can be reset from code, while content is read-only and set only
 * by deserialization. Because content is either text or a URL, a reader checks type before showing
 * it.
 */
package com.meldenix.model.course;

/**
 * One answer option of a CourseQuestion. type "1" is a text option and "2" an image option; content
 * is the option's text, or for an image option the image's URL.
 */
public class CourseQuestionOptions {
    private String option_id;
    private String type;
    private String content;

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }
}
