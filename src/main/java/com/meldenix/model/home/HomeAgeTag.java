package com.meldenix.model.home;

/**
 * One age tag of the home page (HomeBean.tagList, HomeAgeTagList). No caller reads a field of it
 * yet.
 */
public class HomeAgeTag {
}
