/*
 * Holds a list of CourseBean entries, each with course text fields, counts and a nested
 * CurrentCourseBean. The outer class only wraps that list. CourseBean and CurrentCourseBean are
 * static nested classes, so either can be built without an outer instance. Every field reads null
 * or 0 until its setter runs, and no setter checks its value.
 */
package com.meldenix.model.study;

import java.util.List;

public class StudyPlanNewBean {

    private List<CourseBean> course_list;

    public List<CourseBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseBean> course_list) {
        this.course_list = course_list;
    }

    /**
     * One course entry. Its fields are independent: setting course_id fills nothing else, and
     * cur_course_item stays null unless set, so callers must check it before reading its fields.
     */
    public static class CourseBean {
        private String course_name;
        private String course_id;
        private String course_pic;
        /**
         * join_num is held as a String, unlike the int counts below, so any arithmetic on it needs
         * parsing by the caller.
         */
        private String join_num;
        private CurrentCourseBean cur_course_item;
        /**
         * finish_cnt and course_cnt are separate ints with no check between them; nothing keeps
         * finish_cnt at or below course_cnt, and course_cnt may be 0, so a caller dividing them,
         * say 3 by 0, must guard first.
         */
        private int finish_cnt;
        private int course_cnt;
        private int course_type;
        private String package_url;
        private String course_desc;
        private String sub_pic;


        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getCourse_pic() {
            return course_pic;
        }

        public void setCourse_pic(String course_pic) {
            this.course_pic = course_pic;
        }

        public String getJoin_num() {
            return join_num;
        }

        public void setJoin_num(String join_num) {
            this.join_num = join_num;
        }

        public CurrentCourseBean getCur_course_item() {
            return cur_course_item;
        }

        public void setCur_course_item(CurrentCourseBean cur_course_item) {
            this.cur_course_item = cur_course_item;
        }

        public int getFinish_cnt() {
            return finish_cnt;
        }

        public void setFinish_cnt(int finish_cnt) {
            this.finish_cnt = finish_cnt;
        }

        public int getCourse_type() {
            return course_type;
        }

        public void setCourse_type(int course_type) {
            this.course_type = course_type;
        }

        public String getPackage_url() {
            return package_url;
        }

        public void setPackage_url(String package_url) {
            this.package_url = package_url;
        }

        public String getCourse_desc() {
            return course_desc;
        }

        public void setCourse_desc(String course_desc) {
            this.course_desc = course_desc;
        }

        public String getSub_pic() {
            return sub_pic;
        }

        public void setSub_pic(String sub_pic) {
            this.sub_pic = sub_pic;
        }

        public int getCourse_cnt() {
            return course_cnt;
        }

        public void setCourse_cnt(int course_cnt) {
            this.course_cnt = course_cnt;
        }

    }

    /**
     * Three ints that all read 0 until set, so a fresh instance can't be told apart from one whose
     * values really are 0.
     */
    public static class CurrentCourseBean {

        private int item_index;
        private int item_id;
        private int item_status;

        public int getItem_status() {
            return item_status;
        }

        public void setItem_status(int item_status) {
            this.item_status = item_status;
        }

        public int getItem_index() {
            return item_index;
        }

        public void setItem_index(int item_index) {
            this.item_index = item_index;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }
    }
}
