package map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for a map renderer, which cannot be had here: a plain view that places each marker by
 * its position within the markers' bounds and writes its title beside it.
 */
public class MapView extends View {
    private final List<double[]> mPositions = new ArrayList<double[]>();
    private final List<String> mTitles = new ArrayList<String>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public void addMarker(double latitude, double longitude, String title) {
        mPositions.add(new double[] { latitude, longitude });
        mTitles.add(title);
        invalidate();
    }

    public List<String> getMarkerTitles() {
        return new ArrayList<String>(mTitles);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (double[] p : mPositions) {
            minLat = Math.min(minLat, p[0]); maxLat = Math.max(maxLat, p[0]);
            minLon = Math.min(minLon, p[1]); maxLon = Math.max(maxLon, p[1]);
        }
        int margin = 40;
        float width = getWidth() - 2 * margin, height = getHeight() - 2 * margin;
        mPaint.setTextSize(24);
        for (int i = 0; i < mPositions.size(); i++) {
            double[] p = mPositions.get(i);
            float x = margin + (float) (maxLon > minLon ? (p[1] - minLon) / (maxLon - minLon) * width : width / 2);
            float y = margin + (float) (maxLat > minLat ? (maxLat - p[0]) / (maxLat - minLat) * height : height / 2);
            mPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
            canvas.drawCircle(x, y, 10, mPaint);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(mTitles.get(i)), x + 14, y + 8, mPaint);
        }
    }
}
