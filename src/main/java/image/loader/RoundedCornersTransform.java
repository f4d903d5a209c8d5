/*
 * A Glide bitmap transformation that rounds all four corners of an image. It draws the source
 * bitmap through a clamped shader as a single anti-aliased rounded rectangle onto an ARGB_8888
 * bitmap of the same size. The pixels outside the corners stay transparent.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import ext.ui.widget.core.util.DensityUtil;

/**
 * 四个角都处理成圆角
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels, turned from dp once in the constructor.
     */
    private float radius = 0.0f;

    public RoundedCornersTransform(Context context, int radius) {
        // Unlike BottomSquareCornersTransform, the radius is converted with the given context
        // through DensityUtil.dpToPx.
        this.radius = DensityUtil.dpToPx(context, radius);
    }

    private Bitmap roundCorners(BitmapPool bitmapPool, Bitmap inBitmap) {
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
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
