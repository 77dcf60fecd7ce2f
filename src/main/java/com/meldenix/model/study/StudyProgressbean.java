/*
 * Holds one course's progress record: an int id and type, text fields for name, picture, times,
 * learn date and package URL, and int counts and a status. Each field has a plain getter and
 * setter with no checks, and toString gives a readable dump of most fields.
 */
package com.meldenix.model.study;

public class StudyProgressbean {
    /**
     * course_id is an int here, while CourseBean in StudyPlanNewBean keeps its course_id as a
     * String, so matching the two needs a conversion.
     */
    private int course_id;
    private String course_name;
    private int course_type;
    private String course_pic;
    /**
     * begin_time, end_time and learn_date are kept as raw strings; no parsing or format check
     * happens here, so comparing them as times is left to the caller.
     */
    private String begin_time;
    private String end_time;
    private String learn_date;
    /**
     * course_cnt, status and finish_cnt default to 0, and nothing ties finish_cnt to course_cnt.
     */
    private int course_cnt;
    private int status;
    private int finish_cnt;
    private String package_url;

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public String getCourse_pic() {
        return course_pic;
    }

    public void setCourse_pic(String course_pic) {
        this.course_pic = course_pic;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLearn_date() {
        return learn_date;
    }

    public void setLearn_date(String learn_date) {
        this.learn_date = learn_date;
    }

    public int getCourse_cnt() {
        return course_cnt;
    }

    public void setCourse_cnt(int course_cnt) {
        this.course_cnt = course_cnt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFinish_cnt() {
        return finish_cnt;
    }

    public void setFinish_cnt(int finish_cnt) {
        this.finish_cnt = finish_cnt;
    }


    @Override
    public String toString() {
        // package_url is not included in this string, so it won't appear when the object is
        // logged.
        return "StudyProgressbean{" +
                "course_id=" + course_id +
                ", course_name='" + course_name + '\'' +
                ", course_type=" + course_type +
                ", course_pic='" + course_pic + '\'' +
                ", begin_time='" + begin_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", learn_date='" + learn_date + '\'' +
                ", course_cnt=" + course_cnt +
                ", status=" + status +
                ", finish_cnt=" + finish_cnt +
                '}';
    }
}
