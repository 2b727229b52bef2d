// Stand-in for the AnyThink ad network (not served; ad services are not rebuilt): every ad is a
// plain placeholder that says it is an ad and reports back only when the user closes it.
package adstandin;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdStandIn {

    /** A full-screen ad (interstitial, reward): a dialog with one 关闭 button; onClose may be null. */
    public static void showDialog(Activity activity, String text, Runnable onClose) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> {
                    if (onClose != null) {
                        onClose.run();
                    }
                })
                .show();
    }

    /** An ad in a container (banner, native, splash): child 0; with onClose, a click closes it. */
    public static void showInView(ViewGroup container, String text, Runnable onClose) {
        TextView view = new TextView(container.getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        if (onClose != null) {
            view.setOnClickListener(v -> {
                container.removeView(v);
                onClose.run();
            });
        }
        container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
