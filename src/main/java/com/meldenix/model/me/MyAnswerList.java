/*
 * Wraps a list of MyAnswerItem under question_list. The list is null until set, and toString
 * prints each item's own text.
 */
package com.meldenix.model.me;

import java.util.List;

public class MyAnswerList {

    private List<MyAnswerItem> question_list;

    public List<MyAnswerItem> getQuestion_list() {
        return question_list;
    }

    public void setQuestion_list(List<MyAnswerItem> question_list) {
        this.question_list = question_list;
    }

    @Override
    public String toString() {
        return "MyAnswerList{" +
                "question_list=" + question_list +
                '}';
    }
}
