/*
 * A Glide bitmap transformation that draws the image with its top two corners rounded and its
 * bottom two corners left square. It first draws the whole bitmap as a rounded rectangle through a
 * shader. It then paints radius-sized squares of the same image over both bottom corners, filling
 * the areas that the rounding cut away.
 */
package image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 顶部两个角为圆角，底部两个角为直角
 */
public class BottomSquareCornersTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels, fixed when the object is built.
     */
    private float radius = 0.0f;

    /**
     * The Context argument is not used. The radius is scaled by the system display density, so a
     * density of 3 and a radius of 4 give 12 pixels.
     */
    public BottomSquareCornersTransform(Context context, int radius) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        this.radius = dm.density * radius;
    }

    private Bitmap roundBottomCorners(BitmapPool bitmapPool, Bitmap inBitmap) {
        if (inBitmap == null) {
            return null;
        }
        // Alpha is required for this transformation.
        Bitmap result = bitmapPool.get(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(inBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, inBitmap.getWidth(), inBitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // 把底部两个圆角变成直角
        canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBottomCorners(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
