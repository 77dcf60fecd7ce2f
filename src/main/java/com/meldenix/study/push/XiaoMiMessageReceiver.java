package com.meldenix.study.push;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Copies values from MiPush callbacks into instance fields. Each callback overwrites whatever an
 * earlier one stored.
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mCommand;
    private String mReason;
    private long mResultCode = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.c();
        // Only the first non-empty value among f(), d() and e() is stored, checked in that order.
        // The other two fields keep their previous values. The two handlers below follow the same
        // rule.
        if (!TextUtils.isEmpty(message.f())) {
            mTopic = message.f();
        } else if (!TextUtils.isEmpty(message.d())) {
            mAlias = message.d();
        } else if (!TextUtils.isEmpty(message.e())) {
            mUserAccount = message.e();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.c();
        if (!TextUtils.isEmpty(message.f())) {
            mTopic = message.f();
        } else if (!TextUtils.isEmpty(message.d())) {
            mAlias = message.d();
        } else if (!TextUtils.isEmpty(message.e())) {
            mUserAccount = message.e();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.c();
        if (!TextUtils.isEmpty(message.f())) {
            mTopic = message.f();
        } else if (!TextUtils.isEmpty(message.d())) {
            mAlias = message.d();
        } else if (!TextUtils.isEmpty(message.e())) {
            mUserAccount = message.e();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.a();
        List<String> arguments = message.b();
        // A null or short argument list gives null here instead of throwing
        // IndexOutOfBoundsException.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            // Fields change only when c() returns 0. Any other value leaves them as they were.
            if (message.c() == 0) {
                mRegId = cmdArg1;
            }

        } else if ("set-alias".equals(command)) {
            if (message.c() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.c() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.c() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.c() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that uses the second argument, stored as the end
            // time.
            if (message.c() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;

            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only "register" is acted on here. Any other command is ignored.
        String command = message.a();
        List<String> arguments = message.b();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.c() == 0) {
                mRegId = cmdArg1;
            }

        }

    }
}
