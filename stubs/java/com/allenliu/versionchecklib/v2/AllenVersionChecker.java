/*
 * Stand-in for CheckVersionLib's AllenVersionChecker (com.allenliu.versionchecklib v2), which no Maven repository
 * serves. Entry point of the update prompt: downloadOnly(UIData) gives the DownloadBuilder that shows it.
 */
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** An update whose download URL is already known (no version request of its own). */
    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }
}
