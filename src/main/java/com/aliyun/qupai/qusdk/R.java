package com.aliyun.qupai.qusdk;

/** Utility class to reference resources. */
public final class R {
    private R() {
        // no instance
    }

    /** Reference to string resources. */
    public static final class string {
        public static final int app_name = 2131755265;

        private string() {
            // no instance
        }
    }
}
