package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.j0;

import com.bumptech.glide.load.o.a0.e_2;
import com.bumptech.glide.load.q.d.h_2;

import java.security.MessageDigest;

import n.a.a.a.c.o;

/**
 * 四个角都处理成圆角
 */
public class RoundedCornersTransform extends h_2 {
    private float radius = 0.0f;

    public RoundedCornersTransform(Context context, int radius) {
        this.radius = o.a(context, radius);
    }

    private Bitmap roundCorners(e_2 bitmapPool, Bitmap inBitmap) {
        if (inBitmap == null) {
            return null;
        }
        // Alpha is required for this transformation.
        Bitmap result = bitmapPool.e(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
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
    protected Bitmap c(e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override
    public void a(@j0 MessageDigest messageDigest) {

    }
}
