/*
 * Two-button message dialog built from a fixed layout. initView looks up the title, content and
 * two button views, and chained setters fill them in before show. The title and later button start
 * hidden and appear only when given non-empty text. Both button clicks go through one onClick,
 * which calls the caller's listener, records which button was pressed and dismisses the dialog.
 */
package com.meldenix.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.meldenix.ui.R;

public class CommonDialog extends BaseDialog implements OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView laterButton;

    private View titleDivider;

    private View.OnClickListener confirmListener;
    private View.OnClickListener laterListener;
    /**
     * 0 until a click, then 1 for confirm or 2 for later.
     */
    private int resultCode = 0;
    private boolean dismissOnClick = true;

    public CommonDialog(Context context) {
        super(context);
        // Runs after initView, since that is called from the super constructor.
        setCanceledOnTouchOutside(true);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.common_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        confirmButton = (TextView) findViewById(R.id.dialog_confirm);
        laterButton = (TextView) findViewById(R.id.dialog_later);

        // Lets long content scroll inside the text view rather than growing the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        laterButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);

        confirmButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);

        titleDivider = findViewById(R.id.dialog_title_down);
        titleDivider.setVisibility(View.VISIBLE);
        laterButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        confirmButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * The divider is shown only when there is no title, so after this call exactly one of the two
     * is visible. Null counts as empty.
     */
    public CommonDialog setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.GONE);
            titleView.setText(title);
        }
        return this;
    }

    public CommonDialog setContentText(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public CommonDialog setConfirmText(String content) {
        confirmButton.setText(content);
        return this;
    }

    /**
     * Null or empty text hides the later button and leaves confirm as the only action.
     */
    public CommonDialog setLaterText(String content) {
        if(TextUtils.isEmpty(content)) {
            laterButton.setVisibility(View.GONE);
        } else {
            laterButton.setVisibility(View.VISIBLE);
            laterButton.setText(content);
        }
        return this;
    }

    public CommonDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public CommonDialog setLaterListener(View.OnClickListener listener) {
        laterListener = listener;
        return this;
    }


    @Override
    public void onClick(View view) {
        // The caller's listener runs first, while the dialog is still showing and before
        // resultCode changes. Dismissal follows only when dismissOnClick is true.
        int id = view.getId();
        if (id == R.id.dialog_later) {
            if(laterListener != null) {
                laterListener.onClick(view);
            }
            this.resultCode = 2;
            if (dismissOnClick) {
                this.dismiss();
            }
        } else if (id == R.id.dialog_confirm) {
            if(confirmListener != null) {
                confirmListener.onClick(view);
            }
            this.resultCode = 1;
            if (dismissOnClick) {
                this.dismiss();
            }
        }
    }

    public interface DialogActionListener {
        void onConfirm();

        void onLater();
    }


}
