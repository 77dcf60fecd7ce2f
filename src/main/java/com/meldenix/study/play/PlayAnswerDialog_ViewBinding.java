/*
 * Connects PlayAnswerDialog's title text, answer RecyclerView and question frame to views found in
 * a source view, and nulls them on unbind. The lookups happen all at once in the constructor, and
 * unbind can run only once because it clears the stored target.
 */
package com.meldenix.study.play;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldenix.study.R;

public class PlayAnswerDialog_ViewBinding implements Unbinder {
    private PlayAnswerDialog target;

    @UiThread
    public PlayAnswerDialog_ViewBinding(PlayAnswerDialog target, View source) {
        this.target = target;

        // The view with id title must be a TextView, or the lookup fails and names the field.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.ffQuestion = Utils.findRequiredViewAsType(source, R.id.ff_question, "field 'ffQuestion'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayAnswerDialog target = this.target;
        // A repeated unbind throws because the target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Resetting the fields lets the dialog's views be released once the binding is done.
        target.title = null;
        target.recyclerView = null;
        target.ffQuestion = null;
    }
}
