/*
 * Groups map markers that fall within a square screen area around the first marker. The
 * constructor turns that marker's screen point into a LatLngBounds reaching gridSize pixels in
 * each direction; a caller tests other markers against getBounds and adds them with addMarker.
 * setpositionAndIcon then moves the cluster to the mean position and draws the member count on its
 * icon, and getOptions returns the marker to place.
 */
package com.selrarix.DCBShipper.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.selrarix.DCBShipper.R;

import java.util.ArrayList;

/**
 * 类描述：地图标记聚合，屏幕上同一网格内的车辆合并为一个带数量的标记
 */
public class MyMarkerCluster {

    private Activity activity;
    private MarkerOptions options;
    /**
     * Includes the first marker, so its size counts every member.
     */
    private ArrayList<MarkerOptions> includeMarkers = new ArrayList<>();
    private LatLngBounds bounds;

    public MyMarkerCluster(Activity activity, MarkerOptions firstMarker, Projection projection, int gridSize) {
        this.activity = activity;
        // A fresh MarkerOptions, so changing the cluster's position and icon leaves the first
        // marker's options untouched.
        options = new MarkerOptions().position(firstMarker.getPosition()).icon(firstMarker.getIcon());
        includeMarkers.add(firstMarker);
        // 以第一个点为中心的网格（屏幕像素）
        Point point = projection.toScreenLocation(firstMarker.getPosition());
        // Screen y grows downward, so +gridSize on y is south and -gridSize is north; e.g. point
        // (300,400) with gridSize 50 uses (250,450) for southwest and (350,350) for northeast. The
        // bounds reflect the projection at construction time only.
        LatLng southwest = projection.fromScreenLocation(new Point(point.x - gridSize, point.y + gridSize));
        LatLng northeast = projection.fromScreenLocation(new Point(point.x + gridSize, point.y - gridSize));
        bounds = LatLngBounds.builder().include(southwest).include(northeast).build();
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void addMarker(MarkerOptions markerOptions) {
        includeMarkers.add(markerOptions);
    }

    /**
     * 位置取平均值，多于一个时图标上画出数量
     */
    public void setpositionAndIcon() {
        int size = includeMarkers.size();
        // A lone marker keeps the first marker's position and icon.
        if (size == 1) {
            return;
        }
        double lat = 0, lng = 0;
        for (MarkerOptions op : includeMarkers) {
            lat += op.getPosition().latitude;
            lng += op.getPosition().longitude;
        }
        // Plain mean of the latitudes and longitudes; e.g. (30.0,120.0) and (30.2,120.4) give
        // (30.1,120.2).
        options.position(new LatLng(lat / size, lng / size));
        options.title("聚合点" + size);
        options.icon(BitmapDescriptorFactory.fromBitmap(drawCount(size)));
    }

    /**
     * Draws the count in red over the map_bus_yellow bitmap; if decoding fails, a blank 40×40
     * bitmap is used instead.
     */
    private Bitmap drawCount(int count) {
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.map_bus_yellow);
        int w = icon == null ? 40 : icon.getWidth();
        int h = icon == null ? 40 : icon.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (icon != null) {
            canvas.drawBitmap(icon, 0, 0, null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // Text size is half the icon height and the baseline sits at 65% of it; a 40 px icon gets
        // 20 px text on a baseline at 26 px.
        paint.setTextSize(h / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), w / 2f, h * 0.65f, paint);
        return bitmap;
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
