/*
 * Describes one block of the home page. It holds the block's ids, title and display flag, a
 * block_type int, an optional CourseInfo, a list of HomeItemInfo entries and a course_class. The
 * int constants give named values for block kinds, but the class stores block_type without
 * checking it against them. toString prints the fields in its own order, quotes the two strings,
 * and delegates nested parts to CourseInfo and the list.
 */
package com.meldenix.model.home;

import com.meldenix.model.course.CourseInfo;

import java.util.List;

/**
 * The negative constants and the positive ones never share a value, so a single int can be tested
 * against both groups without a clash.
 */
public class HomeItemBean {
    //无标题
    public static final int HEAD = -1;
    //单行
    public static final int SINGLE_ROW = -2;
    //双行
    public static final int DOUBLE_ROW = -3;
    //商品列表
    public static final int VOD_VERTICAL_SINGLE_ROW = -4;


    //图片轮播
    public static final int BANNER = 1;
    //品类
    public static final int BANNER_CLASSIFY = 2;
    //即将直播
    public static final int LIVE = 3;
    //点播 水平列表
    public static final int VOD_HORIZONTAL_LIST = 4;
    //点播 垂直
    public static final int VOD_VERTICAL = 5;
    //点播 水平播放
    public static final int VOD_HORIZONTAL_PLAY = 6;
    //点播大组合
    public static final int VOD_COMBINATION = 9;
    //点播 垂直列表
    public static final int VOD_VERTICAL_LIST = 8;

    private int desktop_id;
    private int block_id;
    private boolean has_ranking;
    /**
     * A plain int with no range check; it holds whatever was set, and 0 by default.
     */
    private int numTop;
    private String block_title;
    private boolean display_title;
    /**
     * Not validated against the constants above, so a value such as 7 is stored as is.
     */
    private int block_type;
    /**
     * Null unless set; toString then prints the text null for it.
     */
    private CourseInfo soon_live;
    private List<HomeItemInfo> items;
    private int course_class;
    /**
     * Kept as a String, so any ratio text is stored without being parsed into numbers.
     */
    private String cover_url_ratio;

    public int getDesktop_id() {
        return desktop_id;
    }

    public void setDesktop_id(int desktop_id) {
        this.desktop_id = desktop_id;
    }

    public int getBlock_id() {
        return block_id;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

    /**
     * Returns false until set, since has_ranking is a primitive boolean.
     */
    public boolean getHas_ranking() {
        return has_ranking;
    }

    public void setHas_ranking(boolean has_ranking) {
        this.has_ranking = has_ranking;
    }

    public int getNumTop() {
        return numTop;
    }

    public void setNumTop(int numTop) {
        this.numTop = numTop;
    }

    public CourseInfo getSoon_live() {
        return soon_live;
    }

    public void setSoon_live(CourseInfo soon_live) {
        this.soon_live = soon_live;
    }

    public void setBlock_title(String block_title) {
        this.block_title = block_title;
    }

    public String getBlock_title() {
        return block_title;
    }

    public void setBlock_type(int block_type) {
        this.block_type = block_type;
    }

    public int getBlock_type() {
        return block_type;
    }

    public void setItems(List<HomeItemInfo> items) {
        this.items = items;
    }

    public List<HomeItemInfo> getItems() {
        return items;
    }

    public int getCourse_class() {
        return course_class;
    }

    public void setCourse_class(int course_class) {
        this.course_class = course_class;
    }

    public boolean isDisplay_title() {
        return display_title;
    }

    public void setDisplay_title(boolean display_title) {
        this.display_title = display_title;
    }

    public String getCover_url_ratio() {
        return cover_url_ratio;
    }

    public void setCover_url_ratio(String cover_url_ratio) {
        this.cover_url_ratio = cover_url_ratio;
    }

    @Override
    public String toString() {
        return "HomeItemBean{" +
                "block_title='" + block_title + '\'' +
                ", block_type=" + block_type +
                ", course_class=" + course_class +
                ", items=" + items +
                ", soon_live=" + soon_live +
                ", has_ranking=" + has_ranking +
                ", desktop_id=" + desktop_id +
                ", block_id=" + block_id +
                ", numTop=" + numTop +
                ", display_title=" + display_title +
                ", cover_url_ratio='" + cover_url_ratio + '\'' +
                '}';
    }
}
