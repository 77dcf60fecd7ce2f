/*
 * Holds one entry shown inside a home page block. It carries ids, names and text, cover and video
 * links as strings, an action_type with its action_value, and an optional time range. It is a
 * plain holder: each getter returns its field, each setter replaces it, and nothing checks one
 * field against another.
 */
package com.meldenix.model.home;

public class HomeItemInfo {
    /**
     * The three int ids default to 0 when never set, so here a 0 cannot be told apart from a
     * missing id.
     */
    private int desktop_id;
    private int block_id;
    private int item_id;
    private String item_name;
    private String item_desc;
    private String cover_url;
    private String button_text;
    /**
     * action_type is a bare int and action_value a String; this class neither pairs nor validates
     * them.
     */
    private int action_type;
    private String action_value;
    private String video_url;
    private String small_cover_url;
    /**
     * begin_time and end_time are boxed Long, so they can be null. Unboxing a null into a long, as
     * in begin_time + 1000, throws NullPointerException.
     */
    private Long begin_time;
    private Long end_time;
    private String tag_desc;
    /**
     * Stored as a String rather than a number, so whatever text it holds is kept unparsed.
     */
    private String join_count;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setDesktop_id(int desktop_id) {
        this.desktop_id = desktop_id;
    }

    public int getDesktop_id() {
        return desktop_id;
    }

    public void setBlock_id(int block_id) {
        this.block_id = block_id;
    }

    public int getBlock_id() {
        return block_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public int getAction_type() {
        return action_type;
    }

    public String getAction_value() {
        return action_value;
    }

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getSmall_cover_url() {
        return small_cover_url;
    }

    public void setSmall_cover_url(String small_cover_url) {
        this.small_cover_url = small_cover_url;
    }

    /**
     * May return null, as described at the field; check it before unboxing or comparing times.
     */
    public Long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(Long begin_time) {
        this.begin_time = begin_time;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Long end_time) {
        this.end_time = end_time;
    }

    public String getTag_desc() {
        return tag_desc;
    }

    public void setTag_desc(String tag_desc) {
        this.tag_desc = tag_desc;
    }

    public String getJoin_count() {
        return join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset one shows as 'null', while the
        // Long times are not quoted and a null time prints as the bare word null.
        return "HomeItemInfo{" +
                "desktop_id=" + desktop_id +
                ", block_id=" + block_id +
                ", item_id=" + item_id +
                ", item_name='" + item_name + '\'' +
                ", item_desc='" + item_desc + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", button_text='" + button_text + '\'' +
                ", action_type=" + action_type +
                ", action_value='" + action_value + '\'' +
                ", video_url='" + video_url + '\'' +
                ", small_cover_url='" + small_cover_url + '\'' +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", tag_desc='" + tag_desc + '\'' +
                ", join_count='" + join_count + '\'' +
                '}';
    }
}
