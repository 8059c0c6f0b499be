/*
 * Turns touches on the gesture grid into a pattern string. onTouchEvent starts a fresh path on
 * ACTION_DOWN, adds each node the finger enters on ACTION_MOVE, and on ACTION_UP joins the node
 * indices in the order touched and hands them to the listener; in verify mode it compares them
 * with the secret first. The path list and the node states are shared state: onDraw reads the path
 * to draw the lines, and clear resets both. After a failed verify the pattern stays drawn in the
 * failure color until clearAfterDelay runs or the next touch begins.
 */
package com.talnodex.userdefined.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch layer of the gesture lock: it lies under the grid of nodes, follows the finger from
 * node to node, draws the line between them and reports the pattern (the node indices in order).
 * In verify mode the pattern is compared with the secret; otherwise it is handed to
 * onPatternDrawn.
 */
public class GestureCallbacks extends View {

    /**
     * What the screens hear of a gesture. Each screen overrides the calls of its own mode.
     */
    public interface GestureListener {
        default void onPatternStart() {
        }

        default void onPatternCancel() {
        }

        /**
         * Checked at the start of every touch event; false makes the view ignore touches.
         */
        default boolean isTouchEnabled() {
            return true;
        }

        default void onPatternDrawn(String pattern) {
        }

        default void onGestureCodeInput(String inputCode) {
        }

        default void onVerifySuccess() {
        }

        default void onVerifyFailed() {
        }

        /** Whether the screen may be left without a gesture; the verify screen answers it. */
        default boolean isCancelable() {
            return false;
        }
    }

    private final List<GestureNode> nodes;
    /**
     * Nodes in the order touched; a node appears at most once because addNodeAtFinger skips nodes
     * already in it.
     */
    private final List<GestureNode> path = new ArrayList<GestureNode>();
    private final boolean verify;
    private final String secret;
    private final GestureListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fingerX;
    private float fingerY;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; only then does onDraw draw the
     * trailing line to the finger.
     */
    private boolean drawing;

    public GestureCallbacks(Context context, List<GestureNode> nodes, boolean verify, String secret,
                            GestureListener listener) {
        super(context);
        this.nodes = nodes;
        this.verify = verify;
        this.secret = secret;
        this.listener = listener;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(0xFF2F80ED);
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Android sends the rest of a gesture elsewhere when ACTION_DOWN returns false, so nothing
        // of that gesture is drawn.
        if (!listener.isTouchEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch first drops any pattern still shown, such as a failed one waiting
                // for clearAfterDelay.
                clear();
                drawing = true;
                listener.onPatternStart();
                addNodeAtFinger();
                break;
            case MotionEvent.ACTION_MOVE:
                addNodeAtFinger();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                finishPattern();
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clear();
                listener.onPatternCancel();
                break;
        }
        invalidate();
        return true;
    }

    private void addNodeAtFinger() {
        // At most one node is added per event: the first in list order whose bounds hold the
        // finger. A node the finger crosses between two samples is not added.
        for (GestureNode node : nodes) {
            if (!path.contains(node) && fingerX >= node.getLeftX() && fingerX <= node.getRightX()
                    && fingerY >= node.getTopY() && fingerY <= node.getBottomY()) {
                node.setState(1);
                path.add(node);
                return;
            }
        }
    }

    private void finishPattern() {
        // A touch that entered no node reports a cancel, not an empty pattern.
        if (path.isEmpty()) {
            listener.onPatternCancel();
            return;
        }
        StringBuilder pattern = new StringBuilder();
        // Indices are appended with no separator, so nodes 1, 5 and 9 give "159".
        for (GestureNode node : path) {
            pattern.append(node.getIndex());
        }
        if (!verify) {
            listener.onPatternDrawn(pattern.toString());
            return;
        }
        // In verify mode the entered pattern is reported first, then the result of the comparison.
        listener.onGestureCodeInput(pattern.toString());
        if (pattern.toString().equals(secret)) {
            listener.onVerifySuccess();
        } else {
            // The failed nodes and the paint keep this look until clear runs.
            for (GestureNode node : path) {
                node.setState(2);
            }
            paint.setColor(0xFFC70C1E);
            listener.onVerifyFailed();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(path.get(i - 1).getCenterX(), path.get(i - 1).getCenterY(),
                    path.get(i).getCenterX(), path.get(i).getCenterY(), paint);
        }
        // While the finger is down, a line also runs from the last node reached to the finger.
        if (drawing && !path.isEmpty()) {
            GestureNode last = path.get(path.size() - 1);
            canvas.drawLine(last.getCenterX(), last.getCenterY(), fingerX, fingerY, paint);
        }
    }

    /** Clears the drawn pattern after the delay, in milliseconds. */
    public void clearAfterDelay(long delay) {
        // Posted on the view's message queue, so the reset runs on the UI thread once the delay
        // has passed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clear();
                invalidate();
            }
        }, delay);
    }

    private void clear() {
        for (GestureNode node : nodes) {
            node.setState(0);
        }
        path.clear();
        paint.setColor(0xFF2F80ED);
    }
}
