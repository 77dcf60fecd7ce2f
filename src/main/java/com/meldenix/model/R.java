package com.meldenix.model;

/** Utility class to reference resources. */
public final class R {
    private R() {
        // no instance
    }

    /** Reference to string resources. */
    public static final class string {
        public static final int app_name = 2131755265;

        public static final int brvah_app_name = 2131755269;
        public static final int brvah_load_end = 2131755270;
        public static final int brvah_load_failed = 2131755271;
        public static final int brvah_loading = 2131755272;

        private string() {
            // no instance
        }
    }

    /** Reference to layout resources. */
    public static final class layout {
        public static final int brvah_quick_view_load_more = 2131427453;

        private layout() {
            // no instance
        }
    }

    /** Reference to id resources. */
    public static final class id {
        public static final int BaseQuickAdapter_databinding_support = 2131230723;
        public static final int BaseQuickAdapter_dragging_support = 2131230724;
        public static final int BaseQuickAdapter_swiping_support = 2131230725;
        public static final int BaseQuickAdapter_viewholder_support = 2131230726;
        public static final int load_more_load_end_view = 2131231324;
        public static final int load_more_load_fail_view = 2131231325;
        public static final int load_more_loading_view = 2131231326;
        public static final int loading_progress = 2131231330;
        public static final int loading_text = 2131231331;
        public static final int tv_prompt = 2131231806;

        private id() {
            // no instance
        }
    }

    /** Reference to drawable resources. */
    public static final class drawable {
        public static final int brvah_sample_footer_loading = 2131165477;
        public static final int brvah_sample_footer_loading_progress = 2131165478;

        private drawable() {
            // no instance
        }
    }

    /** Reference to dimen resources. */
    public static final class dimen {
        public static final int def_height = 2131099975;
        public static final int dp_10 = 2131100027;
        public static final int dp_4 = 2131100052;
        public static final int dp_40 = 2131100053;
        public static final int sp_14 = 2131100265;

        private dimen() {
            // no instance
        }
    }
}
