/*
 * Loads images into ImageViews through Glide and clears Glide's caches. Every load method first
 * resolves the URL in the same way. Empty values, local file paths and values starting with "http"
 * are kept as they are. Any other value is treated as a server path under "/Image" and prefixed
 * with the image base URL. The variants differ in the decode type (bitmap or drawable), cache
 * strategy, placeholder handling and optional transformation. The public helpers for rounded
 * images pass the default image as both the placeholder and the error image.
 */
package image.loader;

import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.signature.ObjectKey;

import app.R;
import app.fee.config.AppGlobal;
import app.fee.config.UrlConfig;
import app.util.ThreadUtil;

import java.util.Locale;

public class ImageLoader {

	/**
	 * Paths starting with this or DATA_PATH count as local files and are never prefixed.
	 */
	public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String DATA_PATH = Environment.getDataDirectory().getAbsolutePath();

	public static void clearImageCache() {
		try {
			// Glide's disk cache must be cleared off the main thread, so a call made on the main
			// thread hands the work to ThreadUtil.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ThreadUtil.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						Glide.get(AppGlobal.application).clearDiskCache();
					}
				});
			} else {
				Glide.get(AppGlobal.application).clearDiskCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearImageMemory() {
		try {
			// Glide's memory cache must be cleared on the main thread; calls from any other thread
			// do nothing.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Glide.get(AppGlobal.application).clearMemory();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadImage(ImageView imageView, String url, int defaultImage, int errorImage, BitmapTransformation transformation) {
		// Its arguments are placed to match loadImageWithSignature's order, where the error image
		// comes before the placeholder.
		loadImageWithSignature(imageView, url, errorImage, defaultImage, transformation, null);
	}

	private static void loadImageWithSignature(ImageView imageView, String url, int error, int defaultImage, BitmapTransformation transformation, String signature) {
		if (imageView == null) {
			return;
		}
		// For example "a\b.jpg" becomes "/Image/a\b.jpg" and then the image base URL plus
		// "/Image/a/b.jpg"; "/Image/x.jpg" only gets the base URL added.
		if (!TextUtils.isEmpty(url) && !url.startsWith(EXTERNAL_STORAGE_PATH) && !url.startsWith(DATA_PATH)) {
			if (!url.startsWith("http") && !url.startsWith("https")) {
				if (!url.startsWith("/Image")) {
					url = String.format(Locale.getDefault(), "%s%s", "/Image/", url);
				}
				url = String.format(Locale.getDefault(), "%s%s", UrlConfig.imageBaseUrl, url.replace("\\", "/"));
			}
		}

		RequestBuilder<?> requestBuilder;
		// Without a signature only the transformed result is cached on disk. With a signature the
		// default cache strategy is used, and the ObjectKey makes a new signature value miss
		// earlier cache entries.
		if (TextUtils.isEmpty(signature)) {
			requestBuilder = Glide.with(AppGlobal.application).asBitmap().load(url)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(error).placeholder(defaultImage);
		} else {
			requestBuilder = Glide.with(AppGlobal.application).asBitmap().load(url)
					.error(error).placeholder(defaultImage).signature(new ObjectKey(signature));
		}

		if (transformation == null) {
			requestBuilder.into(imageView);
		} else {
			requestBuilder.transform(transformation).into(imageView);
		}
	}

	public static void loadBitmapTransformed(ImageView imageView, String url, int error, BitmapTransformation transformation) {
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
		RequestBuilder<?> requestBuilder;
		requestBuilder = Glide.with(AppGlobal.application).asDrawable().load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		// Passing -1 skips both the error image and the placeholder.
		if (error != -1) {
			requestBuilder.error(error).placeholder(error);
		}
		if (transformation == null) {
			requestBuilder.into(imageView);
		} else {
			requestBuilder.transform(transformation).into(imageView);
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
		Glide.with(AppGlobal.application).asDrawable().load(url)
				.error(error).placeholder(error).
				diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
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
