/*
 * Stand-in for the Gensee live SDK's ChatEditText (com.gensee.view), which no Maven repository serves: the chat
 * input field. Plain stand-in: an EditText without emoticons, so its chat text and rich text are both the text
 * typed.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return getText().toString();
    }
}
