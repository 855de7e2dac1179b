package com.lormeno.mobileapp.ui.components.image;

import android.content.Context;
import android.widget.ImageView;

import com.lormeno.mobileapp.utilities.imagemanager.widget.NetworkImageView;
import com.squareup.picasso.Callback;

/**
 * An ImageView that loads an image by URL and tells when it is there, as a menu icon needs.
 */
public class SmartImageView extends ImageView {
	public SmartImageView(Context context) {
		super(context);
	}

	public void setImageUrl(String url, final SmartImageTask.OnCompleteListener listener) {
		NetworkImageView.getPicasso(getContext()).load(url).into(this, new Callback() {
			@Override
			public void onSuccess() {
				listener.onComplete();
			}

			@Override
			public void onError() {
			}
		});
	}
}
