/*
 * Draws one row of a list that is either a group header or a province entry. setIsType shows one
 * sub-layout and hides the other. The row hands out its child views through getters so that
 * outside code can fill in text, progress and visibility directly. Taps on the province area and
 * on the header's start and stop buttons are reported to an OnActionListener.
 * setProgressResourceId rebuilds the progress drawable with tileify, so bitmap layers repeat
 * across the width with rounded corners, and the progress layers are clipped to show how full they
 * are.
 */
package com.ellaza.android.trybuynavi.datamanage.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

public class DataListViewItem extends ViewWidgetAbs {

	private OnActionListener mListener;

	// 省份状态界面
	private View mProvinceLayout = null;
	// 分组界面
	private View mTypeLayout = null;
	// 是否是分组
	private boolean mIsType = false;
	// 分组内部省份布局
	private View mProvinceMessageLayout = null;
	// 省份进度条布局
	private View mProvincePregressLayout = null;
	// 分组布局的操作布
	private View mTypeOperatorLayout = null;
	// 省份的名字
	private TextView mProvinceName = null;
	// 省份正在的信息
	private TextView mProvinceInfo = null;
	// 标记已经授权的视图
	private View mAuthorizeView = null;
	// 下载的提示
	private TextView mProvinceState = null;
	// 更多
	private View mProvinceMore = null;
	// 标题
	private TextView mTypeName = null;
	// 开始
	private View mTypeStartView = null;
	// 结束
	private View mTypeStopView = null;

	/**
	 * Horizontal progress bar. Its drawable is replaced by setProgressResourceId.
	 */
	private ProgressBar mProgressBar = null;
	private ProgressBar mProgressBarWait = null;
	private View mShadowView = null;
	private View mDividerView = null;

	/**
	 * Id of the drawable last applied. It starts at 0, so the first nonzero id is always applied.
	 * Passing the same id again skips the rebuild.
	 */
	private int mLastResourceId = 0;

	/**
	 * Set only after initView returns, so it is still null inside the hooks. They use getContext()
	 * instead.
	 */
	private Context mContext;

	public ProgressBar getmProgressBarWait() {
		return mProgressBarWait;
	}

	public void setmProgressBarWait(ProgressBar mProgressBarWait) {
		this.mProgressBarWait = mProgressBarWait;
	}

	public View getmProvinceLayout() {
		return mProvinceLayout;
	}

	public void setmProvinceLayout(View mProvinceLayout) {
		this.mProvinceLayout = mProvinceLayout;
	}

	public DataListViewItem(Context context) {
		super(context);
		initView();
		this.mContext = context;
	}

