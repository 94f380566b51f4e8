// Stand-in for the map renderer's polyline overlay: a line through world points (lon*1e5, lat*1e5).
package com.ellaza.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

public class PolylineOverlay extends Overlay {

	private final Point[] points;
	private final boolean closed;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PolylineOverlay(Point[] points, boolean closed) {
		this.points = points == null ? new Point[0] : points.clone();
		this.closed = closed;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0x1a, 0xa0, 0xe3));
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		if (points.length < 2) {
			return;
		}
		Path path = new Path();
		for (int i = 0; i < points.length; i++) {
			PointF p = mapView.toScreen(points[i]);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		if (closed) {
			path.close();
		}
		paint.setStrokeWidth(mapView.dp(3));
		canvas.drawPath(path, paint);
	}
}
