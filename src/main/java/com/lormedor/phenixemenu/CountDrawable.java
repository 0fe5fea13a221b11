/*
 * Draws a notification badge: a filled circle in the background_color resource near the top-right
 * of its bounds, with the count centered in white. setCount stores the text, enables drawing
 * unless the count is "0", and requests a redraw; draw does nothing before that. Counts longer
 * than two characters show as "99+" on a slightly larger circle.
 */
package com.lormedor.phenixemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

public class CountDrawable extends Drawable {

    private String mCount = "";

    private Paint mBadgePaint;

    private Paint mTextPaint;

    private Rect mTxtRect = new Rect();

    /**
     * Starts false, so a new badge stays invisible until setCount receives something other than
     * "0".
     */
    private boolean mWillDraw;



    public CountDrawable(Context context) {

        mBadgePaint = new Paint();

        mBadgePaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.background_color));

        mBadgePaint.setAntiAlias(true);

        mBadgePaint.setStyle(Paint.Style.FILL);



        mTextPaint = new Paint();

        mTextPaint.setColor(Color.WHITE);

        mTextPaint.setTypeface(Typeface.DEFAULT);

        mTextPaint.setTextSize(20);

        mTextPaint.setAntiAlias(true);

        mTextPaint.setTextAlign(Paint.Align.CENTER);

    }



    @Override

    public void draw(Canvas canvas) {

        if (!mWillDraw) {

            return;

        }



        Rect bounds = getBounds();

        float width = bounds.right - bounds.left;

        float height = bounds.bottom - bounds.top;



        // Position the badge in the top-right quadrant of the icon.

        /*Using Math.max rather than Math.min */

        float radius = ((Math.max(width, height) / 2)) / 2;

        // Example with 48 by 48 bounds: radius = 48 / 2 / 2 = 12, centerX = 48 - 12 - 1 + 5 = 40,
        // centerY = 12 - 5 = 7, and the drawn radius (int) 17.5 = 17 lets the circle run past the
        // top and right edges.
        float centerX = (width - radius - 1)+5;

        float centerY = radius - 5;

        if (mCount.length() <= 2) {

            // Draw badge circle.

            canvas.drawCircle(centerX, centerY, (int)(radius+5.5), mBadgePaint);

        } else {

            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), mBadgePaint);

        }

        // Draw badge count text inside the circle.

        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);

        float textHeight = mTxtRect.bottom - mTxtRect.top;

        // Adding half the measured text height to the circle's center puts the baseline where the
        // glyphs sit vertically centered.
        float textY = centerY + (textHeight / 2f);

        if (mCount.length() > 2)
            canvas.drawText("99+", centerX, textY, mTextPaint);
        else
        canvas.drawText(mCount, centerX, textY, mTextPaint);

    }



    /**
     * Alpha and color filter requests are ignored, so the badge always uses its own two paints.
     */
    @Override

    public void setAlpha(int alpha) {

        // do nothing

    }



    @Override

    public void setColorFilter(@Nullable ColorFilter colorFilter) {

        // do nothing

    }



    @Override

    public int getOpacity() {

        return PixelFormat.UNKNOWN;

    }



    /*

    Modify Count in the menu/Actionbar

     */

    public void setCount(String count) {

        // count must not be null because it is compared below; only "0", in any letter case, hides
        // the badge, so "" or "00" still draw a circle.
        mCount = count;



        // Only draw a badge if there are notifications.

        mWillDraw = !count.equalsIgnoreCase("0");

        invalidateSelf();

    }



    public String getCount() {

        return mCount;

    }

}
