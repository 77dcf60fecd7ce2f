/*
 * A TextureView that measures itself to keep the videoWidth by videoHeight ratio within the size
 * its parent offers. It swaps the width and height specs when the view is rotated 90 or 270
 * degrees. When either video dimension is zero, it keeps the default sizes that getDefaultSize
 * takes from the specs.
 */
package com.meldenix.study.play.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class ResizeTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;
    public ResizeTextureView(Context context) {
        super(context);
    }

    public ResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if ((videoWidth == 0) || (videoHeight == 0)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }

        // Swapping the specs measures the content against the space it will cover once it is
        // turned.
        if ((getRotation() == 90) || (getRotation() == 270)) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }

        int width = getDefaultSize(widthMeasureSpec, widthMeasureSpec);
        int height = getDefaultSize(heightMeasureSpec, heightMeasureSpec);
        if ((videoWidth > 0) && (videoHeight > 0)) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            // When both sides are fixed, the side that is too large for the video ratio shrinks.
            // With specs of 1080 by 1920 and a 1920 by 1080 video, the products are 3686400
            // against 1166400, so height becomes 1080*1080/1920 = 607 by integer division.
            if ((widthSpecMode == View.MeasureSpec.EXACTLY) && (heightSpecMode == View.MeasureSpec.EXACTLY)) {

                if (((videoWidth * heightSpecSize) < (videoHeight * widthSpecSize))) {
                    width = videoWidth * heightSpecSize / videoHeight;
                } else if (((videoWidth * heightSpecSize) > (videoHeight * widthSpecSize))) {
                    height = videoHeight * widthSpecSize / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // Height follows the fixed width. If an at-most height would be exceeded by the
                // result, the height keeps its default size instead.
                int newHeight = videoHeight * widthSpecSize / videoWidth;
                if ((heightSpecMode == View.MeasureSpec.AT_MOST) && (newHeight > heightSpecSize)) {
                } else {
                    height = newHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                int newWidth = videoWidth * heightSpecSize / videoHeight;
                if ((widthSpecMode == View.MeasureSpec.AT_MOST) && (newWidth > widthSpecSize)) {
                } else {
                    width = newWidth;

                }
            } else {
                // When neither side is fixed, the size starts at the video size and is capped by
                // height, then by width. A 1920 by 1080 video under at-most specs of 1000 by 2000
                // keeps h, then caps w to 1000 and sets h to 1080*1000/1920 = 562.
                int w = videoWidth;
                int h = videoHeight;
                if ((heightSpecMode == View.MeasureSpec.AT_MOST) && (h > heightSpecSize)) {
                    w = videoWidth * heightSpecSize / videoHeight;
                    h = heightSpecSize;
                }
                if ((widthSpecMode == View.MeasureSpec.AT_MOST) && (w > widthSpecSize)) {
                    h = videoHeight * widthSpecSize / videoWidth;
                    w = widthSpecSize;
                }

                width = w;
                height = h;
            }
        }

        setMeasuredDimension(width, height);
    }
}