	public DataListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		this.mContext = context;
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.item_province_listview);
	}

	@Override
	protected void onFindView() {
		mProvinceLayout = findViewById(R.id.item_province_listview_province_layout);
		mTypeLayout = findViewById(R.id.item_province_listview_title_layout);
		mProvinceMessageLayout = findViewById(R.id.item_province_listview_message_layout);
		mProvincePregressLayout = findViewById(R.id.item_province_listview_progress_layout);
		mTypeOperatorLayout = findViewById(R.id.item_province_listview_operator_layout);
		mProvinceName = (TextView) findViewById(R.id.item_province_listview_province_name);

		mProvinceInfo = (TextView) findViewById(R.id.item_province_listview_province_info);
		mAuthorizeView = findViewById(R.id.item_province_listview_province_authorize);
		mProvinceState = (TextView) findViewById(R.id.item_province_listview_province_state);
		mProvinceMore = findViewById(R.id.item_province_listview_province_more);
		mTypeName = (TextView) findViewById(R.id.item_province_listview_title_message);
		mTypeStartView = findViewById(R.id.item_province_listview_operator_start);
		mTypeStopView = findViewById(R.id.item_province_listview_operator_stop);
		mProgressBar = (ProgressBar) findViewById(R.id.item_province_listview_progressbar);
		mProgressBarWait = (ProgressBar) findViewById(R.id.item_province_listview_progressbar_wait);
		mShadowView = findViewById(R.id.item_province_listview_shadow_view);
		mDividerView = findViewById(R.id.item_province_listview_divider_view);
	}

	
	public View getShadowView(){
		return mShadowView;
	}
	
	public View getDividerView(){
		return mDividerView;
	}
	
	/**
	 * The early return relies on mIsType matching what is actually visible. onInitStyleView sets
	 * both together, so they start in sync.
	 */
	public void setIsType(boolean isType) {

		if (isType == mIsType) {
			return;
		}

		if (isType) {
			mTypeLayout.setVisibility(View.VISIBLE);
			mProvinceLayout.setVisibility(View.GONE);
		} else {
			mProvinceLayout.setVisibility(View.VISIBLE);
			mTypeLayout.setVisibility(View.GONE);
		}
		mIsType = isType;
	}

	public boolean getIsType() {
		return mIsType;
	}

	@Override
	protected void onInitStyleView() {
		setProgressResourceId(R.drawable.data_progress_style);
		// The row starts as a group header with placeholder texts, matching the visibility set on
		// the next two lines.
		mIsType = true;
		mTypeLayout.setVisibility(View.VISIBLE);
		mProvinceLayout.setVisibility(View.GONE);
		mProvinceName.setText("省名称");
		mProvinceInfo.setText("(31省)");
		
		mProvinceState.setText("正在下载");
		mTypeName.setText("下载中");
	}

	public void setProgressResourceId(int resId) {
		if (resId != mLastResourceId) {
			mLastResourceId = resId;
			Drawable draw = getResources().getDrawable(resId);
			// Passes clip as false at the top level. Only layers found inside a LayerDrawable can
			// be clipped.
			draw = tileify(draw, false);
			mProgressBar.setProgressDrawable(draw);
		}
	}

	/**
	 * Builds a copy of a progress drawable by walking it recursively. Bitmap leaves become
	 * rounded, tiled shapes, and the fill layers are wrapped so they can be clipped.
	 */
	private Drawable tileify(Drawable drawable, boolean clip) {

		if (drawable instanceof LayerDrawable) {
			LayerDrawable background = (LayerDrawable) drawable;
			final int N = background.getNumberOfLayers();
			Drawable[] outDrawables = new Drawable[N];

			for (int i = 0; i < N; i++) {
				// Only the progress and secondaryProgress layers are clipped, because the
				// ProgressBar sets the fill level on those layers. The background layer is drawn
				// at full width.
				int id = background.getId(i);
				outDrawables[i] = tileify(
						background.getDrawable(i),
						(id == android.R.id.progress || id == android.R.id.secondaryProgress));
			}

			LayerDrawable newBg = new LayerDrawable(outDrawables);

			// Copies the layer ids to the new drawable. Without them, the ProgressBar could not
			// find its progress layers to set their level.
			for (int i = 0; i < N; i++) {
				newBg.setId(i, background.getId(i));
			}

			return newBg;

		} else if (drawable instanceof BitmapDrawable) {
			final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
			ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
			// The shader repeats the bitmap along the width and stretches its edge pixels down the
			// height, so a thin strip fills a bar of any length.
			final BitmapShader bitmapShader = new BitmapShader(tileBitmap,
					Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			shapeDrawable.getPaint().setShader(bitmapShader);
			drawable = shapeDrawable;

			// ClipDrawable set to LEFT and HORIZONTAL shows only a left part of the layer, sized
			// by its level.
			return (clip) ? new ClipDrawable(drawable, Gravity.LEFT,
					ClipDrawable.HORIZONTAL) : drawable;
		}

		// Drawables that are neither layered nor bitmaps are returned unchanged and unclipped,
		// even when clip is true.
		return drawable;
	}

	Shape getDrawableShape() {
		// The corner radius is 10 times the screen density, so a density of 2.0 gives 20 px. The
		// eight values are the x and y radius for each of the four corners, and the null inset
		// makes the shape solid.
		final float roundness = (float) (10.0 * FrameHelper.getDensity(getContext()));
		final float[] roundedCorners = new float[] { roundness, roundness,
				roundness, roundness, roundness, roundness, roundness,
				roundness };
		return new RoundRectShape(roundedCorners, null, null);
	}

	@Override
	protected void onRegisterView() {
		// Each handler passes this row to the listener, so one listener can serve many rows and
		// tell them apart.
		mProvinceLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != getOnActionListener()) {
					getOnActionListener().onClickItem(DataListViewItem.this);
				}
			}
		});

		mTypeStartView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (null != getOnActionListener()) {
					getOnActionListener().onClickStart(DataListViewItem.this);
				}
			}
		});

		mTypeStopView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != getOnActionListener()) {
					getOnActionListener().onClickStop(DataListViewItem.this);
				}
			}
		});
	}

	public View getProvinceMessageLayout() {
		return mProvinceMessageLayout;
	}

	public View getProvincePregressLayout() {
		return mProvincePregressLayout;
	}

	public View getTypeOperatorLayout() {
		return mTypeOperatorLayout;
	}

	public TextView getProvinceName() {
		return mProvinceName;
	}

	public TextView getProvinceInfo() {
		return mProvinceInfo;
	}

	public View getAuthorizeView() {
		return mAuthorizeView;
	}

	public TextView getProvinceState() {
		return mProvinceState;
	}

	public View getProvinceMore() {
		return mProvinceMore;
	}

	public TextView getTypeName() {
		return mTypeName;
	}

	public View getTypeStartView() {
		return mTypeStartView;
	}

	public View getTypeStopView() {
		return mTypeStopView;
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public void setOnActionListener(OnActionListener listener) {
		mListener = listener;
	}

	public OnActionListener getOnActionListener() {
		return mListener;
	}

	/**
	 * Receives taps from a row. The row passed in is the one that was tapped.
	 */
	public static interface OnActionListener {
		void onClickItem(DataListViewItem item);

		void onClickStart(DataListViewItem item);

		void onClickStop(DataListViewItem item);
	}
}
