/*
 * Order row model from the order list reply; id and status are read-only, while type, amount and
 * the course details can also be set from code.
 */
package com.meldenix.model.order;

/**
 * One order row. amount is in hundredths of a yuan.
 */
public class OrderInfo {
    private int order_id;
    private int order_type;
    private int order_status;
    /**
     * An int of hundredths: 1999 means 19.99 yuan, so divide by 100 only when displaying it.
     */
    private int amount;
    private String course_name;
    private String course_desc;
    private String course_pic;
    /**
     * A primitive boolean, so a reply without is_evaluate reads as not evaluated.
     */
    private boolean is_evaluate;

    public int getOrder_id() {
        return order_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_desc() {
        return course_desc;
    }

    public void setCourse_desc(String course_desc) {
        this.course_desc = course_desc;
    }

    public String getCourse_pic() {
        return course_pic;
    }

    public void setCourse_pic(String course_pic) {
        this.course_pic = course_pic;
    }

    public boolean isIs_evaluate() {
        return is_evaluate;
    }
}
