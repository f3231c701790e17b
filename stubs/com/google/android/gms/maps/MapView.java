/* Stand-in for the view of com.google.android.gms.maps.SupportMapFragment: no tiles. It paints a background
   by map type (dark when a style is set) and the markers as dots. Scale: the world's 360 degrees span
   256 * 2^zoom dp in both directions, centred on the camera target in the middle of the padded area.
   A long press reports the LatLng under the finger, a tap on a marker (within 24 dp) reaches the
   marker-click listener, a drag pans the camera. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends View {
    private static final int[] BACKGROUNDS = {0xFFE0E0E0, 0xFFF2EFE9, 0xFF2F4F2F, 0xFFDCCFA8, 0xFF3E5A3E};
    private static final int STYLED_BACKGROUND = 0xFF1D2C4D;

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    /**
     * Unlike the real MapView, this one takes its map in the constructor and needs no forwarded
     * lifecycle calls such as onCreate or onResume.
     */
    public MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.performLongClick(fromScreen(e.getX(), e.getY()));
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                return marker != null && map.performMarkerClick(marker);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!map.getUiSettings().gestures) {
                    return false;
                }
                CameraPosition camera = map.getCameraPosition();
                double deg = degreesPerPixel();
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera.target.latitude - dy * deg, camera.target.longitude + dx * deg), camera.zoom));
                return true;
            }
        });
    }

    public GoogleMap getMap() {
        return map;
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * getResources().getDisplayMetrics().density * Math.pow(2, map.getCameraPosition().zoom));
    }

    private PointF centre() {
        int[] p = map.getPadding();
        return new PointF(p[0] + (getWidth() - p[0] - p[2]) / 2f, p[1] + (getHeight() - p[1] - p[3]) / 2f);
    }

    /** Screen point to LatLng around the camera target. */
    public LatLng fromScreen(float x, float y) {
        PointF c = centre();
        LatLng target = map.getCameraPosition().target;
        double deg = degreesPerPixel();
        // Latitude maps linearly to y here, unlike the Mercator projection of the real map, so
        // points far from the equator land elsewhere than the real map would place them.
        return new LatLng(target.latitude - (y - c.y) * deg, target.longitude + (x - c.x) * deg);
    }

    /** LatLng to screen point. */
    public PointF toScreen(LatLng point) {
        PointF c = centre();
        LatLng target = map.getCameraPosition().target;
        double deg = degreesPerPixel();
        return new PointF((float) (c.x + (point.longitude - target.longitude) / deg),
                (float) (c.y - (point.latitude - target.latitude) / deg));
    }

    private Marker markerAt(float x, float y) {
        float best = 24 * getResources().getDisplayMetrics().density;
        Marker found = null;
        for (Marker marker : map.getMarkers()) {
            PointF p = toScreen(marker.getPosition());
            float d = (float) Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                found = marker;
            }
        }
        return found;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int type = map.getMapType();
        canvas.drawColor(map.getMapStyle() != null ? STYLED_BACKGROUND
                : BACKGROUNDS[type >= 0 && type < BACKGROUNDS.length ? type : 1]);
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMarkers()) {
            // Drawn as a dot centred on the position; the anchor and the icon image are ignored,
            // and only whether an icon is set picks the colour.
            PointF p = toScreen(marker.getPosition());
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(p.x, p.y, radius + 2, paint);
            paint.setColor(marker.getIconResId() == null ? 0xFF1E88E5 : 0xFFE53935);
            canvas.drawCircle(p.x, p.y, radius, paint);
        }
    }
}
