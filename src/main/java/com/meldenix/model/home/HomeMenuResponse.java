/*
 * Menu reply holding the list of tab entries, filled only by deserialization; icon_list is null
 * when the reply has no menu. Each entry is a read-only record except for its settable name.
 */
package com.meldenix.model.home;

import java.util.List;

/**
 * The bottom menu set by the server: one entry per tab, matched to the tab by seq_no.
 */
public class HomeMenuResponse {
    private List<IconListBean> icon_list;

    public List<IconListBean> getIcon_list() {
        return icon_list;
    }

    /**
     * One tab: its title, the icon URLs for the checked and unchecked states, and seq_no, which
     * counts tabs from 1.
     */
    public static class IconListBean {
        private String name;
        private String icon_checked;
        private String icon_unchecked;
        /**
         * A primitive int, so an entry without seq_no reads as 0, outside the numbering that
         * starts at 1.
         */
        private int seq_no;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon_checked() {
            return icon_checked;
        }

        public String getIcon_unchecked() {
            return icon_unchecked;
        }

        public int getSeq_no() {
            return seq_no;
        }
    }
}
