/*
 * One loading dialog for the whole process, reached through getInstance and driven by show and
 * dismiss calls. The shorter show overloads default cancelable and onKeyBack to true and pass into
 * the five-argument form, which builds the dialog on first use for a context and shows it. dismiss
 * hides a showing dialog and forgets it, so the next show builds a fresh view. Errors while
 * showing are logged; errors while dismissing are swallowed.
 */
package com.meldenix.study.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.meldenix.study.R;
import com.meldenix.util.Logger;

/**
 * Holds one shared loading dialog and reuses it across show calls from the same activity until
 * dismiss drops it.
 */
public class LoadingDialogManager {
    /**
     * Null until the first show, and again after a showing dialog is dismissed or a show comes
     * from another context.
     */
    private Dialog progressDialog;
    private static LoadingDialogManager instance;

    private LoadingDialogManager(){
    }

    /**
     * Created lazily on the first call; the second check inside the lock stops two threads from
     * each creating one.
     */
    public static LoadingDialogManager getInstance(){
        if(instance == null){
            synchronized (LoadingDialogManager.class){
                if(instance == null){
                    instance = new LoadingDialogManager();
                }
            }
        }
        return instance;
    }

    public void show(Context context, String title, String message){
        show(context,title,message,true);
    }
    public void show(Context context, String title, String message, boolean cancelable) {
        show(context,title,message,cancelable,true);
    }
    public void show(Context context, String title, String message, boolean cancelable, boolean onKeyBack) {
        // A dialog left over from another activity, dead or not, is dropped first.
        if (progressDialog != null && progressDialog.getOwnerActivity() != context) {
            dismiss();
            progressDialog = null;
        }
        // The view is built only when no dialog exists. While one exists for this context, the
        // new title and message are ignored and the existing dialog is shown again.
        if (progressDialog == null) {
            View view = View.inflate(context, R.layout.mm_progress_dialog, null);

            TextView msgView = (TextView) view.findViewById(R.id.mm_progress_dialog_msg);
            TextView titleView = (TextView) view.findViewById(R.id.mm_progress_dialog_title);
            // A null title or message hides its text view instead of showing empty text.
            if (title == null) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            if (message == null) {
                msgView.setVisibility(View.GONE);
            } else {
                msgView.setText(message);
                msgView.setVisibility(View.VISIBLE);
            }
            progressDialog = new Dialog(context, R.style.TaskInfoDialog);
            progressDialog.setContentView(view);

        }
        // With both flags true the dialog's own cancel is turned off and a back-key press goes
        // through dismiss here, which also drops the stored dialog. With onKeyBack false the
        // dialog cannot be cancelled at all. With onKeyBack true and cancelable false neither call
        // is made, so the dialog keeps the cancel setting it already had.
        if (onKeyBack) {
            if (cancelable) {
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                            dismiss();
                        }
                        // Returning false leaves the key event to the dialog's normal handling.
                        return false;

                    }
                });
            }
        } else {
            progressDialog.setCancelable(false);
        }
        try {
            progressDialog.show();
        } catch (Exception e) {
            Logger.errorWithThrowable("show dialog error!!!", e);
        }

    }

    public void dismiss() {
        try {
            // A dialog that exists but is not showing is kept, not set to null.
            if (progressDialog != null && progressDialog.isShowing() == true) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            // nothing to do, 保证不crash!!!
        }
    }
}
