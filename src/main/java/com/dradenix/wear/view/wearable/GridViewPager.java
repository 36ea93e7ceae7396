/*
 * Shows fragment pages in a virtual grid of pager-sized cells and reaches a page by scrolling the
 * view itself to (currentCol × width, currentRow × height). populate asks the adapter for the
 * pages near the current one and keeps them in pages, and onLayout places each page's view in its
 * cell. A touch becomes a drag once it passes the touch slop; the drag follows the finger on one
 * axis, then endDrag and settleTo run a Scroller animation stepped each frame by settleStep, whose
 * last frame calls selectPage. The listener gets scroll offsets, selections and scroll-state
 * changes.
 */
package com.dradenix.wear.view.wearable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Two-way pager of fragment pages: rows stacked vertically, each row with its own columns. A swipe
 * moves one page; moving to another row lands on the column that the adapter's
 * getSelectedColumn picks.
 */
public class GridViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int row, int col, float rowOffset, float colOffset, int rowOffsetPixels, int colOffsetPixels);

        void onPageSelected(int row, int col);

        void onPageScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_HORIZONTAL = 1;
    private static final int DIRECTION_VERTICAL = 2;

    private GridPagerAdapter adapter;
    private OnPageChangeListener listener;
    /** Pages that are instantiated, keyed by row and column. */
    private final Map<Long, Fragment> pages = new HashMap<>();
    private int currentRow;
    private int currentCol;
    /**
     * Always at least 1, because setOffscreenPageCount clamps smaller values.
     */
    private int offscreenPageCount = 1;
    private int scrollState = SCROLL_STATE_IDLE;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private int dragDirection = DIRECTION_NONE;
    /**
     * Hold the destination of a settle until the last frame of settleStep selects it.
     */
    private int targetRow;
    private int targetCol;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a quick flick moves a page without crossing a
        // third of it.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAdapter(GridPagerAdapter adapter) {
        // The old adapter removes its fragments before the new one takes over; with no old adapter
        // the loop does nothing.
        for (Fragment fragment : pages.values()) {
            if (this.adapter != null) {
                this.adapter.destroyItem(fragment);
            }
        }
        pages.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.pager = this;
            // An adapter with no rows still gives 0: min(currentRow, -1) is -1 and max(0, -1) is
            // 0, and clampCol then gives column 0.
            currentRow = Math.max(0, Math.min(currentRow, adapter.getRowCount() - 1));
            currentCol = clampCol(currentRow, currentCol);
        }
        populate();
        scrollToCurrent();
    }

    public GridPagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setOffscreenPageCount(int count) {
        offscreenPageCount = Math.max(1, count);
        populate();
    }

    public boolean isIdle() {
        return scrollState == SCROLL_STATE_IDLE;
    }

    public int getCurrentRow() {
        return currentRow;
    }

    public int getCurrentColumn() {
        return currentCol;
    }

    public void setCurrentItem(int row, int col, boolean smooth) {
        // Does nothing without an adapter or without rows.
        if (adapter == null || adapter.getRowCount() == 0) {
            return;
        }
        row = Math.max(0, Math.min(row, adapter.getRowCount() - 1));
        col = clampCol(row, col);
        // A smooth move needs a laid-out width, because the scroll target is a multiple of it;
        // before layout the pager jumps straight to the page.
        if (smooth && getWidth() > 0) {
            settleTo(row, col);
        } else {
            // Cancels any running settle, so its last frame cannot later select the old target.
            scroller.abortAnimation();
            removeCallbacks(settleStep);
            selectPage(row, col);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /**
     * Package-private; the adapter calls it from notifyDataSetChanged.
     */
    void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        currentRow = Math.max(0, Math.min(currentRow, adapter.getRowCount() - 1));
        currentCol = clampCol(currentRow, currentCol);
        // Cells whose page changed or vanished let go of their old fragment.
        Iterator<Map.Entry<Long, Fragment>> it = pages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Fragment> entry = it.next();
            // The high 32 bits give the row, and the cast to int keeps the low 32 bits as the
            // column.
            int row = (int) (entry.getKey() >> 32);
            int col = (int) (long) entry.getKey();
            // Asking the adapter again also commits any new fragment for the cell; after the old
            // entry is removed, populate stores that fragment from the adapter's set without
            // adding it a second time.
            if (row >= adapter.getRowCount() || col >= adapter.getColumnCount(row)
                    || adapter.instantiateItem(this, row, col) != entry.getValue()) {
                it.remove();
                // A fragment that another cell still uses keeps its place in the container.
                if (!pages.containsValue(entry.getValue())) {
                    adapter.destroyItem(entry.getValue());
                }
            }
        }
        populate();
        scrollToCurrent();
        requestLayout();
    }

    private int clampCol(int row, int col) {
        // A row with no columns gives column 0.
        int count = adapter == null ? 0 : adapter.getColumnCount(row);
        return Math.max(0, Math.min(col, count - 1));
    }

    private static long key(int row, int col) {
        // The row fills the high half and the column the low half; for example row 1, column 2
        // gives 0x100000002. The mask keeps a negative column from spilling into the row bits.
        return ((long) row << 32) | (col & 0xffffffffL);
    }

    /** The column of a row that lines up with the current page. */
    private int anchorColumn(int row) {
        if (row == currentRow) {
            return currentCol;
        }
        // Other rows take the column the adapter pairs with the current column, clamped to that
        // row's size.
        return clampCol(row, adapter.getSelectedColumn(row, currentCol));
    }

    /** Instantiates the pages around the current one. */
    private void populate() {
        // Fragments are added to the container by its id, so without one no page is created until
        // populate runs again.
        if (adapter == null || getId() == NO_ID) {
            return;
        }
        int rows = adapter.getRowCount();
        // Only rows within offscreenPageCount of the current row are filled.
        for (int row = Math.max(0, currentRow - offscreenPageCount);
             row <= Math.min(rows - 1, currentRow + offscreenPageCount); row++) {
            int anchor = anchorColumn(row);
            // The current row gets its anchor column plus or minus offscreenPageCount, and every
            // other row gets only its anchor column. For example, with a count of 1 at (1,3) in a
            // five-column row, row 1 gets columns 2–4, and rows 0 and 2 get one cell each.
            int from = row == currentRow ? Math.max(0, anchor - offscreenPageCount) : anchor;
            int to = row == currentRow ? Math.min(adapter.getColumnCount(row) - 1, anchor + offscreenPageCount) : anchor;
            for (int col = from; col <= to; col++) {
                if (!pages.containsKey(key(row, col))) {
                    pages.put(key(row, col), adapter.instantiateItem(this, row, col));
                }
            }
        }
    }

    private void selectPage(int row, int col) {
        // The listener hears of a selection only when row or column changed, but the pages, scroll
        // and layout are refreshed every time.
        boolean changed = row != currentRow || col != currentCol;
        currentRow = row;
        currentCol = col;
        populate();
        scrollToCurrent();
        requestLayout();
        if (changed && listener != null) {
            listener.onPageSelected(row, col);
        }
    }

    private void scrollToCurrent() {
        scrollTo(currentCol * getWidth(), currentRow * getHeight());
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child is measured to exactly the pager's size, so each page fills one cell.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroll position is a multiple of the size, so it is recomputed whenever the size
        // changes.
        scrollToCurrent();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Views of fragments that are no page any more stay out of sight.
            getChildAt(i).layout(-2 * width, -2 * height, -width, -height);
        }
        for (Map.Entry<Long, Fragment> entry : pages.entrySet()) {
            View view = entry.getValue().getView();
            // Only views that are already attached to this pager are placed; a fragment whose
            // commit has not run yet is skipped until a later layout.
            if (view == null || view.getParent() != this) {
                continue;
            }
            int row = (int) (entry.getKey() >> 32);
            int col = (int) (long) entry.getKey();
            // Rows other than the current one stand with their anchor column under the current page.
            int left = (currentCol + col - anchorColumn(row)) * width;
            // For example, at (1,2), column 0 of row 0 with anchor 0 gets left = (2 + 0 − 0) ×
            // width, directly above the current page.
            view.layout(left, row * height, left + width, (row + 1) * height);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            // Offsets are relative to the current page; with width 400, currentCol 1 and scroll x
            // 500, colPixels is 100 and the column offset is 0.25.
            int colPixels = l - currentCol * getWidth();
            int rowPixels = t - currentRow * getHeight();
            listener.onPageScrolled(currentRow, currentCol, (float) rowPixels / getHeight(),
                    (float) colPixels / getWidth(), rowPixels, colPixels);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = DIRECTION_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                break;
            default:
                break;
        }
        // Once a drag direction is known, the pager takes the gesture from its pages.
        return dragDirection != DIRECTION_NONE;
    }

    private void startDragIfMoved(MotionEvent ev) {
        if (dragDirection != DIRECTION_NONE) {
            return;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Both distances are measured from the down point; past the slop, the larger one picks the
        // axis, and a tie counts as vertical.
        if (Math.max(dx, dy) > touchSlop) {
            dragDirection = dx > dy ? DIRECTION_HORIZONTAL : DIRECTION_VERTICAL;
            // The down point moves to where the slop was crossed, so the page does not jump by the
            // slop distance.
            downX = ev.getX();
            downY = ev.getY();
            setScrollState(SCROLL_STATE_DRAGGING);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without rows, the touch is not consumed.
        if (adapter == null || adapter.getRowCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = DIRECTION_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                if (dragDirection == DIRECTION_HORIZONTAL) {
                    // A horizontal drag is limited to the current row's columns; for example, 3
                    // columns of width 400 allow 0 to 800.
                    int max = (adapter.getColumnCount(currentRow) - 1) * getWidth();
                    int x = (int) (currentCol * getWidth() + downX - ev.getX());
                    scrollTo(Math.max(0, Math.min(max, x)), currentRow * getHeight());
                } else if (dragDirection == DIRECTION_VERTICAL) {
                    // A vertical drag keeps x on the current column and is limited to the rows.
                    int max = (adapter.getRowCount() - 1) * getHeight();
                    int y = (int) (currentRow * getHeight() + downY - ev.getY());
                    scrollTo(currentCol * getWidth(), Math.max(0, Math.min(max, y)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real drag settles; a tap just releases the tracker.
                if (dragDirection != DIRECTION_NONE) {
                    // Velocity is measured in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    endDrag(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragDirection = DIRECTION_NONE;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Settles on the neighbour page when the drag went over a third of a page or was flung. */
    private void endDrag(float velocityX, float velocityY) {
        int row = currentRow;
        int col = currentCol;
        if (dragDirection == DIRECTION_HORIZONTAL) {
            int offset = getScrollX() - currentCol * getWidth();
            // For example, with width 300 an offset of 120 passes 100 and moves one column on; an
            // offset of 40 moves on only if the finger was flung left faster than
            // minFlingVelocity.
            if (offset > getWidth() / 3 || (offset > 0 && velocityX < -minFlingVelocity)) {
                col++;
            } else if (offset < -getWidth() / 3 || (offset < 0 && velocityX > minFlingVelocity)) {
                col--;
            }
        } else {
            int offset = getScrollY() - currentRow * getHeight();
            if (offset > getHeight() / 3 || (offset > 0 && velocityY < -minFlingVelocity)) {
                row++;
            } else if (offset < -getHeight() / 3 || (offset < 0 && velocityY > minFlingVelocity)) {
                row--;
            }
        }
        row = Math.max(0, Math.min(row, adapter.getRowCount() - 1));
        // A row change lands on that row's anchor column instead of the dragged column.
        col = row == currentRow ? clampCol(row, col) : anchorColumn(row);
        settleTo(row, col);
    }

    private void settleTo(int row, int col) {
        targetRow = row;
        targetCol = col;
        // A row change lands on the anchor column, which stands under the current column.
        int x = (row == currentRow ? col : currentCol) * getWidth();
        int y = row * getHeight();
        setScrollState(SCROLL_STATE_SETTLING);
        // The scroll animates from where it stands to the target over 250 ms.
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), 250);
        // A pending frame is dropped, so only one settle runs at a time.
        removeCallbacks(settleStep);
        postOnAnimation(settleStep);
    }

    /** One frame of settling; the last one selects the page. */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            // Once the scroller has finished, this step goes straight to selecting the page.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            // selectPage scrolls to the exact cell and fills the new neighbours before the state
            // goes back to idle.
            selectPage(targetRow, targetCol);
            setScrollState(SCROLL_STATE_IDLE);
        }
    };
}
