/*
 * Groups an advertisement record of type HomeRecommend with a small text block whose only content
 * is one string.
 */
package com.meldenix.model.course;

import com.meldenix.model.home.HomeRecommend;

public class CourseCouponBean {

    private HomeRecommend ad_info;
    private TextInfo text_info;

    public HomeRecommend getAd_info() {
        return ad_info;
    }

    public void setAd_info(HomeRecommend ad_info) {
        this.ad_info = ad_info;
    }

    public TextInfo getText_info() {
        return text_info;
    }

    public void setText_info(TextInfo text_info) {
        this.text_info = text_info;
    }

    /**
     * Declared static, so it can be created without an outer CourseCouponBean instance.
     */
    public static class TextInfo {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
