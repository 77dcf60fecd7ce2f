/*
 * Short video post record: the ids, author avatar, text fields and like state can be set, while
 * the cover, URLs and reply_num are read-only. like_num and already_like are the only counters
 * changed after loading, and they change as a pair.
 */
package com.meldenix.model.svideo;

/**
 * One short video post with its author, counters and the current user's like state. like_num and
 * already_like are changed locally after a like or unlike request succeeds.
 */
public class LittleTopicListBean {
    private int id;
    private int user_id;
    private String headimgurl;
    private String title;
    private String content;
    private String video_cover;
    /**
     * The video the list player plays; empty for a post without video, which shows its cover only.
     */
    private String video_url;
    private String share_url;
    private String comment_url;
    /**
     * After a like succeeds, already_like goes true and like_num goes up by one, e.g. 41 becomes
     * 42; an unlike reverses both, or the count and the like state disagree.
     */
    private int like_num;
    private int reply_num;
    /**
     * A primitive boolean, so a reply without already_like reads as not liked.
     */
    private boolean already_like;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getComment_url() {
        return comment_url;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public boolean isAlready_like() {
        return already_like;
    }

    public void setAlready_like(boolean already_like) {
        this.already_like = already_like;
    }
}
