/*
 * Lets the user type and send a question from an input dialog at the bottom of the screen. Tapping
 * the send view passes non-empty text to EditCallback.onSend, hides the keyboard and clears the
 * field, while empty text shows a toast. onStart stretches the window to full width without
 * dimming and asks for the keyboard; touches outside the window hide the keyboard, and every
 * dismissal reports onDismissed.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meldenix.study.R;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.dialog.BaseDialog;

public class EditTextDialog extends BaseDialog implements View.OnClickListener{
    private EditText input;
    private EditCallback listener;
    private TextView sendButton;


    public void setListener(EditCallback listener) {
        this.listener = listener;
    }



    public EditTextDialog(Context context) {
        // Views are found with findViewById in initView rather than bound through ButterKnife.
        super(context, R.style.BottomDialog);
    }

    public interface EditCallback {

        void onSend(String msg);

        void onDismissed();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_edittext);
        input = (EditText) findViewById(R.id.edittalking);
        sendButton = (TextView) findViewById(R.id.sendbutton);
        sendButton.setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

    }

    public void onClick(View v) {
        if (v.getId() == R.id.sendbutton) {
            // With no listener set, a tap does nothing at all, not even the empty-text toast.
            if (listener != null) {
                if (!TextUtils.isEmpty(input.getText().toString())){
                    hideKeyboard(context, input);
                    // The keyboard is hidden before the text is sent, and the field is cleared
                    // only after onSend returns.
                    listener.onSend(input.getText().toString());
                    input.setText("");
                }else {
                    ToastUtil.showShortToast(context, "请输入提问的内容");
                }

            }
        }
    }

    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        params.dimAmount = 0.0f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Asks for the soft keyboard to be shown when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only touches not consumed by the dialog's views reach here; super still applies the
        // dialog's cancel-on-outside-touch handling.
        if (isShowing() && isOutsideTouch(context, event)) {
            hideKeyboard(context, input);
        }

        return super.onTouchEvent(event);
    }

    public boolean isOutsideTouch(Context context, MotionEvent event) {
        // Only ACTION_DOWN, the first touch of a gesture, counts.
        return event.getAction() == MotionEvent.ACTION_DOWN && this.isTouchOutsideWindow(context, event) && this.getWindow().peekDecorView() != null;
    }

    private boolean isTouchOutsideWindow(Context context, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = this.getWindow().getDecorView();
        // Coordinates are relative to the decor view, so negative values lie to the left of it or
        // above it; for a 1080px-wide decor and a slop of 16, x must be below -16 or above 1096.
        return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果键盘显示
        if (imm.isActive()) {
            // Skipped when no input method is active.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
