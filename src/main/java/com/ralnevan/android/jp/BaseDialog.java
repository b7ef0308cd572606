package com.ralnevan.android.jp;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A dialog without a title that shows one view with a loading indicator over it.
 */
public class BaseDialog extends Dialog {
    private final ProgressBar progress;

    public BaseDialog(Context context) {
        super(context);
        // Made here, so loading can be shown before the dialog is.
        progress = new ProgressBar(context);
    }

    /**
     * Call from onCreate, before the dialog has content.
     * 
     * @param view
     *            The content
     * @param size
     *            Width and height in dp
     */
    protected void setContent(View view, float[] size) {
        // Android requires window features before content is set, so this must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getContext().getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(view, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the view, so the indicator draws on top of it.
        frame.addView(progress, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // size needs two entries. Example: {300, 400} at density 2.0 gives a 600 by 800 pixel
        // window; the cast truncates fractions.
        setContentView(frame, new ViewGroup.LayoutParams((int) (size[0] * density), (int) (size[1] * density)));
    }

    public void setLoading(boolean loading) {
        // GONE takes the indicator out of layout.
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
