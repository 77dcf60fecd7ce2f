/*
 * Stand-in for the Gensee live SDK's GSDocViewGx (com.gensee.view), which no Maven repository serves: the view of
 * the room's document. Plain stand-in: an empty view, as no document is received here.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSDocViewGx extends View {

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
