package com.lormeno.mobileapp.utilities.imagemanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lormeno.mobileapp.utilities.imagemanager.ImageDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * An ImageView that shows an image named by URL. The image is loaded with Picasso through
 * ImageDownloader, so it comes from the stand-alone files, the disk cache or the network, in that
 * order; a corner radius rounds its corners.
 */
public class NetworkImageView extends ImageView {
	private static Picasso sPicasso;

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The app's one Picasso, loading through ImageDownloader.
	 */
	public static synchronized Picasso getPicasso(Context context) {
		if (sPicasso == null) {
			sPicasso = new Picasso.Builder(context.getApplicationContext())
					.downloader(new ImageDownloader(context)).build();
		}
		return sPicasso;
	}

	public void loadImage(String url) {
		loadImage(url, 0);
	}

	public void loadImage(String url, int cornerRadius) {
		if (cornerRadius > 0) {
			getPicasso(getContext()).load(url).transform(new RoundedCorners(cornerRadius)).into(this);
		} else {
			getPicasso(getContext()).load(url).into(this);
		}
	}

	public void loadImage(Bitmap bitmap, int cornerRadius) {
		setImageBitmap(cornerRadius > 0 ? roundCorners(bitmap, cornerRadius) : bitmap);
	}

	private static Bitmap roundCorners(Bitmap source, int cornerRadius) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), cornerRadius, cornerRadius, paint);
		return output;
	}

	private static final class RoundedCorners implements Transformation {
		private final int mCornerRadius;

		RoundedCorners(int cornerRadius) {
			mCornerRadius = cornerRadius;
		}

		@Override
		public Bitmap transform(Bitmap source) {
			Bitmap rounded = roundCorners(source, mCornerRadius);
			source.recycle();
			return rounded;
		}

		@Override
		public String key() {
			return "rounded" + mCornerRadius;
		}
	}
}
