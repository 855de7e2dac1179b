/*
 * Hosts a carousel fragment inside this view. Only when it is given ConfigJsonChildData inside a
 * SmartModuleActivity does it give itself a fresh view id. It then reads the target module id,
 * mboid, config URL and theme size from the data, and adds a CarouselModule built from them
 * through the activity's support FragmentManager. Any other data or context is ignored, and
 * initialization does nothing but set a tag.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.carousel.CarouselModule;
import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class CarouselComponent extends Component
{

    public CarouselComponent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public CarouselComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CarouselComponent(Context context, int positionX, int positionY, int desiredWidth, int desiredHeight)
    {
        super(context, positionX, positionY, desiredWidth, desiredHeight);
    }

    public CarouselComponent(Context context, String dataType)
    {
        super(context, dataType);
    }

    public CarouselComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "updateComponentData()", data, "---");

        // Both checks are needed: the activity supplies the fragment manager and the child data
        // supplies the target fields. If either fails, nothing happens and no error is raised.
        if (data instanceof ConfigJsonChildData && mContext instanceof SmartModuleActivity)
        {
            SmartModuleActivity activity = (SmartModuleActivity) mContext;
            int id = AppUtility.getValidViewId(activity);
            // The id must be on this view before the transaction, because add(id, fragment) places
            // the fragment in the container with that id.
            setId(id);
            // mAppBlockTarget and mThemeData are read without null checks, so the data must carry
            // both; the link and mboid fields are stored even when no fragment is created.
            mModuleLink = ((ConfigJsonChildData) data).mAppBlockTarget.id;
            mMboid = ((ConfigJsonChildData) data).mAppBlockTarget.mboid;
            String configurl = ((ConfigJsonChildData) data).mAppBlockTarget.configurl;
            double layoutWidth = ((ConfigJsonChildData) data).mThemeData.width;
            double layoutHeight = ((ConfigJsonChildData) data).mThemeData.height;

            // All three target values are required; if any is null, the new id and fields stay set
            // but no carousel is added.
            if (mModuleLink != null && mMboid != null && configurl != null)
            {
                CarouselModule fragment = CarouselModule.newInstance(mModuleLink, mMboid, configurl, layoutWidth, layoutHeight);

                // host the carousel fragment inside this view
                if (DebugLog.isInDebugMode()) DebugLog.d("Container Id", id);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(id, fragment);
                // commit runs the transaction later on the main thread. Each call with valid data
                // adds one more fragment to this container.
                fragmentTransaction.commit();
            }

        }
    }

    @Override
    protected void initializeComponent()
    {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "initializeComponent()", "---");
        // Does not call super.initializeComponent, so none of the superclass setup runs for this
        // view.
        setTag("Carousel");
    }
}
