/*
 * Holds one home page response: a list of HomeItemBean blocks, a HomeAgeTag list, one
 * HomeRecommend and an int tag_id. It only stores and returns these values. toString concatenates
 * each one, relying on the element types' own toString for the lists.
 */
package com.meldenix.model.home;

import java.util.List;

public class HomeBean {

    private List<HomeItemBean> page_item;
    private List<HomeAgeTag> tagList;
    private HomeRecommend open_recommend;
    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    private int tag_id;

    public List<HomeItemBean> getPage_item() {
        return page_item;
    }

    public void setPage_item(List<HomeItemBean> page_item) {
        this.page_item = page_item;
    }

    public List<HomeAgeTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<HomeAgeTag> tagList) {
        this.tagList = tagList;
    }

    public HomeRecommend getOpen_recommend() {
        return open_recommend;
    }

    public void setOpen_recommend(HomeRecommend open_recommend) {
        this.open_recommend = open_recommend;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    @Override
    public String toString() {
        return "HomeBean{" +
                "page_item=" + page_item +
                ", tagList=" + tagList +
                ", open_recommend=" + open_recommend +
                ", tag_id=" + tag_id +
                '}';
    }
}
