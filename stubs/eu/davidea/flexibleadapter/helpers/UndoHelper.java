/* Stand-in for FlexibleAdapter's UndoHelper: removes items from the adapter and shows an undo
   bar (message and an action button tagged "undo") at the bottom of the activity's content frame
   (else the outermost FrameLayout) around the given view. The button calls the listener's onUndoConfirmed(action)
   (the listener restores the items); when the bar times out, or another removal replaces it, the bin
   is emptied and onDeleteConfirmed(action) is called. */
package eu.davidea.flexibleadapter.helpers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * Builds a plain LinearLayout bar where the library shows a Snackbar, so there are no Snackbar
 * callbacks or swipe-to-dismiss; through the static shown only one bar exists at a time across all
 * helpers.
 */
public class UndoHelper {

    public interface OnUndoListener {
        void onUndoConfirmed(int action);

        void onDeleteConfirmed(int action);
    }

    public static final int ACTION_REMOVE = 0;

    private static UndoHelper shown;

    private final FlexibleAdapter<?> adapter;
    private final OnUndoListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> close(false);
    private View bar;

    public UndoHelper(FlexibleAdapter<?> adapter, OnUndoListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void remove(List<Integer> positions, View mainView, int messageRes, int actionRes, int undoTime) {
        if (shown != null) {
            shown.close(false);
        }
        ViewGroup frame = contentFrame(mainView);
        adapter.removeItems(positions);

        Context context = mainView.getContext();
        LinearLayout undoBar = new LinearLayout(context);
        undoBar.setGravity(Gravity.CENTER_VERTICAL);
        undoBar.setBackgroundColor(0xFF323232);
        TextView message = new TextView(context);
        message.setText(messageRes);
        message.setTextColor(Color.WHITE);
        undoBar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button undo = new Button(context);
        undo.setText(actionRes);
        undo.setTag("undo");
        undo.setOnClickListener(button -> close(true));
        undoBar.addView(undo);
        frame.addView(undoBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        bar = undoBar;
        shown = this;
        // undoTime is taken as a delay in milliseconds, as postDelayed expects.
        handler.postDelayed(timeout, undoTime);
    }

    private void close(boolean undo) {
        if (bar == null) {
            return;
        }
        handler.removeCallbacks(timeout);
        if (bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        bar = null;
        if (shown == this) {
            shown = null;
        }
        if (undo) {
            listener.onUndoConfirmed(ACTION_REMOVE);
        } else {
            adapter.emptyBin();
            listener.onDeleteConfirmed(ACTION_REMOVE);
        }
    }

    /** The activity's content frame above the view, else the outermost FrameLayout around it. */
    private static ViewGroup contentFrame(View view) {
        ViewGroup frame = null;
        for (View v = view; v != null; ) {
            if (v instanceof FrameLayout) {
                frame = (ViewGroup) v;
                if (v.getId() == android.R.id.content) {
                    break;
                }
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return frame;
    }
}
