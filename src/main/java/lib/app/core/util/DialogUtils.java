/*
 * Builds and shows two AlertDialogs and returns them already showing; button presses and link taps
 * go straight to the caller's callback.
 */
package lib.app.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.app.R;

import lib.app.core.common.PolicyCallback;

/**
 * The app's dialogs: policy consent and the ad tip.
 */
public class DialogUtils {

    public static AlertDialog showPolicyDialog(Activity activity, PolicyCallback callback) {
        String text = activity.getString(R.string.policy_msg);
        SpannableString msg = new SpannableString(text);
        // Spans are placed by searching the plain text for each link word, so the message must
        // contain both words.
        link(msg, text, activity.getString(R.string.policy_protocol), callback::onProtocolClick);
        link(msg, text, activity.getString(R.string.policy_privacy), callback::privacyClick);
        // Not cancelable, so the back key and outside taps do nothing and the user must agree or
        // disagree. The message view exists only once show() has built the dialog, so the link
        // movement method, without which the spans ignore taps, is set after it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.policy_title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.policy_agree, (d, w) -> callback.onAgree())
                .setNegativeButton(R.string.policy_disagree, (d, w) -> callback.onDisagree())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message))
                .setMovementMethod(LinkMovementMethod.getInstance());
        return dialog;
    }

    // Makes the word a link that runs the action.
    private static void link(SpannableString msg, String text, String word, Runnable action) {
        // Only the first occurrence of word becomes a link, spanning word.length() characters from
        // there.
        int start = text.indexOf(word);
        msg.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.run();
            }
        }, start, start + word.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Cancelable by default, so closing it with back or an outside tap calls neither callback.
     */
    public static AlertDialog showTipDialog(Activity activity, String message, AdDialogCallback callback) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(R.string.tip_cancel, (d, w) -> callback.onCancel())
                .setPositiveButton(R.string.tip_confirm, (d, w) -> callback.onConfirm())
                .show();
    }
}
