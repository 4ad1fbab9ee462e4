// Stands for daimajia's SwipeLayout: a row whose last child slides sideways to show the view given to addDrag.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown, PullOut }

    /**
     * Only Left and Right here; the library's DragEdge also has Top and Bottom.
     */
    public enum DragEdge { Left, Right }

    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge;
    private View dragView;
    private float downX, downY, startOffset, offset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    /**
     * Keeps a single edge and view, so a later call replaces an earlier one, whereas the library
     * keeps one drag view per edge.
     */
    public void addDrag(DragEdge dragEdge, View dragView) {
        this.dragEdge = dragEdge;
        this.dragView = dragView;
        slide(0);
    }

    /** The drag view sits at its edge, whatever gravity the layout gave it. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dragView != null) {
            int x = dragEdge == DragEdge.Right ? getWidth() - dragView.getWidth() : 0;
            dragView.layout(x, dragView.getTop(), x + dragView.getWidth(), dragView.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            startOffset = offset;
            return false;
        }
        float dx = Math.abs(event.getX() - downX);
        boolean swiping = dragView != null && dx > touchSlop && dx > Math.abs(event.getY() - downY);
        if (swiping) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return false;
        }
        int open = dragEdge == DragEdge.Right ? -dragView.getWidth() : dragView.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = offset;
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = startOffset + event.getX() - downX;
                slide(Math.max(Math.min(moved, Math.max(open, 0)), Math.min(open, 0)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                slide(Math.abs(offset) > Math.abs(open) / 2f ? open : 0);
                break;
        }
        return true;
    }

    /** Moves the surface (the last child) by the offset; in PullOut the drag view comes in with it. */
    private void slide(float offset) {
        this.offset = offset;
        getChildAt(getChildCount() - 1).setTranslationX(offset);
        int width = dragEdge == DragEdge.Right ? dragView.getWidth() : -dragView.getWidth();
        dragView.setTranslationX(showMode == ShowMode.PullOut ? offset + width : 0);
        dragView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
    }
}
