/*
 * Shows a module's stored rows as the pages of a horizontally swiped pager, one page per row, each
 * drawn with the carousel page layout from the module config. onCreateView reads the arguments
 * that newInstance stored, loads the config and rows, trims the rows to the configured count and
 * sets the page delay. The adapter builds page views from these rows. mPager, mHandler and
 * mPageDelayMillis are shared with the mNextPage runnable, which onResume schedules and onPause
 * removes, so pages advance only while the fragment is resumed.
 */
package com.lormeno.mobileapp.components.carousel;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.config_json.ConfigJsonCarouselViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonFieldData;
import com.lormeno.mobileapp.config_json.ConfigJsonFieldsData;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.modules.FragmentBase;
import com.lormeno.mobileapp.modules.ModuleLoader;
import com.lormeno.mobileapp.modules.dcm.FlexModule;
import com.lormeno.mobileapp.ui.components.ComponentConstants;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.ui.views.ViewInterface;
import com.lormeno.mobileapp.utilities.IntentUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored items of a carousel's module, a page each, laid out as the module config's carousel
 * view says; the pages move on by themselves after the configured delay. Tapping a page opens
 * the item (a Flex item's detail view), plays it (a YouTube video) or opens the module.
 */
public class CarouselViewFragment extends FragmentBase {
	/**
	 * Argument keys; newInstance writes them and onCreateView reads them back, so the values come
	 * from the arguments bundle rather than from fields.
	 */
	private static final String KEY_MBOID = "key_mboid";
	private static final String KEY_MODULE_ID = "key_module_id";
	private static final String KEY_MODULE_TYPE = "key_module_type";
	private static final String KEY_IS_FLEX = "key_is_flex";
	private static final String KEY_WIDTH = "key_width";
	private static final String KEY_HEIGHT = "key_height";
	/**
	 * Used unless the config gives a positive page delay.
	 */
	private static final long DEFAULT_PAGE_DELAY_MILLIS = 5000;

	/**
	 * mNextPage is posted to this handler and runs on the looper of the thread that created the
	 * fragment.
	 */
	private final Handler mHandler = new Handler();
	private ViewPager mPager;
	private long mPageDelayMillis = DEFAULT_PAGE_DELAY_MILLIS;

	/**
	 * width and height are fractions of the usable screen size; onCreateView multiplies them by
	 * AppConstants.USABLE_WIDTH and USABLE_HEIGHT.
	 */
	public static CarouselViewFragment newInstance(String mboId, String moduleId, String moduleType, boolean isFlexModule,
			double width, double height) {
		Bundle args = new Bundle();
		args.putString(KEY_MBOID, mboId);
		args.putString(KEY_MODULE_ID, moduleId);
		args.putString(KEY_MODULE_TYPE, moduleType);
		args.putBoolean(KEY_IS_FLEX, isFlexModule);
		args.putDouble(KEY_WIDTH, width);
		args.putDouble(KEY_HEIGHT, height);
		CarouselViewFragment fragment = new CarouselViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final String mboId = getArguments().getString(KEY_MBOID);
		final String moduleId = getArguments().getString(KEY_MODULE_ID);
		final String moduleType = getArguments().getString(KEY_MODULE_TYPE);
		final boolean isFlexModule = getArguments().getBoolean(KEY_IS_FLEX);
		// The cast truncates: a fraction of 0.5 with a usable width of 1081 gives 540 pixels.
		final int width = (int) (AppConstants.USABLE_WIDTH * getArguments().getDouble(KEY_WIDTH));
		final int height = (int) (AppConstants.USABLE_HEIGHT * getArguments().getDouble(KEY_HEIGHT));

		// A missing config or a missing "views" object leaves carouselData null; getCount then
		// reports no pages, so instantiateItem never reads the null data.
		final JSONObject configJO = mModuleConfigJsonPrefs.getModuleConfigJsonObject(mboId);
		JSONObject viewsJO = (configJO != null) ? configJO.optJSONObject("views") : null;
		final ConfigJsonCarouselViewData carouselData = (viewsJO != null)
				? new ConfigJsonCarouselViewData(viewsJO.optJSONObject("carouselView"), viewsJO, false) : null;

		// Flex modules read their own table type. A table that does not exist yields an empty
		// list, and copying into an ArrayList keeps the list mutable for the trimming below.
		ListDataTable table = isFlexModule ? new FlexModuleDataTable(mSmartActivity, mboId) : new ListDataTable(mSmartActivity, mboId);
		final List<ContentValues> items = new ArrayList<ContentValues>(table.exists() ? table.getContentValues(null, null, null, null)
				: new ArrayList<ContentValues>());
		if (carouselData != null && carouselData.mCarouselViewBaseData != null) {
			int itemCount = carouselData.mCarouselViewBaseData.mItemCount;
			// An itemCount of zero or less means no limit. For example, 10 rows with itemCount 3
			// clears rows 3 to 9, leaving 3 pages.
			if (itemCount > 0 && items.size() > itemCount) {
				items.subList(itemCount, items.size()).clear();
			}
			// The delay is given in seconds: 3 becomes 3000 ms. A value of zero or less keeps the
			// 5000 ms default.
			if (carouselData.mCarouselViewBaseData.mPageDelay > 0) {
				mPageDelayMillis = (long) (carouselData.mCarouselViewBaseData.mPageDelay * 1000);
			}
		}

		mPager = new ViewPager(mSmartActivity);
		mPager.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// There are no pages without a page layout, even when rows exist.
				return (carouselData != null && carouselData.mMcdViewData != null) ? items.size() : 0;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The object that instantiateItem returns is the page view itself, so identity is
				// enough to match them.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup pager, int position) {
				final ContentValues item = items.get(position);
				// Each page gets a new view, with a transparent background, sized like the pager.
				ViewInterface page = ViewFactory.getView(mSmartActivity, mboId, carouselData.mMcdViewData, width, height,
						new ColorDrawable(Color.TRANSPARENT), false);
				page.setContentValues(item, true);
				page.getView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flex takes precedence, then the YouTube type, then opening the module by
						// moduleId.
						if (isFlexModule) {
							mSmartActivity.launchModuleContainer(FlexModule.newInstance("detailView", item.getAsString("GUID"), mboId, null), true);
						} else if ("YouTube".equals(moduleType)) {
							// The column comes from the first url_video field and is null when
							// there is none.
							IntentUtils.playVideo(mSmartActivity, item.getAsString(getVideoColumn(configJO)));
						} else {
							new ModuleLoader(mSmartActivity, mSmartActivity).start(moduleId, false);
						}
					}
				});
				// The adapter must add the view to the pager itself; destroyItem removes that same
				// view.
				pager.addView(page.getView());
				return page.getView();
			}

			@Override
			public void destroyItem(ViewGroup pager, int position, Object object) {
				pager.removeView((View) object);
			}
		});
		return mPager;
	}

	/**
	 * The column of a video's address: that of the first field of the url_video type.
	 */
	private static String getVideoColumn(JSONObject configJO) {
		// A null config passes a null field array. The first url_video field wins, and null is
		// returned when none matches.
		for (ConfigJsonFieldData field : new ConfigJsonFieldsData(configJO != null ? configJO.optJSONArray("fields") : null).mFieldDataArr) {
			if (ComponentConstants.ComponentType.url_video.toString().equals(field.mDataType)) {
				return field.mColName;
			}
		}
		return null;
	}

	/**
	 * Advances one page with animation, wrapping around: on the last of 4 pages, (3 + 1) % 4
	 * returns to 0. The runnable reposts itself even with one page or none, so the loop lasts
	 * until onPause removes it.
	 */
	private final Runnable mNextPage = new Runnable() {
		@Override
		public void run() {
			int count = mPager.getAdapter().getCount();
			if (count > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
			}
			mHandler.postDelayed(this, mPageDelayMillis);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The first move comes one full delay after resuming.
		mHandler.postDelayed(mNextPage, mPageDelayMillis);
	}

	@Override
	public void onPause() {
		// Removing the callbacks stops the loop while the fragment is paused; onResume starts it
		// again.
		mHandler.removeCallbacks(mNextPage);
		super.onPause();
	}
}
