/*
 * Records the latest push payload, target and command outcome from the Xiaomi push SDK in instance
 * fields. The three message callbacks share one update rule for content and target. The two
 * command callbacks map each successful command name to the field it sets. Nothing in these
 * methods reads the fields back.
 */
package com.meldenix.study.push;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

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
    /**
     * Starts at -1 and is not assigned by any method here.
     */
    private long mResultCode = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The content is overwritten on every call, even when topic, alias and account are all
        // empty.
        mMessage = message.getContent();
        // Only the first non-empty value among getTopic(), getAlias() and getUserAccount() is stored, checked in that order.
        // The other two fields keep their previous values. The two handlers below follow the same
        // rule.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // The first two command arguments are read defensively. A null list gives two nulls, and a
        // one-element list such as ["id"] gives cmdArg1 = "id" and cmdArg2 = null, so no branch
        // can index past the end.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            // Fields change only when getResultCode() returns 0. Any other value leaves them as they were.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }

        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                // Both set-alias and unset-alias store the argument itself, so after unset-alias
                // mAlias holds the alias that was named, not null.
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // The first argument goes to the start time and the second to the end time. If
                // only one argument came back, mEndTime becomes null.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;

            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Repeats the register branch of onCommandResult, so a successful registration reported
        // through either callback sets mRegId the same way.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }

        }

    }
}
