// Stand-in for the map renderer's base view (plain Canvas drawing of annotations and overlays).
package com.ellaza.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Projects world points and draws annotations and overlays plainly (no map data, no tiles). */
public abstract class MapView extends View {

	private static final float ICON_DP = 24;
	private static final float TEXT_SP = 12;

	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text.setTextAlign(Paint.Align.CENTER);
	}

	/** World point (x = lon*1e5, y = lat*1e5) to view pixels. */
	protected abstract PointF toScreen(Point world);

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	protected void drawOverlay(Canvas canvas, Overlay overlay) {
		overlay.draw(canvas, this);
	}

	protected boolean overlayHit(Overlay overlay, float x, float y) {
		return overlay.hit(this, x, y);
	}

	/** One colour per icon id, so different kinds of marks look different. */
	private static int iconColor(int iconId) {
		return Color.HSVToColor(new float[] { (iconId * 47) % 360, 0.75f, 0.85f });
	}

	private RectF iconBox(Annotation a) {
		PointF p = toScreen(a.position);
		float s = dp(ICON_DP);
		float left = p.x - a.pivot.x * s;
		float top = p.y - a.pivot.y * s;
		return new RectF(left, top, left + s, top + s);
	}

	private void setTextSize(float textScale, boolean bold) {
		text.setTextSize(TEXT_SP * getResources().getDisplayMetrics().scaledDensity * textScale);
		text.setFakeBoldText(bold);
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	/**
	 * The callout box above the icon; index 0 = whole box, 1 = its left button, 2 = its right
	 * button (either may be empty).
	 */
	private RectF[] calloutBoxes(Annotation a, RectF icon, float textScale) {
		float pad = dp(6);
		setTextSize(textScale, true);
		float lineH = text.getFontSpacing();
		float textW = text.measureText(str(a.title));
		setTextSize(textScale, false);
		textW = Math.max(textW, text.measureText(str(a.subtitle)));
		int lines = str(a.subtitle).length() > 0 ? 2 : 1;
		float boxH = pad * 2 + lines * lineH;
		float leftW = a.calloutStyle.leftIcon != 0 ? boxH : 0;
		float rightW = a.calloutStyle.rightIcon != 0 ? boxH : 0;
		float width = leftW + textW + pad * 2 + rightW;
		float ax = icon.left + a.calloutStyle.anchor.x * icon.width();
		float ay = icon.top + a.calloutStyle.anchor.y * icon.height();
		RectF box = new RectF(ax - width / 2, ay - dp(4) - boxH, ax + width / 2, ay - dp(4));
		RectF left = new RectF(box.left, box.top, box.left + leftW, box.bottom);
		RectF right = new RectF(box.right - rightW, box.top, box.right, box.bottom);
		return new RectF[] { box, left, right };
	}

	protected void drawAnnotation(Canvas canvas, Annotation a, float textScale) {
		RectF icon = iconBox(a);
		float r = icon.width() / 2;
		if (a.selected) {
			fill.setStyle(Paint.Style.FILL);
			fill.setColor(Color.argb(90, 255, 255, 255));
			canvas.drawCircle(icon.centerX(), icon.centerY(), r + dp(4), fill);
		}
		fill.setStyle(Paint.Style.FILL);
		fill.setColor(iconColor(a.iconId));
		canvas.drawCircle(icon.centerX(), icon.centerY(), r - 1, fill);
		fill.setStyle(Paint.Style.STROKE);
		fill.setStrokeWidth(dp(1.5f));
		fill.setColor(Color.WHITE);
		canvas.drawCircle(icon.centerX(), icon.centerY(), r - 1, fill);
		if (a.iconText != null) {
			setTextSize(textScale, true);
			text.setColor(a.iconTextColor);
			float tx = icon.left + a.iconTextAnchor.x * icon.width();
			float ty = icon.top + a.iconTextAnchor.y * icon.height();
			canvas.drawText(a.iconText, tx, ty - (text.ascent() + text.descent()) / 2, text);
		}
		if (!a.calloutShown) {
			if (str(a.title).length() > 0) {
				setTextSize(textScale * 0.85f, false);
				text.setColor(Color.DKGRAY);
				canvas.drawText(a.title, icon.centerX(), icon.bottom - text.ascent(), text);
			}
			return;
		}
		RectF[] boxes = calloutBoxes(a, icon, textScale);
		RectF box = boxes[0];
		fill.setStyle(Paint.Style.FILL);
		fill.setColor(Color.WHITE);
		canvas.drawRoundRect(box, dp(4), dp(4), fill);
		fill.setStyle(Paint.Style.STROKE);
		fill.setStrokeWidth(dp(1));
		fill.setColor(Color.GRAY);
		canvas.drawRoundRect(box, dp(4), dp(4), fill);
		int[] buttonIcons = { a.calloutStyle.leftIcon, a.calloutStyle.rightIcon };
		for (int i = 1; i <= 2; i++) {
			if (boxes[i].width() > 0) {
				fill.setStyle(Paint.Style.FILL);
				fill.setColor(iconColor(buttonIcons[i - 1]));
				RectF b = new RectF(boxes[i]);
				b.inset(dp(3), dp(3));
				canvas.drawRoundRect(b, dp(3), dp(3), fill);
			}
		}
		float cx = (boxes[1].right + boxes[2].left) / 2;
		float pad = dp(6);
		setTextSize(textScale, true);
		text.setColor(Color.BLACK);
		float y = box.top + pad - text.ascent();
		canvas.drawText(str(a.title), cx, y, text);
		if (str(a.subtitle).length() > 0) {
			float lineH = text.getFontSpacing();
			setTextSize(textScale, false);
			text.setColor(Color.DKGRAY);
			canvas.drawText(a.subtitle, cx, y + lineH, text);
		}
	}

	/**
	 * Area of a shown callout hit at (x, y): 2 = left button, 4 = right button, 3 = callout body,
	 * 0 = none.
	 */
	protected int calloutArea(Annotation a, float x, float y, float textScale) {
		if (!a.clickable || !a.calloutShown) {
			return 0;
		}
		RectF[] boxes = calloutBoxes(a, iconBox(a), textScale);
		if (!boxes[0].contains(x, y)) {
			return 0;
		}
		return boxes[1].contains(x, y) ? 2 : boxes[2].contains(x, y) ? 4 : 3;
	}

	/** True when (x, y) lies on the annotation's icon (with a little slack for fingers). */
	protected boolean iconHit(Annotation a, float x, float y) {
		if (!a.clickable) {
			return false;
		}
		RectF icon = iconBox(a);
		icon.inset(-dp(6), -dp(6));
		return icon.contains(x, y);
	}
}
