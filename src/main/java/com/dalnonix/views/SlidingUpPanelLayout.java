package com.dalnonix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A layout of two children: the main content (first child) and a panel (second child) that slides
 * up over it. Collapsed, the panel shows only its top strip, panel height high, at the bottom;
 * expanded, it fills the layout. That strip is the drag view: while sliding is enabled, dragging
 * it moves the panel, and on release the panel settles expanded or collapsed, whichever is nearer;
 * a tap on it that no child takes toggles the panel. The listener hears of each change.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;

    /**
     * Told when the panel moves and where it comes to rest. slideOffset runs from 0 (collapsed)
     * to 1 (expanded).
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        /**
         * Never called: this panel has no anchor point between collapsed and expanded.
         */
        void onPanelAnchored(View panel);
    }

    private int mPanelHeight;
    private boolean mExpanded;
    /**
     * 0 collapsed, 1 expanded, in between while dragged.
     */
    private float mSlideOffset;
    private boolean mSlidingEnabled = true;
    private boolean mDragViewTouchEvents;
    private PanelSlideListener mPanelSlideListener;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDownOffset;
    private boolean mDownOnDragView;
    private boolean mDragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // dp to pixels, rounded to nearest: at density 2.0, 68 * 2 + 0.5 = 136.5, giving 136; at
        // 1.5, 102.5 gives 102.
        mPanelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The height of the panel's strip that stays in sight when collapsed.
     */
    public void setPanelHeight(int panelHeight) {
        // Nothing limits the value. A height at or above the inner height makes slideRange 0, so
        // the panel sits at the top and cannot be dragged.
        mPanelHeight = panelHeight;
        requestLayout();
    }

    /**
     * Whether the user may drag or tap the panel open and shut; expandPane and collapsePane work
     * either way.
     */
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    /**
     * Whether the drag view's children get touches (taps on its buttons); otherwise the layout
     * takes every touch on the drag view itself.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        mDragViewTouchEvents = enabled;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Opens the panel; false when it already was open.
     */
    public boolean expandPane() {
        return moveTo(true);
    }

    /**
     * Shuts the panel; false when it already was shut.
     */
    public boolean collapsePane() {
        return moveTo(false);
    }

    private View panel() {
        // Only the second child is the panel. With fewer than two children there is no dragging
        // and no listener call.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean moveTo(final boolean expanded) {
        // The offset is reset and the layout redone even when the state is unchanged, so a panel
        // left part-way snaps to its end.
        boolean changed = mExpanded != expanded;
        mExpanded = expanded;
        mSlideOffset = expanded ? 1f : 0f;
        requestLayout();
        if (changed) {
            // Told after the caller's own set-up (as a listener set just after is), once the
            // panel is laid out in its new place.
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchRest(expanded);
                }
            });
        }
        return changed;
    }

    private void dispatchRest(boolean expanded) {
        View panel = panel();
        // The check runs when the posted call runs, so a listener or panel removed in the meantime
        // means no call.
        if (mPanelSlideListener == null || panel == null) {
            return;
        }
        mPanelSlideListener.onPanelSlide(panel, expanded ? 1f : 0f);
        if (expanded) {
            mPanelSlideListener.onPanelExpanded(panel);
        } else {
            mPanelSlideListener.onPanelCollapsed(panel);
        }
    }

    /**
     * The panel's top when collapsed: the distance it travels.
     */
    private int slideRange() {
        // For example, height 1000, no padding and panel height 136 give a range of 864.
        return Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - mPanelHeight);
    }

    private int panelTop(float offset) {
        // Offset 0 puts the top at paddingTop + range (collapsed), and 1 puts it at paddingTop.
        // With range 864, offset 0.25 gives 648.
        return getPaddingTop() + Math.round(slideRange() * (1f - offset));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        View panel = panel();
        boolean panelShown = panel != null && panel.getVisibility() != GONE;
        if (getChildCount() > 0) {
            // The main content stops where the collapsed strip starts, so the strip never covers
            // it. With no shown panel it takes the whole inner height.
            int mainHeight = panelShown ? Math.max(0, innerHeight - mPanelHeight) : innerHeight;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY));
        }
        if (panelShown) {
            // The panel is measured at full inner height so it fills the layout when expanded.
            // Collapsed, all but its top strip lies below the bottom edge.
            panel.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            // The main content never moves; only the panel's top changes with the offset.
            main.layout(left, getPaddingTop(), left + main.getMeasuredWidth(), getPaddingTop() + main.getMeasuredHeight());
        }
        View panel = panel();
        if (panel != null && panel.getVisibility() != GONE) {
            int top = panelTop(mSlideOffset);
            panel.layout(left, top, left + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    private boolean isOnDragView(float x, float y) {
        View panel = panel();
        // Only a VISIBLE panel counts. The drag view is the top panel-height strip at the panel's
        // current position.
        return panel != null && panel.getVisibility() == VISIBLE
                && x >= panel.getLeft() && x < panel.getRight()
                && y >= panel.getTop() && y < panel.getTop() + mPanelHeight;
    }

    private void startGesture(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        // Drags are measured from the offset at touch-down, not added up move by move.
        mDownOffset = mSlideOffset;
        mDownOnDragView = isOnDragView(mDownX, mDownY);
        mDragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled || panel() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // The layout takes the down itself only when the drag view's children get no
                // touches. Otherwise children see it, and the layout steals the gesture only on a
                // vertical move.
                return mDownOnDragView && !mDragViewTouchEvents;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // The move must start on the drag view, pass the touch slop and be more vertical
                // than horizontal; horizontal moves stay with the children.
                if (mDownOnDragView && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    mDragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled || panel() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // Claiming the down keeps the rest of the gesture coming here. A down elsewhere is
                // let go.
                return mDownOnDragView;
            case MotionEvent.ACTION_MOVE:
                if (!mDownOnDragView) {
                    return false;
                }
                float dy = ev.getY() - mDownY;
                // The slop is only crossed once; after that each move follows the finger, even
                // back inside the slop.
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    dragTo(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    settle();
                } else if (mDownOnDragView) {
                    // A release with no drag counts as a tap and toggles the panel.
                    moveTo(!mExpanded);
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles a drag but never toggles.
                if (mDragging) {
                    settle();
                }
                mDragging = false;
                return true;
            default:
                // Other actions, such as extra pointers, are still consumed so the gesture stays
                // here.
                return true;
        }
    }

    private void dragTo(float dy) {
        View panel = panel();
        int range = slideRange();
        // A range of 0 leaves nothing to move and would divide by zero below.
        if (range == 0) {
            return;
        }
        int top = Math.round(panelTop(mDownOffset) + dy);
        // Clamped between the expanded top (paddingTop) and the collapsed top (paddingTop +
        // range).
        top = Math.max(getPaddingTop(), Math.min(getPaddingTop() + range, top));
        // The panel moves without a new layout. The stored offset below keeps the next layout at
        // the same place.
        panel.offsetTopAndBottom(top - panel.getTop());
        // With range 864 and the top 216 below the padding: 1 - 216 / 864 = 0.75.
        mSlideOffset = 1f - (top - getPaddingTop()) / (float) range;
        if (mPanelSlideListener != null) {
            mPanelSlideListener.onPanelSlide(panel, mSlideOffset);
        }
    }

    private void settle() {
        // Exactly halfway settles expanded.
        boolean expand = mSlideOffset >= 0.5f;
        boolean changed = expand != mExpanded;
        mExpanded = expand;
        mSlideOffset = expand ? 1f : 0f;
        requestLayout();
        if (changed) {
            // Unlike moveTo, this is told at once, not posted, since the release happens in an
            // already laid-out panel.
            dispatchRest(expand);
        } else if (mPanelSlideListener != null) {
            // The state is unchanged but the panel was moved, so the listener still hears it snap
            // back to 0 or 1.
            mPanelSlideListener.onPanelSlide(panel(), mSlideOffset);
        }
    }
}
