/*
 * Wraps a list of HomeAgeTag under tagList, which is null until it is set.
 */
package com.meldenix.model.home;

import java.util.List;

public class HomeAgeTagList {
    private List<HomeAgeTag> tagList;

    public List<HomeAgeTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<HomeAgeTag> tagList) {
        this.tagList = tagList;
    }
}
