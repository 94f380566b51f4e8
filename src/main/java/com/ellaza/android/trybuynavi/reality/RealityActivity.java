/*
 * Runs the camera scanner screen. onCreate stacks the camera surface, the overlay and the category
 * button in one frame, records itself as lastInstance and starts a search from the intent extras.
 * Each search stamps a fresh task key, and refreshViewByPara accepts only the answer that carries
 * that key, handing its POIs and the centre taken at request time to the overlay. The camera opens
 * in onResume and is released in onPause. Sensor readings become a heading that the overlay draws
 * against.
 */
package com.ellaza.android.trybuynavi.reality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.reality.scanner.RotateListener;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The reality scanner: the camera picture with the POIs of one category (extras TYPE_NAME,
 * TYPE_CODE) around my position drawn in the direction the camera looks. The POIs are asked of
 * the search module through the reality view event (Global "mRealityEvent"), whose answer comes
 * back by RealityHandle as refreshViewByPara. The category button opens the nearby category list
 * in selection mode; the chosen category comes back through RealityHandle.back.
 */
public class RealityActivity extends Activity implements SurfaceHolder.Callback,
		SensorEventListener, View.OnClickListener {

	/**
	 * onCreate and onResume set it; onDestroy clears it only if it still points here, so an older
	 * instance's destruction never clears a newer one.
	 */
	private static RealityActivity lastInstance;

	private String mTypeName;
	private String mTypeCode;
	/**
	 * The key of the latest search; refreshViewByPara compares arg2 with it, so only the newest
	 * request's answer is drawn.
	 */
	private int mTaskKey = -1;
	/**
	 * The position at search time; the overlay measures bearings and distances from it until the
	 * next search replaces it.
	 */
	private POIObject mCenter;

	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Set and cleared by the surface callbacks; startPreview waits for it because the preview
	 * needs a created surface.
	 */
	private boolean mSurfaceReady = false;
	private SensorManager mSensorManager;
	/**
	 * Each sensor event fills one of these two arrays and the rotation matrix needs both, so while
	 * one is still zero getRotationMatrix can fail and no heading is sent.
	 */
	private final float[] mGravity = new float[3];
	private final float[] mGeomagnetic = new float[3];
	private ScanView mScanView;
	private Button mTypeButton;

	/** The scanner on screen, or null. */
	public static RealityActivity getLastInstance() {
		return lastInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		SurfaceView surface = new SurfaceView(this);
		root.addView(surface);
		mScanView = new ScanView(this);
		root.addView(mScanView);
		mTypeButton = new Button(this);
		mTypeButton.setOnClickListener(this);
		root.addView(mTypeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		mHolder = surface.getHolder();
		mHolder.addCallback(this);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		lastInstance = this;
		readType(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The reused activity otherwise keeps returning the first intent from getIntent; setIntent
		// makes it return the one just received.
		setIntent(intent);
		readType(intent);
	}

	private void readType(Intent intent) {
		mTypeName = intent.getStringExtra("TYPE_NAME");
		mTypeCode = intent.getStringExtra("TYPE_CODE");
		// The POI count is added only when the answer arrives in refreshViewByPara.
		mTypeButton.setText(mTypeName);
		search();
	}

	/** Asks the search module for the POIs of the category nearest to my position. */
	private void search() {
		ViewEventAbs event = (ViewEventAbs) Global.getData("mRealityEvent");
		// Without the registered view event no request goes out, mTaskKey keeps its old value and
		// the overlay stays as it was.
		if (event == null) {
			return;
		}
		mCenter = ((NaviApplication) getApplicationContext()).getMyPosPoi();
		FuncPara para = new FuncPara();
		para.actionType = SearchAction.ASK_OFFLINE_POI_TASK;
		// A new key per request makes a late answer to an older request fail the check in
		// refreshViewByPara.
		mTaskKey = Global.generateATaskKey();
		para.setaTask_key(mTaskKey);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 3);
		bundle.putString("poi_type_code", mTypeCode);
		bundle.putString("poi_type_name", mTypeName);
		bundle.putString("city", mCenter.getCity());
		bundle.putInt("latitude", mCenter.getLat());
		bundle.putInt("lontitude", mCenter.getLon());
		bundle.putInt("page_size", 10);
		bundle.putInt("page_index", 1);
		bundle.putInt("sort", 0);
		bundle.putInt("serial", FrameHelper.getSerial());
		para.setObj(bundle);
		event.sendAction(para, SearchAction.class);
	}

	/**
	 * The search module's answer (action 3001, a Bundle whose "data" is the POI list); answers to
	 * an older request are dropped.
	 */
	@SuppressWarnings("unchecked")
	public void refreshViewByPara(ViewPara viewPara) {
		// If search A got key 7 and a re-search B got key 8, A's late answer carries arg2 7 and is
		// ignored, so the older category never overwrites the newer one.
		if (viewPara.arg2 != mTaskKey || !(viewPara.getObj() instanceof Bundle)) {
			return;
		}
		List<POIObject> pois = (List<POIObject>) ((Bundle) viewPara.getObj()).getSerializable("data");
		mScanView.setPois(mCenter, pois);
		// A missing list shows a count of 0, as in name（0）.
		mTypeButton.setText(mTypeName + "（" + (pois == null ? 0 : pois.size()) + "）");
	}

	/** The category button: the nearby category list, whose choice reopens this screen. */
	@Override
	public void onClick(View v) {
		ViewEventAbs event = (ViewEventAbs) Global.getData("mRealityEvent");
		if (event == null) {
			return;
		}
		ViewPara para = new ViewPara();
		para.setActionType(NearbyAction.NEARBY_MOREINFO_ACTION);
		para.arg1 = 1;
		event.sendActionAndPushHistory(para, NearbyAction.class);
		// The scanner closes after handing over to the nearby list.
		finish();
	}

	@Override
	public void onBackPressed() {
		ViewEventAbs event = (ViewEventAbs) Global.getData("mRealityEvent");
		if (event != null) {
			// The view event handles back first; this screen closes either way.
			event.keyBack();
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		lastInstance = this;
		try {
			// Camera.open throws when the camera is busy or absent; with mCamera null,
			// startPreview returns at once and only the overlay is drawn.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		startPreview();
		Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// A heading needs both sensors; if either is missing neither is registered and the heading
		// stays 0.
		if (accelerometer != null && magnetic != null) {
			mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
			mSensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing the camera here lets other apps open it while this screen is paused; onResume
		// opens it again.
		mSensorManager.unregisterListener(this);
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lastInstance == this) {
			lastInstance = null;
		}
	}

	private void startPreview() {
		// Called from both onResume and surfaceCreated; whichever comes second actually starts the
		// preview.
		if (mCamera == null || !mSurfaceReady) {
			return;
		}
		try {
			// Turns the camera image by 90 degrees to suit the portrait screen.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		if (mCamera != null) {
			// The camera stays open here; only onPause releases it.
			mCamera.stopPreview();
		}
	}

	/** The heading of the camera (held upright, portrait) from gravity and the magnetic field. */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			System.arraycopy(event.values, 0, mGravity, 0, 3);
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			System.arraycopy(event.values, 0, mGeomagnetic, 0, 3);
		}
		float[] r = new float[9];
		float[] camera = new float[9];
		float[] orientation = new float[3];
		if (SensorManager.getRotationMatrix(r, null, mGravity, mGeomagnetic)) {
			// Remapping to X and Z makes the azimuth follow the direction the back camera faces,
			// for a phone held upright, instead of its top edge.
			SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_X, SensorManager.AXIS_Z, camera);
			SensorManager.getOrientation(camera, orientation);
			// The azimuth is in radians from -π to π, so the heading lies between -180 and 180
			// degrees.
			mScanView.onRotateChanged((float) Math.toDegrees(orientation[0]));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Draws each POI whose bearing from the centre lies within the camera's view, left to right
	 * by bearing, nearer ones lower, with its name and distance.
	 */
	private static class ScanView extends View implements RotateListener {
		/**
		 * Degrees across the whole width: a POI is drawn only within 30 degrees either side of the
		 * heading.
		 */
		private static final float FIELD_OF_VIEW = 60f;

		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final List<POIObject> mPois = new ArrayList<POIObject>();
		private POIObject mCenter;
		private float mHeading;

		ScanView(Context context) {
			super(context);
			mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
		}

		void setPois(POIObject center, List<POIObject> pois) {
			mCenter = center;
			mPois.clear();
			if (pois != null) {
				mPois.addAll(pois);
			}
			invalidate();
		}

		@Override
		public void onRotateChanged(float rotate) {
			mHeading = rotate;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			mPaint.setColor(Color.WHITE);
			mPaint.setTextAlign(Paint.Align.CENTER);
			// Adding 360 before the modulo turns a heading of -90 into 270 for the label.
			canvas.drawText(String.format(Locale.US, "%.0f°", (mHeading + 360) % 360), getWidth() / 2f,
					-mPaint.ascent() + 8, mPaint);
			if (mCenter == null) {
				return;
			}
			int n = mPois.size();
			for (int i = 0; i < n; i++) {
				POIObject poi = mPois.get(i);
				// 1e-5 degree of latitude is about 1.11 m; longitude shrinks with the latitude
				double dx = (poi.getLon() - mCenter.getLon()) * Math.cos(Math.toRadians(mCenter.getLat() / 1e5));
				double dy = poi.getLat() - mCenter.getLat();
				double bearing = Math.toDegrees(Math.atan2(dx, dy));
				// Wraps the difference into -180..180. For bearing 10 and heading 350: -340 % 360
				// is -340, plus 540 is 200, % 360 is 200, minus 180 is 20.
				double rel = ((bearing - mHeading) % 360 + 540) % 360 - 180;
				if (Math.abs(rel) > FIELD_OF_VIEW / 2) {
					continue;
				}
				// rel -30 maps to the left edge, 0 to the centre and 30 to the right edge.
				float x = (float) (getWidth() / 2f + rel / (FIELD_OF_VIEW / 2) * getWidth() / 2f);
				// Height follows list position: with 10 POIs the first sits at 70% of the height
				// and the last at 0.7 - 0.5 × 9 / 10 = 25%.
				float y = getHeight() * (0.7f - 0.5f * i / Math.max(1, n));
				// dx and dy are in 0.00001-degree units, so 1000 units gives about 1110 metres.
				int metres = (int) (Math.hypot(dx, dy) * 1.11);
				String text = poi.getName() + " " + Utils.formatKM(metres);
				float half = mPaint.measureText(text) / 2 + 8;
				mPaint.setColor(0xCC1C5A9C);
				// The box spans the text's ascent to its descent plus 6 px of padding, and is
				// drawn before the text so the text sits on top.
				canvas.drawRoundRect(new RectF(x - half, y + mPaint.ascent() - 6, x + half, y + mPaint.descent() + 6),
						6, 6, mPaint);
				mPaint.setColor(Color.WHITE);
				canvas.drawText(text, x, y, mPaint);
			}
		}
	}
}
