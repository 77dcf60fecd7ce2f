/*
 * Stand-in for AliyunVodPlayerView (com.aliyun.player.alivcplayerexpand.widget) of Aliyun's player demo module, a
 * video player view over a native engine, which no Maven repository serves. Plain stand-in with no engine: a black
 * view with a play button. setLocalSource prepares the source on the main thread: a missing address, or a local
 * file that does not exist, is reported to the OnErrorListener; otherwise the source is ready, and it plays (at
 * once with auto-play, else on the play button) and completes straight away, as no frames are decoded. Screen
 * mode, brightness and the other settings are kept as given; full screen turns the activity to landscape.
 */
package com.aliyun.player.alivcplayerexpand.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

import java.io.File;

public class AliyunVodPlayerView extends FrameLayout {

    public interface OnScreenBrightnessListener {

        /** The user changed the brightness (percent) on the player. */
        void onScreenBrightness(int brightness);
    }

    public interface OnOrientationChangeListener {

        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    private enum State { IDLE, PREPARED, STARTED, PAUSED, COMPLETED, ERROR }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ControlView controlView;
    private final Runnable completion = () -> {
        state = State.COMPLETED;
        showPlaying(false);
        if (this.onCompletionListener != null) {
            this.onCompletionListener.onCompletion();
        }
    };
    private State state = State.IDLE;
    private UrlSource source;
    private boolean autoPlay;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private OnScreenBrightnessListener onScreenBrightnessListener;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private String coverUri;
    private boolean hardwareDecoder;
    private boolean titleBarCanShow = true;
    private boolean multiWindow;
    private int screenBrightness;
    private int screenCostingVolume;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        controlView = new ControlView(context, v -> start());
        controlView.setVisibility(GONE);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLocalSource(UrlSource source) {
        this.source = source;
        state = State.IDLE;
        handler.removeCallbacksAndMessages(null);
        controlView.setVisibility(GONE);
        handler.post(this::prepare);
    }

    public boolean isLocalSource() {
        return source != null;
    }

    /** Read when the source is ready. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void pause() {
        if (state == State.STARTED) {
            handler.removeCallbacks(completion);
            state = State.PAUSED;
            showPlaying(false);
        }
    }

    public void onStop() {
        pause();
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        onErrorListener = null;
        onCompletionListener = null;
        onScreenBrightnessListener = null;
        state = State.IDLE;
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    /** Full turns the activity to landscape (the reverse one if isReverse), Small back to portrait. */
    public void changeScreenMode(AliyunScreenMode mode, boolean isReverse) {
        screenMode = mode;
        if (getContext() instanceof Activity) {
            int orientation = mode == AliyunScreenMode.Small ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            ((Activity) getContext()).setRequestedOrientation(orientation);
        }
    }

    /** No orientation listener is set on this view, so this is null. */
    public OnOrientationChangeListener getOrientationChangeListener() {
        return null;
    }

    public ControlView getmControlView() {
        return controlView;
    }

    public void setCoverUri(String coverUri) {
        // In this stub the address is only stored and no cover image is shown; the Aliyun player
        // view shows this image as the video's cover.
        this.coverUri = coverUri;
    }

    public void setEnableHardwareDecoder(boolean enable) {
        // This stub has no decoder, so the flag is stored and never read; the Aliyun player view
        // passes it to its playback engine.
        hardwareDecoder = enable;
    }

    public void setTitleBarCanShow(boolean canShow) {
        titleBarCanShow = canShow;
    }

    public void setMultiWindow(boolean isInMultiWindow) {
        multiWindow = isInMultiWindow;
    }

    /** Brightness in percent. */
    public void setScreenBrightness(int screenBrightness) {
        this.screenBrightness = screenBrightness;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        onScreenBrightnessListener = listener;
    }

    /** Whether the video is cast to another screen; there is no casting here. */
    public boolean getIsCreenCosting() {
        return false;
    }

    /** Volume (0-100) of the cast screen. */
    public int getScreenCostingVolume() {
        return screenCostingVolume;
    }

    public void setScreenCostingVolume(int volume) {
        screenCostingVolume = Math.max(0, Math.min(100, volume));
    }

    private void prepare() {
        String uri = source == null ? null : source.getUri();
        if (TextUtils.isEmpty(uri)) {
            fail(ErrorCode.ERROR_SOURCE_EMPTY, "no source address", "");
            return;
        }
        if (uri.startsWith("/") || uri.startsWith("file://")) {
            File file = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
            if (!file.isFile()) {
                fail(ErrorCode.ERROR_SOURCE_NOT_FOUND, "file not found", uri);
                return;
            }
        }
        state = State.PREPARED;
        controlView.setVisibility(VISIBLE);
        showPlaying(false);
        if (autoPlay) {
            start();
        }
    }

    private void start() {
        if (state == State.PREPARED || state == State.PAUSED || state == State.COMPLETED) {
            state = State.STARTED;
            showPlaying(true);
            // Completion is posted at once because this stub decodes no frames; the Aliyun player
            // view plays the video through its engine and reports completion only at the end of
            // the stream.
            handler.post(completion);
        }
    }

    private void showPlaying(boolean playing) {
        controlView.setPlaying(playing);
    }

    private void fail(ErrorCode code, String msg, String extra) {
        state = State.ERROR;
        if (onErrorListener != null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(code);
            info.setMsg(msg);
            info.setExtra(extra);
            onErrorListener.onError(info);
        }
    }
}
