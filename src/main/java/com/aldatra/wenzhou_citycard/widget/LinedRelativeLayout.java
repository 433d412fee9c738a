/*
 * Draws a U-shaped line under whichever descendant takes focus, and animates it between
 * descendants. A global focus listener, registered only while attached, stores the old and new
 * spans in mFrom and mTo. It then runs a ValueAnimator that moves mProgress from 0 to 1.
 * dispatchDraw interpolates the span from mProgress on each frame, after the children, so the line
 * lies on top of them. The setters only store values, which take effect on the next draw.
 */
package com.aldatra.wenzhou_citycard.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that underlines its focused child: a line under the child whose two ends bend up
 * along its sides for the bend length. When focus moves, the line slides to the new child.
 */
public class LinedRelativeLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /** The line's span (left, right, bottom) before and after the last focus move. */
    private final Rect mFrom = new Rect();
    private final Rect mTo = new Rect();
    /**
     * The interpolation fraction between mFrom and mTo. It starts at 1 so that a finished move
     * reads as mTo.
     */
    private float mProgress = 1f;
    /**
     * False until the first focus that counts, so nothing is drawn before it.
     */
    private boolean mHasLine;
    private boolean mIgnoreFirstFocus;
    private boolean mFirstFocusSeen;
    private int mBendLength;
    private int mLinePaddingBottom;
    private int mLinePaddingLeft;
    private int mLinePaddingRight;
    private long mAnimDuration;

    public LinedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /** true: the first focus (the one the screen gives on opening) draws no line. */
    public void setIgnoreFirstFocus(boolean ignoreFirstFocus) {
        mIgnoreFirstFocus = ignoreFirstFocus;
    }

    public void setLineWidth(int lineWidth) {
        mPaint.setStrokeWidth(lineWidth);
    }

    public void setLineColor(int color) {
        mPaint.setColor(color);
    }

    public void setBendLength(int bendLength) {
        mBendLength = bendLength;
    }

    public void setLinePaddingBottom(int linePaddingBottom) {
        mLinePaddingBottom = linePaddingBottom;
    }

    public void setLinePaddingLeft(int linePaddingLeft) {
        mLinePaddingLeft = linePaddingLeft;
    }

    public void setLinePaddingRight(int linePaddingRight) {
        mLinePaddingRight = linePaddingRight;
    }

    public void setAnimDuration(long animDuration) {
        mAnimDuration = animDuration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Only focus on a descendant counts. When focus leaves for a view outside, the line stays
        // where it was.
        if (newFocus == null || newFocus == this || !isAncestorOf(newFocus)) {
            return;
        }
        // The first descendant focus is marked seen even when it is ignored, so only that one is
        // skipped.
        boolean first = !mFirstFocusSeen;
        mFirstFocusSeen = true;
        if (first && mIgnoreFirstFocus) {
            return;
        }
        Rect r = new Rect();
        // The focused view's bounds are converted into this layout's coordinates, so descendants
        // nested deeper are placed correctly. The top is set to 0 below because only left, right
        // and bottom are used.
        newFocus.getDrawingRect(r);
        offsetDescendantRectToMyCoords(newFocus, r);
        // Starting from the line's current spot, even mid-animation, keeps a move continuous when
        // focus changes quickly. For example, halfway from left 0 to 200 the new move starts at
        // 100. The very first line starts at its target, so it simply appears.
        mFrom.set(mHasLine ? currentSpan() : new Rect(r.left, 0, r.right, r.bottom));
        mTo.set(r.left, 0, r.right, r.bottom);
        mHasLine = true;
        // mAnimDuration is 0 unless set, and then the animator jumps straight to 1, so the line
        // moves at once.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(mAnimDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private boolean isAncestorOf(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    private Rect currentSpan() {
        // Each edge is interpolated on its own. For example, mFrom.left 0, mTo.left 200 and
        // mProgress 0.25 give a left of 50.
        return new Rect(between(mFrom.left, mTo.left), 0, between(mFrom.right, mTo.right), between(mFrom.bottom, mTo.bottom));
    }

    private int between(int from, int to) {
        // The cast to int truncates toward zero.
        return (int) (from + (to - from) * mProgress);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mHasLine) {
            return;
        }
        Rect span = currentSpan();
        float left = span.left + mLinePaddingLeft;
        float right = span.right - mLinePaddingRight;
        // The padding moves the base line below the child's bottom. Screen y grows downward, so y
        // - mBendLength lies above it.
        float y = span.bottom + mLinePaddingBottom;
        mPath.reset();
        // An open path from the raised left end down to the base, across, and up on the right. For
        // example, span 0..200, y 50 and bend 10, with no padding, give (0,40) to (0,50) to
        // (200,50) to (200,40).
        mPath.moveTo(left, y - mBendLength);
        mPath.lineTo(left, y);
        mPath.lineTo(right, y);
        mPath.lineTo(right, y - mBendLength);
        canvas.drawPath(mPath, mPaint);
    }
}
