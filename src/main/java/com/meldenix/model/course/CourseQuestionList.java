/*
 * Wraps a list of CourseQuestion under problem_list; the list stays null until it is set.
 */
package com.meldenix.model.course;

import java.util.List;

public class CourseQuestionList {
    private List<CourseQuestion> problem_list;

    public List<CourseQuestion> getProblem_list() {
        return problem_list;
    }

    public void setProblem_list(List<CourseQuestion> problem_list) {
        this.problem_list = problem_list;
    }
}
