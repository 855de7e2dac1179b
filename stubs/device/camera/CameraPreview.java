package camera;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * STAND-IN for the device camera's preview, which cannot be had here: a plain dark area that what
 * is laid over the camera is drawn on.
 */
public class CameraPreview extends FrameLayout {
    public CameraPreview(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x30, 0x30, 0x38));
    }
}
