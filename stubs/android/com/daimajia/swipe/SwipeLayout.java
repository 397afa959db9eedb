package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SwipeLayout of the AndroidSwipeLayout library (com.daimajia.swipe), which no
 * registry serves, with only the members the app calls. The first child is the bottom view, the
 * last child the surface. A leftward swipe slides the surface left by the bottom view's width to
 * show it; a rightward swipe, or a tap on the surface, slides it back. A tap on a closed row clicks
 * the row in its list. Velocities are not tracked: onHandRelease gets 0, 0.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX, downY, downOffset;
    private boolean dragging, open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int bottomWidth() {
        return getChildAt(0).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downOffset = surface().getTranslationX();
            dragging = false;
            // Only the shown bottom view (the delete button) gets its own touches.
            return !(open && downX >= getWidth() - bottomWidth());
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    float offset = Math.max(-bottomWidth(), Math.min(0, downOffset + ev.getX() - downX));
                    surface().setTranslationX(offset);
                    for (SwipeListener listener : listeners) {
                        listener.onUpdate(this, surface().getLeft() + (int) offset, surface().getTop());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    for (SwipeListener listener : listeners) {
                        listener.onHandRelease(this, 0, 0);
                    }
                    // Past half the bottom view's width the row settles open, otherwise closed.
                    settle(surface().getTranslationX() < -bottomWidth() / 2f);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(ev.getX() - downX) <= touchSlop && Math.abs(ev.getY() - downY) <= touchSlop) {
                    if (open) {
                        for (SwipeListener listener : listeners) {
                            listener.onStartClose(this);
                        }
                        settle(false);
                    } else if (getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) getParent();
                        int position = list.getPositionForView(this);
                        list.performItemClick(this, position, list.getItemIdAtPosition(position));
                    }
                }
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * Starts a drag once the touch has moved horizontally past the slop towards the other state.
     */
    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                && (open ? dx > 0 : dx < 0)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            for (SwipeListener listener : listeners) {
                if (open) {
                    listener.onStartClose(this);
                } else {
                    listener.onStartOpen(this);
                }
            }
        }
        return dragging;
    }

    private void settle(boolean toOpen) {
        open = toOpen;
        surface().setTranslationX(toOpen ? -bottomWidth() : 0);
        for (SwipeListener listener : listeners) {
            if (toOpen) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }
}
