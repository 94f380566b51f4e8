/*
 * Runs the driving recorder screen in the map's sub-view area: camera preview, video recording,
 * photos and a running recording time. The camera is opened on refresh and resume and freed on
 * pause and back. The preview needs both the camera and a ready surface, so startPreview is called
 * from openCamera and from surfaceCreated, and whichever comes second starts it. While recording,
 * the MediaRecorder owns the unlocked camera: releaseRecorder locks it again. A non-null recorder
 * is the recording state that onClick, takePicture and stopRecord check.
 */
package com.ellaza.android.trybuynavi.tachograph.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.util.FrameHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The driving recorder screen, shown over the map (which MapToolsBar shrank out of sight): the
 * camera preview, a record button, a photo button, the recording time and a back button. Videos
 * go to DrivingRecorderUtil.sdcard_videoPath, photos to sdcard_picPath. The settings screen's
 * SETTINGAUTORECORDING starts recording when the preview comes up; SETTINGLOOPRECORDING records
 * in clips of LOOP_CLIP_MS and keeps the newest LOOP_CLIP_COUNT of them.
 */
public class TGViewEvent extends ViewEventAbs implements SurfaceHolder.Callback,
		MediaRecorder.OnInfoListener {

	/**
	 * Each loop clip lasts at most 3 * 60 * 1000 = 180000 ms, handed to setMaxDuration; reaching
	 * it fires onInfo.
	 */
	private static final int LOOP_CLIP_MS = 3 * 60 * 1000;
	/**
	 * deleteOldClips cuts the folder to fewer than this before each new clip, so with the new one
	 * at most 10 .mp4 files remain.
	 */
	private static final int LOOP_CLIP_COUNT = 10;

	private Camera camera;
	private MediaRecorder recorder;
	private SurfaceHolder holder;
	private boolean surfaceReady = false;
	private TextView timeView;
	private Button recordView;
	private long recordStart;
	private final Handler timer = new Handler();
	/**
	 * Reposts itself every second from timer.post in startRecord until stopRecord removes it.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Whole seconds since recordStart; for example 3725 s gives 3725 / 3600 = 1, 3725 / 60
			// % 60 = 2, 3725 % 60 = 5, shown as "01:02:05".
			long s = (SystemClock.elapsedRealtime() - recordStart) / 1000;
			timeView.setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
			timer.postDelayed(this, 1000);
		}
	};

	public TGViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
		// The layout is inflated once; later refreshes reuse parentView and its listeners.
		if (parentView == null) {
			registerListener(LayoutInflater.from(context).inflate(R.layout.ahd_tachograph, null));
		}
		FrameHelper.showView(proxy, parentView);
		// The folders are worked out again on each refresh, so a storage change since the last
		// visit is picked up.
		DrivingRecorderUtil.checkSdCardExists();
		// Does nothing when a camera is already held.
		openCamera();
	}

	@Override
	public void registerListener(View view) {
		super.registerListener(view);
		timeView = (TextView) view.findViewById(R.id.tg_control_time);
		recordView = (Button) view.findViewById(R.id.tg_control_startrecord);
		recordView.setOnClickListener(this);
		view.findViewById(R.id.tg_control_takepic).setOnClickListener(this);
		view.findViewById(R.id.tg_btn_return).setOnClickListener(this);
		holder = ((SurfaceView) view.findViewById(R.id.surface_camera)).getHolder();
		holder.addCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tg_control_startrecord:
			// The same button starts and stops, keyed on whether a recorder exists.
			if (recorder == null) {
				startRecord();
			} else {
				stopRecord();
			}
			break;
		case R.id.tg_control_takepic:
			takePicture();
			break;
		case R.id.tg_btn_return:
			keyBack();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops recording, frees the camera, gives the map back its full size and the screen its
	 * orientation, then returns to the screen that opened the recorder.
	 */
	@Override
	public boolean keyBack() {
		// releaseCamera stops any recording first, so the clip is closed before the camera goes.
		releaseCamera();
		View map = NaviManager.getNaviManager().mNaviMapView;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) map.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(0, 0, 0, 0);
		map.setLayoutParams(lp);
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		goBack();
		return true;
	}

	@Override
	public void pause() {
		// The camera is freed while paused; resume reopens it, and the preview only restarts if
		// the surface is still ready.
		releaseCamera();
	}

	@Override
	public void resume() {
		openCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		// Set before startPreview, which returns without doing anything while surfaceReady is
		// false.
		surfaceReady = true;
		startPreview();
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SETTINGAUTORECORDING", false)) {
			startRecord();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		// Recording stops while the surface still exists, then the preview; the camera itself
		// stays held.
		surfaceReady = false;
		stopRecord();
		if (camera != null) {
			camera.stopPreview();
		}
	}

	/** A loop clip is full: the next one starts. */
	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Other info codes are ignored. Stop then start closes the full clip and opens a new file
		// named by the current time; the timer restarts at 00:00:00.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			stopRecord();
			startRecord();
		}
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			// A failing open throws, caught here, or gives null; both cases end in the toast and
			// no preview.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			toast("无法打开摄像头");
			return;
		}
		startPreview();
	}

	private void startPreview() {
		// Returns quietly when either half is missing; the other caller starts it later.
		if (camera == null || !surfaceReady) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void startRecord() {
		// The recorder check keeps a second recorder from being made while one runs.
		if (camera == null || !surfaceReady || recorder != null) {
			return;
		}
		String dir = DrivingRecorderUtil.sdcard_videoPath;
		if (dir == null) {
			toast("录像：无存储卡");
			return;
		}
		boolean loop = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SETTINGLOOPRECORDING", false);
		File folder = new File(dir);
		// The mkdirs result is not checked; a folder that cannot be made shows up as an exception
		// at prepare.
		folder.mkdirs();
		if (loop) {
			// Old clips go before the new file exists, so the count covers only earlier clips.
			deleteOldClips(folder);
		}
		try {
			// The camera must be unlocked before MediaRecorder.setCamera. The setters then follow
			// the order MediaRecorder needs: source, format, encoder, output file.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setOutputFile(new File(folder, timeName() + ".mp4").getPath());
			recorder.setPreviewDisplay(holder.getSurface());
			if (loop) {
				recorder.setMaxDuration(LOOP_CLIP_MS);
				recorder.setOnInfoListener(this);
			}
			// prepare must come before start; either can throw into the catch below.
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Also locks the camera again, so preview and photos still work after a failed start.
			releaseRecorder();
			toast("录像失败");
			return;
		}
		// elapsedRealtime keeps counting through wall-clock changes, so the shown time stays
		// right.
		recordStart = SystemClock.elapsedRealtime();
		recordView.setText("停止录像");
		timeView.setVisibility(View.VISIBLE);
		timer.post(tick);
	}

	private void stopRecord() {
		if (recorder == null) {
			return;
		}
		// The timer stops first, so no tick updates the time after recording ends.
		timer.removeCallbacks(tick);
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped right after starting: the clip holds no frame
			e.printStackTrace();
		}
		// Frees the recorder and locks the camera back for the preview.
		releaseRecorder();
		recordView.setText("开始录像");
		timeView.setVisibility(View.GONE);
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			camera.lock();
		}
	}

	private void releaseCamera() {
		stopRecord();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Deletes the oldest clips (names are times) so that a new one keeps LOOP_CLIP_COUNT. */
	private static void deleteOldClips(File folder) {
		// null when the folder is missing or cannot be read.
		File[] clips = folder.listFiles();
		if (clips == null) {
			return;
		}
		// Names are yyyyMMdd_HHmmss, so name order is time order and the oldest clips come first.
		Arrays.sort(clips);
		int count = 0;
		for (File f : clips) {
			if (f.getName().endsWith(".mp4")) {
				count++;
			}
		}
		// Example: 12 clips gives count 12; the three oldest go, leaving 9, and the new clip makes
		// 10. A clip that fails to delete is skipped and the next one is tried.
		for (int i = 0; i < clips.length && count >= LOOP_CLIP_COUNT; i++) {
			if (clips[i].getName().endsWith(".mp4") && clips[i].delete()) {
				count--;
			}
		}
	}

	private void takePicture() {
		if (camera == null || !surfaceReady) {
			return;
		}
		// A photo needs the locked camera, which the recorder holds while recording.
		if (recorder != null) {
			toast("录像中不能拍照");
			return;
		}
		final String dir = DrivingRecorderUtil.sdcard_picPath;
		if (dir == null) {
			toast("照片：无存储卡");
			return;
		}
		// The preview stops after a capture, so the callback restarts it at its end.
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera cam) {
				if (data == null) {
					toast("拍照失败");
					return;
				}
				File folder = new File(dir);
				folder.mkdirs();
				File file = new File(folder, timeName() + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
					toast("照片已保存：" + file.getPath());
				} catch (IOException e) {
					e.printStackTrace();
					toast("拍照失败");
				}
				// The camera may have been freed or the surface lost while the photo was being
				// saved.
				if (camera != null && surfaceReady) {
					camera.startPreview();
				}
			}
		});
	}

	private static String timeName() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	}

	private void toast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void registerListener(Dialog dialog) {
	}
}
