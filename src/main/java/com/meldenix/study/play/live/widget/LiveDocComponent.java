/*
 * Hosts one DocView that fills this LinearLayout and shows the live document on a white
 * background. During construction the view is created and passed to the LiveHandsUpManager
 * singleton, with this component as its doc listener. Scrolling starts off and can be switched on
 * with setDocScrollable. setScaleType turns an integer into a DocView scale mode and applies it
 * through DWLive.
 */
package com.meldenix.study.play.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meldenix.study.play.live.manager.LiveHandsUpManager;
import com.meldenix.study.play.live.listener.PlaceholderListener;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class LiveDocComponent  extends LinearLayout implements PlaceholderListener {
    private Context context;

    private DocView docView;

    public LiveDocComponent(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LiveDocComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Both constructors end here, so the DocView exists before any public method can run.
     * Registration with the manager is skipped if getInstance returns null.
     */
    private void initView() {
        docView = new DocView(context);
        docView.setScrollable(false);
        LayoutParams docParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        docView.setLayoutParams(docParams);
        addView(docView);

        docView.changeBackgroundColor("#ffffff");

        LiveHandsUpManager playManager = LiveHandsUpManager.getInstance();
        if (playManager != null) {
            playManager.setDocView(docView);
            playManager.setDocListener(this);
        }

    }
    public void setDocScrollable(boolean docScrollable) {
        if (docView != null) {
            docView.setScrollable(docScrollable);
        }
    }

    /**
     * Fit根据传入参数选择DocView样式
     */
    public void setScaleType(int state) {
        // Scale changes apply only while the document is in fit-width mode. The state must equal
        // one of the three listed ordinals, so passing FIT_XY.ordinal() selects FIT_XY, and any
        // other value does nothing.
        if (!docView.isDocFitWidth()) {
            return;
        }
        if (DocView.ScaleType.CENTER_INSIDE.ordinal() == state) {
            DWLive.getInstance().setDocScaleType(DocView.ScaleType.CENTER_INSIDE);
        } else if (DocView.ScaleType.FIT_XY.ordinal() == state) {
            DWLive.getInstance().setDocScaleType(DocView.ScaleType.FIT_XY);
        } else if (DocView.ScaleType.CROP_CENTER.ordinal() == state) {
            DWLive.getInstance().setDocScaleType(DocView.ScaleType.CROP_CENTER);
        }
    }
}
