/*
 * Draws a horizontally scrollable strip of text candidates and passes the one the user taps to the
 * keyboard service's pickSuggestion. setCandidates copies the list, resets scrolling, and calls
 * onDraw with a null canvas so item offsets, widths and contentWidth are measured before layout.
 * Each real draw repeats that measurement and paints highlights, text and separators. A
 * GestureDetector turns drags into scrolling, and onTouchEvent maps a lifted finger to an index
 * using the offsets recorded by the last draw. setService must be called before any candidate can
 * be picked.
 */
package com.dorlebex.emojikeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CandidateView extends View {
    /**
     * Shared by all instances as the no-candidates value; onDraw then runs its loop zero times and
     * leaves contentWidth at 0.
     */
    private static final List<String> EMPTY_LIST = new ArrayList<String>();

    private SoftKeyboard keyboardService;

    /**
     * Last touch x in view coordinates, set to -1 by clear() and resetSelection(); onDraw adds the
     * scroll offset to compare it with item positions.
     */
    private int touchX = -1;
    private Drawable highlightDrawable;
    private boolean scrolling;
    /**
     * Per-item widths and left edges in content coordinates, filled by onDraw; they hold 32
     * entries.
     */
    private int[] itemWidths = new int[32];
    private int[] itemOffsets = new int[32];

    private int contentWidth;
    /**
     * Scroll position that animateScroll moves toward; onScroll sets it to the position it jumps
     * to, so no animation follows a drag.
     */
    private int targetScrollX;

    private List<String> candidates;
    /**
     * Candidate under the finger, set by onDraw's hit test or by the ACTION_UP loop; -1 means
     * none.
     */
    private int selectedIndex;
    private int recommendedColor;
    private int otherColor;
    private int normalColor;

    private GestureDetector gestureDetector;
    private Paint paint;
    private int verticalPadding;
    private Rect padding;
    /**
     * Decides whether index 0 or index 1 gets the recommended color and bold text.
     */
    private boolean recommendedFirst;
    private Context context;


    public CandidateView(Context context) {
        super(context);
        this.highlightDrawable =
                context.getResources().getDrawable(android.R.drawable.list_selector_background);
        highlightDrawable.setState(new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused,
                android.R.attr.state_window_focused, android.R.attr.state_pressed});
        this.context = context;
        PreferenceManager.getDefaultSharedPreferences(context);
        loadColorsAndPaint(context);
        gestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                        // Stays true until the next ACTION_DOWN, which suppresses the highlight in
                        // onDraw and the pick on ACTION_UP.
                        scrolling = true;

                        // distanceX is positive when the finger moves left, which moves the
                        // content left.
                        int newX = (int) (getScrollX() + distanceX);

                        if (newX < 0) {
                            newX = 0;
                        }
                        // A step that would show space past the last item is undone, leaving the
                        // old position: width 300, contentWidth 400, scrollX 90, distanceX 20
                        // gives 110, and 410 > 400, so newX returns to 90.
                        if ((getWidth() + newX) > contentWidth) {
                            newX -= distanceX;
                        }
                        CandidateView.this.targetScrollX = newX;
                        scrollTo(newX, getScrollY());
                        invalidate();
                        return true;
                    }
                });
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }








    private void resetSelection() {
        touchX = -1;
        invalidate();
    }

    /**
     * Moves 20 pixels per call toward targetScrollX and snaps to it on overshoot; invalidate leads
     * to onDraw, which calls this again while the two differ, so 0 to 50 takes steps 20, 40, 50.
     */
    private void animateScroll() {
        int scrollX = getScrollX();
        int speed = 20;
        if (targetScrollX > scrollX) {
            scrollX += speed;

            if (scrollX >= targetScrollX) {
                scrollX = targetScrollX;
                requestLayout();
            }
        } else {
            scrollX -= speed;
            if (scrollX <= targetScrollX) {
                scrollX = targetScrollX;
                requestLayout();
            }
        }
        scrollTo(scrollX, getScrollY());
        invalidate();
    }


    /**
     * Builds a fresh Paint on each call, so any Paint reference taken earlier keeps its own color
     * and bold settings.
     */
    private void loadColorsAndPaint(Context context) {
        Resources r = context.getResources();
        setBackgroundColor(r.getColor(R.color.candidate_background));
        recommendedColor = r.getColor(R.color.candidate_recommended);
        otherColor = r.getColor(R.color.candidate_other);
        normalColor = r.getColor(R.color.candidate_normal);
        verticalPadding = r
                .getDimensionPixelSize(R.dimen.candidate_vertical_padding);
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        paint.setTextSize(r.getDimensionPixelSize(R.dimen.key_height));
        paint.setStrokeWidth(0);
    }

    public void clear() {

        candidates = EMPTY_LIST;
        this.touchX = -1;
        selectedIndex = -1;
        invalidate();
    }


    /**
     * A null list leaves the empty list installed by clear(); the complete flag is not read.
     */
    @SuppressLint("WrongCall")
    public void setCandidates(List<String> candidates, boolean complete, boolean recommendedFirst) {
        clear();
        if (candidates != null) {
            this.candidates = new ArrayList<String>(candidates);
        }
        this.recommendedFirst = recommendedFirst;
        // Resetting both the scroll and its target keeps onDraw from animating back to an earlier
        // position.
        scrollTo(0, 0);
        targetScrollX = 0;
        // Compute metrics, must be done here since the layout has not yet occured
        onDraw(null);
        invalidate();
        requestLayout();

    }

    /**
     * Reports the measured strip width so the horizontal fading edges know the content extent.
     */
    @Override
    public int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
        }

        // Reset first so a null candidate list reports zero width.
        contentWidth = 0;
        if (candidates == null) {
            return;
        }
        // Background padding is read once and cached; it sets the top of the highlight and
        // separators.
        Rect bgPadding = padding;
        if (padding == null) {
            bgPadding = new Rect(0, 0, 0, 0);
            padding = bgPadding;
            if (getBackground() != null) {
                getBackground().getPadding(bgPadding);
            }
        }


        final int count = candidates.size();
        final int height = getHeight();
        // Local reference taken once; loadColorsAndPaint below replaces this.paint, but drawing
        // continues with this object.
        final Paint paint = this.paint;
        final int touchX = this.touchX;
        final int scrollX = getScrollX();
        final boolean scrolled = scrolling;
        final boolean typedWordValid = recommendedFirst;


        // Centers the text vertically, since ascent is negative: height 100, text size 40, ascent
        // -37 gives (60 / 2) + 37 = 67.
        int y = (int) ((height - paint.getTextSize()) / 2 - paint.ascent());
        int x = 0;


        for (int i = 0; i < count; i++) {
            String suggestion = candidates.get(i);
            // Adds 80 pixels of padding, 40 on each side, since text is drawn at x + 40: text
            // measuring 30 gives a width of 110.
            final int wordWidth = (int) paint.measureText(suggestion) + (4 * 20);

            this.itemOffsets[i] = x;
            this.itemWidths[i] = wordWidth;
            paint.setColor(normalColor);
            // The hit test runs even when the canvas is null, so selectedIndex follows the touch
            // during measuring passes too.
            if (touchX + scrollX >= x && touchX + scrollX < x + wordWidth
                    && !scrolled) {
                if (canvas != null) {
                    canvas.translate(x, 0);
                    highlightDrawable.setBounds(0, bgPadding.top, wordWidth, height);
                    highlightDrawable.draw(canvas);
                    canvas.translate(-x, 0);
                }
                selectedIndex = i;
            }
            if (canvas != null) {
                loadColorsAndPaint(context);
                // With recommendedFirst the first item is emphasized, otherwise the second; item 0
                // when not emphasized keeps normalColor.
                if (((i == 1) && !typedWordValid) || ((i == 0) && typedWordValid)) {
                    paint.setFakeBoldText(true);
                    paint.setColor(recommendedColor);
                } else if (i != 0) {
                    paint.setColor(otherColor);
                }

                canvas.drawText(suggestion, x + 20 * 2, y + 5, paint);
                paint.setColor(otherColor);
                // The separator sits on the item's right edge, offset by half a pixel to land on a
                // pixel center.
                canvas.drawLine(x + wordWidth + 0.5f, bgPadding.top,
                        x + wordWidth + 0.5f, height + 1, paint);
                paint.setFakeBoldText(false);
            }


            x += wordWidth;
        }


        this.contentWidth = x;
        if (this.targetScrollX != getScrollX()) {
            animateScroll();
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives the parent's exact width, or at most 50 when it only sets an upper
        // bound.
        int measuredWidth = resolveSize(50, widthMeasureSpec);

        final Rect padding = new Rect();
        highlightDrawable.getPadding(padding);

        // Height is one line of text plus the vertical padding dimension plus the highlight
        // drawable's own padding.
        final int measuredHeight = resolveSize((int) paint.getTextSize() + verticalPadding + padding.top + padding.bottom, heightMeasureSpec);


        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Only scroll gestures are consumed here, since the listener overrides just onScroll; taps
        // and presses continue below.
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        }
        int action = me.getAction();
        int x = (int) me.getX();
        int y = (int) me.getY();
        // Stored for onDraw, which highlights the item under this x and sets selectedIndex.
        touchX = x;
        // Handle the event
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moved to or above the top edge picks at once, without waiting for
                // ACTION_UP.
                if (y <= 0) {
                    // Dragged above the view: pick the highlighted candidate
                    if (selectedIndex >= 0) {
                        keyboardService.pickSuggestion(selectedIndex, candidates);
                        selectedIndex = -1;
                    }

                }
                break;
            case MotionEvent.ACTION_UP:


                if (!scrolling) {
                    // Finds the item whose left edge is before the touch and the next item's left
                    // edge is at or after it, among the current candidates only, so a touch on the
                    // last item is not matched by this loop.
                    for(int i = 1; i<candidates.size(); i++){
                        if(touchX+getScrollX() <= itemOffsets[i] && touchX+getScrollX() > itemOffsets[i-1]){
                            selectedIndex = i - 1;
                            break;

                        }

                    }

                    // When the loop matches nothing, the index set by onDraw's hit test remains,
                    // which is how the last item is picked.
                    if (selectedIndex >= 0) {
                        keyboardService.pickSuggestion(selectedIndex, candidates);
                    }
                }

                selectedIndex = -1;
                resetSelection();
                requestLayout();
                return true;
            default:
                return true;
        }
        // Down and move events redraw so the highlight follows the finger.
        invalidate();
        return true;
    }

    public void setService(SoftKeyboard service) {
        keyboardService = service;
    }

    public void setCurrentKeyboard(ImeActionKeyboard currentKeyboard) {

    }

}
