/*
 * Lays out config-driven home screen components on a canvas sized to the app's usable width and
 * height. Once the base class has added the children, two passes widen or heighten a component by
 * one unit when a later sibling starts exactly one unit past its edge, closing single-unit seams.
 * Click handling is then wired to each interactive component in child order. The view holds no
 * content of its own, so the content-value and field methods are empty or return fixed answers.
 */
package com.lormeno.mobileapp.modules.hs;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonSharableFieldData;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.views.BaseAbstractView;
import com.lormeno.mobileapp.ui.views.ViewInterface;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class HomeScreenCanvasView extends BaseAbstractView implements ViewInterface {
	/**
	 * Largest gap that gets closed; because the gap must also be above zero and is an int, only a
	 * gap of exactly one unit qualifies.
	 */
	private static final int MARGIN_OF_ERROR = 1;
	private ConfigJsonGeneralViewData mHomeScreenViewData;
	private Drawable mBackground;
	
	public HomeScreenCanvasView(Context context, String mboid,
			ConfigJsonGeneralViewData homeScreenViewData, int width,
			int height, Drawable background) {
		super(context, mboid, homeScreenViewData, width, height, background);

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "HomeScreenCanvasView()", context, homeScreenViewData, width, height, background, "---");			
		}
		
		this.mContext = context;
		this.mWidth = width;
		this.mHeight = height;
		this.mHomeScreenViewData = homeScreenViewData;
		this.mBackground = background;
		// The size always comes from AppConstants rather than the width and height arguments, so
		// every canvas fills the usable area.
		setLayoutParams(new RelativeLayout.LayoutParams(AppConstants.USABLE_WIDTH, AppConstants.USABLE_HEIGHT));		
	}

	@Override
	protected void addChildViews(ConfigJsonChildData[] childData) {
		// The base class adds the children first, because both correction passes read the
		// positions and sizes of the added components.
		super.addChildViews(childData);
		
		/*
		 * Close small gaps between neighbouring components by stretching
		 * the earlier component up to the next one.
		 */
		if(getChildCount() > 1) {
			// Needs at least two children, since a lone component has no neighbour to measure
			// against.
			compensateForXError(AppConstants.USABLE_WIDTH);
			compensateForYError(AppConstants.USABLE_HEIGHT);
		}
			
	}
	
	private void compensateForXError(int width) {
		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "compensateForXError()", width, "---");			
		}
		
		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			
			View currentView = getChildAt(i);			
			if(currentView instanceof ComponentInterface) {
				ComponentInterface currentComponent = (ComponentInterface) currentView;
				
				// Right edge used as the gap origin, e.g. x=0 with width 99 gives 99.
				int currentRightX = currentComponent.getPositionX() + currentComponent.getComponentWidth();
			
				// A component that already spans the full usable width is left alone.
				if(currentComponent.getComponentWidth() < width) {		
					for(int j = i + 1; j < childCount; j++) {					
						
						View tempView = getChildAt(j);
						
						if(tempView instanceof ComponentInterface) {					
							ComponentInterface tempComponent = (ComponentInterface) tempView;													
							// With right edge 99, a neighbour at x=100 gives a gap of 1 and the
							// width grows to 100; at x=99 (gap 0) or x=101 (gap 2) nothing
							// changes.
							int actualError = tempComponent.getPositionX() - currentRightX;
							
							if(actualError <= MARGIN_OF_ERROR && actualError > 0) {								
								currentComponent.setComponentWidth(currentComponent.getComponentWidth() + actualError);
								// Widened once; a second neighbour would add its gap again.
								break;
							}																					
						}					
					}
				}			
			}
		}
	}
	
	/**
	 * Same correction as the X pass but on the vertical axis, comparing each component's bottom
	 * edge with the tops of the components after it.
	 */
	private void compensateForYError(int height) {
		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "compensateForYError()", height, "---");			
		}
		
		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			
			View currentView = getChildAt(i);			
			if(currentView instanceof ComponentInterface) {
				ComponentInterface currentComponent = (ComponentInterface) currentView;
				
				int currentBottomY = currentComponent.getPositionY() + currentComponent.getComponentHeight();
				
				if(currentComponent.getComponentHeight() < height) {				
					for(int j = i + 1; j < childCount; j++) {					
						
						View tempView = getChildAt(j);
						if(tempView instanceof ComponentInterface) {
							ComponentInterface tempComponent = (ComponentInterface) tempView;																					
							int actualError = tempComponent.getPositionY() - currentBottomY;							
																					
							// The loop does not stop after a match, and the gap is measured from
							// the original bottom edge, so every later sibling starting one unit
							// below adds one more unit of height.
							if(actualError <= MARGIN_OF_ERROR && actualError > 0) {								
								currentComponent.setComponentHeight(currentComponent.getComponentHeight() + actualError);
							}												
						}	
					}
				}			
			}
		}
	}
		
	@Override
	public void setDefaultValues(String guid) {
	}
	
	@Override
	public View getView() {
	
	    if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getView()", "---");                
        }
	    
		// The canvas itself is the view, with no wrapper around it.
		return this;
	}

	@Override
	public RelativeLayout getChildContainer() {
		// Has no separate child container, so callers get null here.
		return null;
	}

	@Override
	public void setButtonListeners(OnClickListener clickListener) {
		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "setButtonListeners()", clickListener, "---");			
		}
		int numChildViews = this.getChildCount();
		
		
		for(int i=0; i < numChildViews; i++) {
			View currentView = this.getChildAt(i);		
		
			if(currentView instanceof ComponentInterface) {
				ComponentInterface currentComponent = (ComponentInterface) currentView;
				
				DebugLog.d(currentComponent);
		
				String dataType = currentComponent.getDataType();		
			
				// Image and TextLabel components, in any letter case, are display-only and get no
				// click listener.
				if(!dataType.equalsIgnoreCase("Image") && !dataType.equalsIgnoreCase("TextLabel")) {
				currentComponent.setOnClickListener(clickListener);
				}			
			        
			} else {
				// The loop ends at the first child that is not a component, so any components
				// after it get no listener.
				break;
			}
		}
	}

	/**
	 * No content values are kept: the setters ignore their input and the getters return null.
	 */
	@Override
	public void setContentValues(ContentValues values, boolean genGuid) {
	}

	@Override
	public ContentValues getContentValues() {
		return null;
	}
	
	@Override
	public String getContentValueByColumn(String columnName) {	
		return null;
	}

	@Override
	public void clearContentValues() {
	    if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "clearContentValues()", "---");                
        }
	}

    @Override
    public boolean containsShareableFields(ConfigJsonSharableFieldData shareableFields) {
        return false;
    }

    @Override
    public void setData(ConfigJsonChildData jsonData) {
    }

    @Override
    public void resetContentValues() {
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "resetContentValues()", "---");                
        }
    }

    @Override
    public boolean requiredFieldsReady() {
        // Has no required fields, so it never blocks a readiness check.
        return true;
    }

}
