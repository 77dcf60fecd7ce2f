/*
 * Stand-in for CheckVersionLib's DownloadBuilder (com.allenliu.versionchecklib v2), which no Maven repository
 * serves. A plain stand-in for the update download: executeMission shows the update prompt (an AlertDialog with
 * the UIData's title and content, a download button and a cancel button). Downloading is not done here: the
 * download button only closes the prompt, and no APK is fetched or installed. With a force-update listener the
 * prompt can't be dismissed by back or outside taps, and cancel tells the listener (onShouldForceUpdate).
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

public class DownloadBuilder {

    private final UIData uiData;
    private String downloadAPKPath;
    private ForceUpdateListener forceUpdateListener;
    private boolean forceRedownload;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /** The folder the APK would be saved in. */
    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    /** Download again even when the APK is already in the folder. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public void executeMission(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setPositiveButton("立即下载", (dialog, which) -> Log.i("AllenVersionChecker",
                        "download of " + uiData.downloadUrl + " to " + downloadAPKPath + " (redownload "
                                + forceRedownload + ") not done by this stand-in"));
        if (forceUpdateListener != null) {
            builder.setCancelable(false)
                    .setNegativeButton("取消", (dialog, which) -> forceUpdateListener.onShouldForceUpdate());
        } else {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }
}
