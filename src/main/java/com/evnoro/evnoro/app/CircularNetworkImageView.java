/*
 * NetworkImageView that replaces each non-null bitmap it is given with a circular crop before
 * display, including bitmaps Volley loads. The context saved by every constructor supplies the
 * resources for the resulting drawable.
 */
package com.evnoro.evnoro.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class CircularNetworkImageView extends NetworkImageView {

    public Context context;

    public CircularNetworkImageView(Context context) {
        super(context);
        this.context = context;
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Crops the given bitmap to a circle taken from its top-left square and shows it.
     * A null bitmap is ignored.
     *
     * @param bitmap The bitmap to show.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }




        Resources res = context.getResources();
        // The output keeps the source's full size, but only the top-left square is painted; a
        // 200x100 source gets a circle in its left 100x100 and a transparent right half.
        Bitmap output = Bitmap.createBitmap(bitmap
                .getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xFF424242;
        final Paint paint = new Paint();

        // side ends up as the shorter edge, so 200x100 gives 100.
        int side = bitmap.getWidth();

        if (bitmap.getWidth() > bitmap.getHeight()) {
            side = bitmap.getHeight();
        }

        final Rect rect = new Rect(0, 0, side, side);
        final RectF rectF = new RectF(rect);
        // side / 2 is integer division, so side 101 gives radius 50, not 50.5; a radius of half
        // the side turns the rounded rectangle into a circle.
        final float roundPx = side / 2;

        paint.setAntiAlias(true);
        // Clearing to transparent keeps pixels outside the circle see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps bitmap pixels only where the opaque circle was drawn, so the grey only
        // serves as a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Using the same rect as source and destination copies the square 1:1 with no scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        Drawable drawable = new BitmapDrawable(res, output);


       setImageDrawable(drawable);

    }
}
