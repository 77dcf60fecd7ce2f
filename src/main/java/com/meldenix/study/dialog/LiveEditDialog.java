/*
 * Full-screen chat input that posts the trimmed text as a public chat message through the DWLive
 * singleton and then closes itself. initView binds the views, focuses the input and wires three
 * exits: the keyboard's send action, the send button and a tap on the top area. Both send paths
 * and the top tap end in dismissAndClear, which also empties the input and hides the keyboard. A
 * text watcher holds the input to maxLength characters.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.ui.dialog.BaseDialog;
import com.bokecc.sdk.mobile.live.DWLive;

public class LiveEditDialog extends BaseDialog {
    @BindView(R.id.edit_chat_msg)
    EditText mInput;
    @BindView(R.id.ll_button_edit)
    LinearLayout llChat;
    @BindView(R.id.send_button)
    TextView sendButton;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    private InputMethodManager inputMethodManager;
    /**
     * Character cap checked after each edit, and also the cursor position after cutting the text
     * down.
     */
    private short maxLength = 300;


    public LiveEditDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_live_edit);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // set just before.
        ButterKnife.bind(this);
        mInput.findFocus();
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();
        // Kept for dismissAndClear, which uses it to hide the soft keyboard.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        mInput.setOnEditorActionListener(this::onEditorAction);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = mInput.getText().toString();
                // Example: pasting to a length of 305 shows a toast, keeps characters 0 to 299 and
                // puts the cursor at 300. The setText call runs this watcher again, but 300 is not
                // above the cap, so it stops there.
                if (content.length() > maxLength) {
                    ToastUtil.showShortToast(context,"字数超过300字");
                    mInput.setText(content.substring(0, maxLength));
                    mInput.setSelection(maxLength);
                }
            }
        });
        sendButton.setOnClickListener(this::onSendClick);
        rlTop.setOnClickListener(this::onTopClick);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is consumed; any other action returns false so the default handling
        // still runs.
        boolean handled = actionId == EditorInfo.IME_ACTION_SEND;
        if (handled) {
            String content = mInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShortToast(context,"聊天内容不能为空");
            } else {
                DWLive.getInstance().sendPublicChatMsg(content);
                dismissAndClear();
            }
        }
        return handled;
    }

    private void onSendClick(View v) {
        // Input of only whitespace trims to empty, so it shows a toast and the dialog stays open.
        String content = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(context,"聊天内容不能为空");
        } else {
            DWLive.getInstance().sendPublicChatMsg(content);
            dismissAndClear();
        }
    }

    private void onTopClick(View v) {
        dismissAndClear();
    }

    private void dismissAndClear() {
        this.dismiss();
        mInput.setText("");
        // The keyboard is hidden through the input's window token, read after dismiss has run.
        inputMethodManager.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions are forced to fill the screen each time the dialog starts; with no
        // window nothing is changed.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
