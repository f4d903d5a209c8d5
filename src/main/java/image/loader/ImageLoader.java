package image.loader;

import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.l_2;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.d.h_2;
import com.bumptech.glide.u.e_2;

import app.R;
import app.fee.config.AppGlobal;
import app.fee.config.UrlConfig;
import app.util.ThreadUtil;

import java.util.Locale;

public class ImageLoader {

	public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String DATA_PATH = Environment.getDataDirectory().getAbsolutePath();

	public static void clearImageCache() {
		try {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ThreadUtil.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						com.bumptech.glide.b_2.e(AppGlobal.application).b();
					}
				});
			} else {
				com.bumptech.glide.b_2.e(AppGlobal.application).b();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearImageMemory() {
		try {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				com.bumptech.glide.b_2.e(AppGlobal.application).c();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadImage(ImageView imageView, String url, int defaultImage, int errorImage, h_2 transformation) {
		loadImageWithSignature(imageView, url, errorImage, defaultImage, transformation, null);
	}

	private static void loadImageWithSignature(ImageView imageView, String url, int error, int defaultImage, h_2 transformation, String signature) {
		if (imageView == null) {
			return;
		}
		if (!TextUtils.isEmpty(url) && !url.startsWith(EXTERNAL_STORAGE_PATH) && !url.startsWith(DATA_PATH)) {
			if (!url.startsWith("http") && !url.startsWith("https")) {
				if (!url.startsWith("/Image")) {
					url = String.format(Locale.getDefault(), "%s%s", "/Image/", url);
				}
				url = String.format(Locale.getDefault(), "%s%s", UrlConfig.imageBaseUrl, url.replace("\\", "/"));
			}
		}

		l_2<?> requestBuilder;
		if (TextUtils.isEmpty(signature)) {
			requestBuilder = com.bumptech.glide.b_2.E(AppGlobal.application).v().r(url)
					.q(j_2.d).y(error).x0(defaultImage);
		} else {
			requestBuilder = com.bumptech.glide.b_2.E(AppGlobal.application).v().r(url)
					.y(error).x0(defaultImage).F0(new e_2(signature));
		}

		if (transformation == null) {
			requestBuilder.l1(imageView);
		} else {
			requestBuilder.K0(transformation).l1(imageView);
		}
	}

	public static void loadBitmapTransformed(ImageView imageView, String url, int error, h_2 transformation) {
		if (imageView == null) {
			return;
		}
		if (!TextUtils.isEmpty(url) && !url.startsWith(EXTERNAL_STORAGE_PATH) && !url.startsWith(DATA_PATH)) {
			if (!url.startsWith("http") && !url.startsWith("https")) {

				if (!url.startsWith("/Image")) {
					url = String.format(Locale.getDefault(), "%s%s", "/Image/", url);
				}
				url = String.format(Locale.getDefault(), "%s%s", UrlConfig.imageBaseUrl, url.replace("\\", "/"));
			}
		}
		l_2<?> requestBuilder;
		requestBuilder = com.bumptech.glide.b_2.E(AppGlobal.application).w().r(url)
				.q(j_2.d);
		if (error != -1) {
			requestBuilder.y(error).x0(error);
		}
		if (transformation == null) {
			requestBuilder.l1(imageView);
		} else {
			requestBuilder.K0(transformation).l1(imageView);
		}
	}

	public static void loadBitmapWithPlaceholder(ImageView imageView, String url, int error) {
		if (imageView == null) {
			return;
		}
		if (!TextUtils.isEmpty(url) && !url.startsWith(EXTERNAL_STORAGE_PATH) && !url.startsWith(DATA_PATH)) {
			if (!url.startsWith("http") && !url.startsWith("https")) {

				if (!url.startsWith("/Image")) {
					url = String.format(Locale.getDefault(), "%s%s", "/Image/", url);
				}
				url = String.format(Locale.getDefault(), "%s%s", UrlConfig.imageBaseUrl, url.replace("\\", "/"));
			}
		}
		com.bumptech.glide.b_2.E(AppGlobal.application).w().r(url)
				.y(error).x0(error).
				q(j_2.d).l1(imageView);
	}

	/**
	 * 加载圆角图片
	 */
	public static void loadRoundedImage(ImageView imageView, String url, int radius) {
		loadImage(imageView, url, R.drawable.default_image, R.drawable.default_image, new RoundedCornersTransform(AppGlobal.application, radius));
	}


	/**
	 * 加载顶部圆角、底部直角的图片
	 */
	public static void loadBottomSquareImage(ImageView imageView, String url, int radius) {
		loadImage(imageView, url, R.drawable.default_image, R.drawable.default_image, new BottomSquareCornersTransform(AppGlobal.application, radius));
	}
}
