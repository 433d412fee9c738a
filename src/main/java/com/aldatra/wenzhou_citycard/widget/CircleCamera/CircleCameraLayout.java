package com.aldatra.wenzhou_citycard.widget.CircleCamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aldatra.wenzhou_citycard.R;

/**
 * Hosts a CameraPreview and shows it as a circle: everything outside the largest centred circle is
 * covered in white. startView() draws a ring around the circle.
 */
public class CircleCameraLayout extends FrameLayout {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMask = new Path();
    private boolean mShowRing;

    public CircleCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(Color.WHITE);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(6);
        mRingPaint.setColor(getResources().getColor(R.color.them_color));
    }

    public void setCameraPreview(CameraPreview cameraPreview) {
        removeAllViews();
        addView(cameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startView() {
        mShowRing = true;
        invalidate();
    }

    public void release() {
        mShowRing = false;
        removeAllViews();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The preview's surface lies behind the window, so painting over it hides it.
        mMask.reset();
        mMask.setFillType(Path.FillType.INVERSE_WINDING);
        mMask.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(mMask, mMaskPaint);
        if (mShowRing) {
            canvas.drawCircle(cx, cy, radius - mRingPaint.getStrokeWidth() / 2, mRingPaint);
        }
    }
}
