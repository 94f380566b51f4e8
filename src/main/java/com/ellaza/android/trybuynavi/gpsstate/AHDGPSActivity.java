package com.ellaza.android.trybuynavi.gpsstate;

import android.app.Activity;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The GPS status screen (opened from the map's tools bar and navigation bar): whether GPS is on
 * and fixed, the satellites in view and used, and the last fix's position, height, speed and
 * time.
 */
public class AHDGPSActivity extends Activity implements LocationListener {

	private LocationManager locationManager;
	private ImageView gpsImg;
	private TextView gpsMessage;
	private TextView satellites;
	private TextView position;
	private TextView heightSpeedTime;
	private Location lastFix;
	private int inView = 0;
	private int used = 0;
	private boolean noPermission = false;

	private final GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			inView = status.getSatelliteCount();
			int n = 0;
			for (int i = 0; i < inView; i++) {
				if (status.usedInFix(i)) {
					n++;
				}
			}
			used = n;
			showState();
		}

		@Override
		public void onStopped() {
			inView = 0;
			used = 0;
			showState();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_main);
		gpsImg = (ImageView) findViewById(R.id.gps_img);
		gpsMessage = (TextView) findViewById(R.id.gps_message);
		satellites = (TextView) findViewById(R.id.gps_plate_p);
		position = (TextView) findViewById(R.id.gpsloc);
		heightSpeedTime = (TextView) findViewById(R.id.gps_h_t);
		findViewById(R.id.route_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			noPermission = false;
			if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this,
						Looper.getMainLooper());
				lastFix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			locationManager.registerGnssStatusCallback(gnssCallback, new Handler(Looper.getMainLooper()));
		} catch (SecurityException e) {
			lastFix = null;
			noPermission = true;
		}
		showState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(this);
		locationManager.unregisterGnssStatusCallback(gnssCallback);
	}

	private void showState() {
		boolean on = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean fixed = on && lastFix != null && used > 0;
		if (noPermission) {
			gpsMessage.setText("未获得定位权限，无法获取GPS状态");
			gpsImg.setImageResource(R.drawable.tool_button_gps_normal);
		} else if (!on) {
			gpsMessage.setText("GPS未开启，请在系统设置中打开GPS");
			gpsImg.setImageResource(R.drawable.tool_button_gps_normal);
		} else if (lastFix == null) {
			gpsMessage.setText("正在搜索卫星…");
			gpsImg.setImageResource(R.drawable.tool_button_gps);
		} else {
			gpsMessage.setText(fixed ? "GPS已定位" : "GPS信号弱");
			gpsImg.setImageResource(R.drawable.ic_tg_gps_link);
		}
		satellites.setText("可见卫星 " + inView + " 颗，定位使用 " + used + " 颗");
		if (lastFix == null) {
			position.setText("经度 --  纬度 --");
			heightSpeedTime.setText("海拔 --  速度 --  时间 --");
		} else {
			position.setText(String.format(Locale.US, "经度 %.5f  纬度 %.5f", lastFix.getLongitude(),
					lastFix.getLatitude()));
			heightSpeedTime.setText(String.format(Locale.US, "海拔 %.0f米  速度 %.0f公里/小时  时间 %s",
					lastFix.getAltitude(), lastFix.getSpeed() * 3.6f,
					new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(lastFix.getTime()))));
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
		showState();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		showState();
	}

	@Override
	public void onProviderDisabled(String provider) {
		showState();
	}
}
