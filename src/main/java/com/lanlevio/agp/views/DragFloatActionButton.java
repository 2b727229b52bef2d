/*
 * A TextView added straight into the activity's content frame and moved by changing its
 * translation, never its layout params. attach() places it hidden and show() reveals it.
 * onTouchEvent takes the whole gesture: a move past the touch slop makes it a drag, and an up
 * without a drag fires the listener given to setOnFloatClickListener through performClick.
 */
package com.lanlevio.agp.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlevio.app.R;

/**
 * Round 朗读 button over an activity's content. A finger drags it; a tap that does not drag
 * calls the float click listener.
 */
public class DragFloatActionButton extends TextView {

    private final Activity activity;
    private float startX;
    private float startY;
    private boolean dragged;

    public DragFloatActionButton(Activity activity) {
        super(activity);
        this.activity = activity;
        setText(R.string.detail_speak);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.textLight));
        setBackgroundResource(R.drawable.detail_float_bg);
    }

    public void setOnFloatClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Adds the button at the bottom right of the content, hidden until show().
     */
    public void attach() {
        // 56 dp in pixels: at density 2.0 the button is 112 px square, 56 px from the right edge
        // and 224 px above the bottom.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        params.setMargins(0, 0, size / 2, size * 2);
        // The content view is cast to FrameLayout and the button is added as its last child, so it
        // draws over a layout set earlier; attach belongs after setContentView.
        setVisibility(GONE);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(this, params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Translation that puts the button under the finger as it was at the down event
        float tx = event.getRawX() - startX;
        float ty = event.getRawY() - startY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX() - getTranslationX();
                startY = event.getRawY() - getTranslationY();
                dragged = false;
                break;
            // dragged is cleared only at the down event, so once past the slop even small moves
            // keep following the finger.
            case MotionEvent.ACTION_MOVE:
                // Past the touch slop the button follows the finger and the tap is off.
                dragged |= Math.abs(tx - getTranslationX()) + Math.abs(ty - getTranslationY())
                        > ViewConfiguration.get(activity).getScaledTouchSlop();
                // Down at raw 10 with no translation sets start 10; a move to 210 on both axes
                // gives tx and ty of 200 and a summed distance of 400, past the slop, so the
                // translation becomes 200.
                if (dragged) {
                    setTranslationX(tx);
                    setTranslationY(ty);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                break;
        }
        // Every event is consumed and super is never called, so a click comes only from
        // performClick above.
        return true;
    }
}
