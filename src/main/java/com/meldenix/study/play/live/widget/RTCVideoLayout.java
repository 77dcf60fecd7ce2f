/*
 * Container for the two WebRTC renderers of a live call, inflated from its layout and handed to
 * LiveHandsUpManager during construction. updateVisibility is the main entry point. It parses the
 * resolution, then on the main thread either shows the remote renderer with the local one
 * invisible or hides the whole layout, and fetches the RtcStatusListener. hideVideo, onError and
 * release close that listener once it has been fetched, and release also releases both renderers.
 */
package com.meldenix.study.play.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meldenix.study.R;
import com.meldenix.study.play.live.manager.LiveHandsUpManager;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;

import org.webrtc.SurfaceViewRenderer;

public class RTCVideoLayout extends LinearLayout {
    private WindowManager windowManager;
    public RTCVideoLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public RTCVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private Context context;
    SurfaceViewRenderer localRender;
    CCRTCRender remoteRender;

    private int[] videoSize = new int[2];

    RtcStatusListener listener;

    /**
     * Called from every constructor after the context is stored, because both the window manager
     * lookup and the inflation need it.
     */
    public void initViews(){
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.live_portrait_rtc_video, this, true);
        localRender = findViewById(R.id.svr_local_render);
        remoteRender = findViewById(R.id.svr_remote_render);
        LiveHandsUpManager playManager = LiveHandsUpManager.getInstance();
        if (playManager != null) {
            playManager.setRtcRenders(localRender, remoteRender);
        }

    }
    private void adjustAspectRatio(String rtcResolution) {
        // Expects a string such as 1280x720; any other form throws from the split indexing or from
        // parseInt. For 1280x720 the ratio is about 1.778, inside the 1.76 to 1.79 window, so
        // videoSize becomes 1600 by 1000. Other ratios leave videoSize unchanged.
        String[] split = rtcResolution.split("x");
        int videoWidth =Integer.parseInt(split[0]);
        int videoHeight = Integer.parseInt(split[1]);
        double aspectRatio = videoWidth / (double) videoHeight;
        if(aspectRatio>1.76&&aspectRatio<1.79)
        {
            videoSize[0] = 1600;
            videoSize[1] = 1000;
        }

        requestLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    boolean rtcEnabled = false;

    public void updateVisibility(
            boolean visible,
            final boolean enabled,
            String rtcResolution
    ) {
        // This assignment and the ratio parsing run on the caller's thread; only the view changes
        // below are moved to the main thread.
        rtcEnabled = enabled;
        adjustAspectRatio(rtcResolution);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {

                    setVisibility(VISIBLE);
                    localRender.setVisibility(INVISIBLE);
                    remoteRender.setVisibility(VISIBLE);
                    // The local renderer stays invisible in both branches, and only the shown case
                    // also detaches it from DWLive.
                    DWLive.getInstance().removeLocalRender();
                } else {

                    setVisibility(GONE);
                    localRender.setVisibility(INVISIBLE);
                    remoteRender.setVisibility(VISIBLE);
                }

                // The listener is fetched again on every update. From here on, hideVideo, onError
                // and release can close it.
                listener = RtcStatusListener.getInstance(context);
                listener.setCallback(null);
            }
        });
    }

    public void hideVideo() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if(listener!=null)
                {
                    listener.close();
                }

            }
        });
    }

    public void onError(Exception e) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if(listener!=null)
                {
                    listener.close();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike hideVideo and onError. The renderers are released after
     * the listener is closed.
     */
    public void release() {
        if(listener!=null)
        {
            listener.close();
        }
        if (remoteRender != null) {
            remoteRender.release();
        }
        if (localRender != null) {
            localRender.release();
        }
    }
    public void runOnMainThread(Runnable runnable) {
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
