/*
 * Implements a data-download row widget: a ProgressBar with name, state and progress texts, a
 * register button and a row of tool buttons, all looked up from one inflated layout. setState
 * takes an integer code (1000, 1001, 1003 to 1007) and shows or hides each child view to match it.
 * setProgress moves the bar only while that code is 1003, 1004 or 1005. Clicks on the buttons are
 * passed to the OnActionListener held in mListener. setState and setToolsAutoHide share one check
 * that hides the tool row when every tool button is gone and auto-hide is on.
 */
package com.ellaza.android.trybuynavi.datamanage.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.StringOperator;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

/**
 * <p>
 * Description: 数据下载进度条。<br>
 * 包含省份名称、状态文字、进度文字、注册按钮以及停止、删除、继续、暂停、更新等工具按钮，
 * 按钮的点击通过 {@link #setOnActionListener(com.ellaza.android.trybuynavi.datamanage.view.widget.IDataProgressBar.OnActionListener)} 回调。
 */
public class DataProgressBar extends ViewWidgetAbs implements IDataProgressBar {
	/**
	 * May be null; every click handler checks for null before calling it, so clicks made with no
	 * listener set are dropped.
	 */
	private OnActionListener mListener;
	private ViewGroup mProgressBarViewLayout,mProgressBarViewLayoutAbove;
	private ProgressBar mProgressBar;
	private TextView mCityView;
	private TextView mStateView;
	private TextView mProgressView;
	private Button mRegisterView;
	private View mToolsView;
	private View mSuccessView;
	private View mErrorView;
	private View mDeleteView;
	private View mStopView;
	private View mResumeView;
	private View mRefreshView;
	private View mRefreshImageView;
	private View mPauseView;
	/**
	 * Last code passed to setState, stored even when it matches no case. It is read by
	 * setProgress, setBaseDataViewState and the progress bar click handler.
	 */
	private int mState;
	private TextView mInfoView;
	/**
	 * btn_del_include and btn_ref_include are looked up inside mSuccessView rather than the whole
	 * widget, so they are children of that include.
	 */
	private View mEmptyView, btn_del_include,btn_ref_include;
	private View mCityLayout;
	/**
	 * False by default, so the tool row stays visible even with all its buttons gone until
	 * setToolsAutoHide(true) is called.
	 */
	private boolean mIsAutoHide = false;
	private Context context;
	/**
	 * Last value accepted by setProgress, which accepts it only in states 1003 to 1005; setState(1000)
	 * resets it to 0.
	 */
	private int mProgress = 0;
	/**
	 * Holds only the last value given to setPressedState; it does not follow real touches on the
	 * button.
	 */
	private boolean mIsPressed = false;
	
	/**
	 * initView runs before the context field is assigned, so any code it reaches sees that field
	 * as null.
	 */
	public DataProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		this.context= context;
	}
	/**
	 * @param context
	 */
	public DataProgressBar(Context context) {
		super(context);
		initView();
		this.context=context;
	}
	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.data_info_progress);
	}
	@Override
	protected void onFindView() {
		// btn_del_include and btn_ref_include must be looked up after mSuccessView, because they
		// are searched for inside it.
		mProgressBarViewLayout = (ViewGroup)findViewById(R.id.data_info_progress_layout);
		mProgressBarViewLayoutAbove= (ViewGroup) findViewById(R.id.data_info_progress_layout_above);
		mProgressBar = (ProgressBar)findViewById(R.id.data_info_progress_id);
		mSuccessView = findViewById(R.id.data_down_success_include);
		btn_del_include = mSuccessView.findViewById(R.id.btn_del_include);
		btn_ref_include = mSuccessView.findViewById(R.id.btn_ref_include);
		mCityView = (TextView)findViewById(R.id.data_info_progress_city);
		mStateView = (TextView)findViewById(R.id.data_info_progress_state);
		mProgressView = (TextView)findViewById(R.id.data_info_progress_message);
		mRegisterView = (Button)findViewById(R.id.data_info_progress_register);
		mErrorView = findViewById(R.id.data_info_progress_error_img);
		mInfoView = (TextView) findViewById(R.id.data_info_progress_province);
		mEmptyView = findViewById(R.id.data_info_progress_back_empty);
		mCityLayout = findViewById(R.id.data_info_prgress_city_parent);
		mStopView = findViewById(R.id.data_info_progress_remove);
		mDeleteView = findViewById(R.id.data_info_progress_delete);
		mResumeView = findViewById(R.id.data_info_progress_start);
		mPauseView = findViewById(R.id.data_info_progress_stop);
		mRefreshView = findViewById(R.id.data_info_progress_refresh);
		mRefreshImageView = findViewById(R.id.data_info_progress_refresh_img);
		mToolsView = findViewById(R.id.data_info_progress_tools);
	}
	/**
	 * Rebuilds the progress drawable so bitmap layers repeat along the bar and get rounded
	 * corners. A LayerDrawable is rebuilt layer by layer through recursion. Layers whose id is
	 * android.R.id.progress or secondaryProgress are passed clip=true, so their bitmaps are
	 * wrapped in a ClipDrawable. A bitmap becomes a rounded ShapeDrawable painted with a
	 * BitmapShader. Any other drawable is returned unchanged. The top-level clip flag only matters
	 * when the drawable passed in is itself a bitmap.
	 */
	private Drawable tileify(Drawable drawable, boolean clip) {
		Drawable result;
    	if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            final int N = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];
            for (int i = 0; i < N; i++) {
                int id = background.getId(i);
                outDrawables[i] = tileify(background.getDrawable(i),
                       (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }
            // The LayerDrawable constructor takes only drawables, so the ids are copied
            // afterwards. Without them ProgressBar could not find the progress layers by id, and
            // those layers would not follow the progress value.
            LayerDrawable lay = new LayerDrawable(outDrawables);
            for (int i = 0; i < N; i++) {
                lay.setId(i, background.getId(i));
            }
            result = lay;
    	} else if (drawable instanceof BitmapDrawable) {
            final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
            final ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
            // REPEAT on x tiles the bitmap along the bar's length. CLAMP on y stretches its edge
            // pixels if the bar is taller than the bitmap.
            final BitmapShader bitmapShader = new BitmapShader(tileBitmap,
                    Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // A horizontal ClipDrawable with left gravity shows level/10000 of its width, counted
            // from the left. For example, progress 40 of a max of 100 gives level 4000, so the
            // left 40% is drawn.
            result = (clip) ? new ClipDrawable(shapeDrawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL) : shapeDrawable;
    	} else {
    		result = drawable;
    	}
    	return result;
    }
	/**
	 * The eight values are x/y radius pairs for the four corners, all 5 px. A null inset and null
	 * inner radii give a solid rounded rectangle. A new Shape is built on each call, one per tiled
	 * bitmap.
	 */
	Shape getDrawableShape() {
            final float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
            return new RoundRectShape(roundedCorners, null, null);
    }
	/**
	 * 初始化布局
	 */
	@Override
	protected void onInitStyleView() {
		// The style drawable is tiled before it is set. setState(1000) then applies the default
		// layout, with auto-hide still false at this point, so the tool row is left visible.
		// setInfo("") hides the info line and stretches the name layout to full height.
		Drawable draw = getResources().getDrawable(R.drawable.data_progress_style);
		draw = tileify(draw, false);
		mProgressBar.setProgressDrawable(draw);
		mRegisterView.setTextColor(Color.WHITE);
		setState(1000);
		setInfo("");
	}
	/**
	 * 注册事件
	 */
	@Override
	protected void onRegisterView() {
		// Each handler reads the listener at click time through getOnActionListener, so a listener
		// set later still gets clicks. mDeleteView and btn_del_include both lead to onDelete.
		// mRefreshView, btn_ref_include and mRefreshImageView all lead to onUpdate.
		mRegisterView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getOnActionListener() != null){
					getOnActionListener().onClickRegister();
				}
			}
		});
		mStopView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getOnActionListener() != null){
					getOnActionListener().onStop();
				}
			}
		});
		mDeleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getOnActionListener() != null){
					getOnActionListener().onDelete();
				}
			}
		});
		btn_del_include.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getOnActionListener() != null){
					getOnActionListener().onDelete();
				}
			}
		});
		mResumeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getOnActionListener() != null){
					getOnActionListener().onResume();
				}
			}
		});
		mPauseView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getOnActionListener() != null){
					getOnActionListener().onPause();
				}
			}
		});
		mRefreshView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getOnActionListener() != null){
					getOnActionListener().onUpdate();
				}
			}
		});
		btn_ref_include.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getOnActionListener() != null){
					getOnActionListener().onUpdate();
				}
			}
		});
		mRefreshImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getOnActionListener() != null){
					getOnActionListener().onUpdate();
				}
			}
		});
		
		// 有更新状态下点击进度条即更新
		mProgressBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In any other state a tap on the bar does nothing.
				if(getState() == 1006){
					if(getOnActionListener() != null){
						getOnActionListener().onUpdate();
					}
				}
			}
		});
	}
	/**
	 * 设置状态<br>
	 * 默认1000 完成1001 正在下载1003 等待下载1004 暂停1005 有更新1006 已安装1007
	 * @param state 状态
	 */
	public void setState(int state) {
			// Each case sets every child view's visibility itself, so the result does not depend
			// on the previous state. An unknown code is stored but leaves the views as they were;
			// only the tool-row check below still runs. Cases 1003 to 1005 write "0%" but leave
			// the bar and mProgress alone. After moving from 1003 at 40 to 1005, the bar still
			// shows 40 but the text reads "0%" until the next setProgress call.
			mState = state;
			switch (mState){
			// 默认
			case 1000:
				mCityView.setVisibility(View.GONE);
				mStateView.setVisibility(View.GONE);
				mProgressView.setVisibility(View.GONE);
				mRegisterView.setVisibility(View.VISIBLE);
				mErrorView.setVisibility(View.GONE);
				mSuccessView.setVisibility(View.GONE);
				mStopView.setVisibility(View.GONE);
				mDeleteView.setVisibility(View.GONE);
				mResumeView.setVisibility(View.GONE);
				mPauseView.setVisibility(View.GONE);
				mRefreshView.setVisibility(View.GONE);
				mRefreshImageView.setVisibility(View.GONE);
				btn_ref_include.setVisibility(View.GONE);
				mCityView.setTextColor(Color.BLACK);
				mStateView.setTextColor(Color.BLACK);
				mProgressView.setTextColor(Color.BLACK);
				
				// Only the default state clears mProgress, so setBaseDataViewState and getProgress
				// see 0 afterwards.
				mProgressBar.setSecondaryProgress(0);
				mProgress = 0;
				mProgressBar.setProgress(0);
				mEmptyView.setVisibility(View.VISIBLE);
				
				break;
			// 完成
			case 1001:
				mCityView.setVisibility(View.GONE);
				mStateView.setVisibility(View.GONE);
				mProgressView.setVisibility(View.GONE);
				
				// The text is written while the view is hidden; it shows again only if a later
				// call makes the view visible.
				mProgressView.setText("完成");
				
				mSuccessView.setVisibility(View.VISIBLE);
				mRegisterView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.GONE);
				mStopView.setVisibility(View.GONE);
				mDeleteView.setVisibility(View.GONE);
				mResumeView.setVisibility(View.GONE);
				mPauseView.setVisibility(View.GONE);
				mRefreshView.setVisibility(View.GONE);
				mRefreshImageView.setVisibility(View.GONE);
				btn_ref_include.setVisibility(View.GONE);
				mCityView.setTextColor(Color.WHITE);
				mStateView.setTextColor(Color.WHITE);
				mProgressView.setTextColor(Color.WHITE);
				// States 1001, 1006 and 1007 fill the whole bar with the secondary layer (100) and
				// set primary progress to 0.
				mProgressBar.setSecondaryProgress(100);
				mProgressBar.setProgress(0);
				mEmptyView.setVisibility(View.GONE);
				break;
			// 正在下载
			case 1003:
				mCityView.setVisibility(View.GONE);
				// 状态
				mStateView.setVisibility(View.VISIBLE);
				mProgressView.setVisibility(View.VISIBLE);
				
				mSuccessView.setVisibility(View.GONE);
				mRegisterView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.GONE);
				
				// 正在下载
				mStateView.setText("正在下载");
				mProgressView.setText("0%");
				// In the downloading and waiting states the tool row offers stop and pause. Pause
				// is swapped for resume in state 1005.
				mStopView.setVisibility(View.VISIBLE);
				mDeleteView.setVisibility(View.GONE);
				mResumeView.setVisibility(View.GONE);
				mPauseView.setVisibility(View.VISIBLE);
				mRefreshView.setVisibility(View.GONE);
				mRefreshImageView.setVisibility(View.GONE);
				btn_ref_include.setVisibility(View.GONE);
				mCityView.setTextColor(Color.BLACK);
				mStateView.setTextColor(Color.BLACK);
				mProgressView.setTextColor(Color.BLACK);
				mProgressBar.setSecondaryProgress(0);
				
				mEmptyView.setVisibility(View.GONE);
				break;
			// 等待下载
			case 1004:
				mCityView.setVisibility(View.GONE);
				// 状态
				mStateView.setVisibility(View.VISIBLE);
				mProgressView.setVisibility(View.VISIBLE);
				
				mSuccessView.setVisibility(View.GONE);
				mRegisterView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.GONE);
				
				// 等待下载
				mStateView.setText("等待下载");
				mProgressView.setText("0%");
				mStopView.setVisibility(View.VISIBLE);
				mDeleteView.setVisibility(View.GONE);
				mResumeView.setVisibility(View.GONE);
				mPauseView.setVisibility(View.VISIBLE);
				mRefreshView.setVisibility(View.GONE);
				mRefreshImageView.setVisibility(View.GONE);
				btn_ref_include.setVisibility(View.GONE);
				//设置颜色
				mCityView.setTextColor(Color.BLACK);
				mStateView.setTextColor(Color.BLACK);
				mProgressView.setTextColor(Color.BLACK);
				mProgressBar.setSecondaryProgress(0);
				
				mEmptyView.setVisibility(View.GONE);
				break;
			//暂停下载
			case 1005:{
				mCityView.setVisibility(View.GONE);
				mSuccessView.setVisibility(View.GONE);
				// 状态
				mStateView.setVisibility(View.VISIBLE);
				mProgressView.setVisibility(View.VISIBLE);
				
				mRegisterView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.GONE);
				
				// 暂停
				mStateView.setText("暂停");
				mProgressView.setText("0%");
				mStopView.setVisibility(View.VISIBLE);
				mDeleteView.setVisibility(View.GONE);
				mResumeView.setVisibility(View.VISIBLE);
				mPauseView.setVisibility(View.GONE);
				mRefreshView.setVisibility(View.GONE);
				mRefreshImageView.setVisibility(View.GONE);
				btn_ref_include.setVisibility(View.GONE);
				//设置颜色
				mCityView.setTextColor(Color.BLACK);
				mStateView.setTextColor(Color.BLACK);
				mProgressView.setTextColor(Color.BLACK);
				mProgressBar.setSecondaryProgress(0);
				
				mEmptyView.setVisibility(View.GONE);
				break;
			}
			// 有更新
			case 1006:
				mCityView.setVisibility(View.GONE);
				// 状态
				mStateView.setVisibility(View.GONE);
				mSuccessView.setVisibility(View.GONE);
				// 进度
				mProgressView.setVisibility(View.VISIBLE);
				
				mRegisterView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.GONE);
				
				// 有更新
				mProgressView.setText("有更新...");
				mStopView.setVisibility(View.GONE);
				// State 1006 is the only case that shows the delete and refresh tools. Together
				// with the bar's click handler, it gives several ways to call onUpdate.
				mDeleteView.setVisibility(View.VISIBLE);
				mResumeView.setVisibility(View.GONE);
				mPauseView.setVisibility(View.GONE);
				mRefreshView.setVisibility(View.VISIBLE);
				mRefreshImageView.setVisibility(View.VISIBLE);
				btn_ref_include.setVisibility(View.VISIBLE);
				//设置颜色
				mCityView.setTextColor(Color.WHITE);
				mStateView.setTextColor(Color.WHITE);
				mProgressView.setTextColor(Color.WHITE);
				mProgressBar.setSecondaryProgress(100);
				
				mProgressBar.setProgress(0);
				
				mEmptyView.setVisibility(View.GONE);
				break;
			// 已安装
			case 1007:
				mCityView.setVisibility(View.GONE);
				mSuccessView.setVisibility(View.GONE);
				// 状态
				mStateView.setVisibility(View.GONE);
				// 进度
				mProgressView.setVisibility(View.VISIBLE);
				// 已安装
				mProgressView.setText("已安装");
				
				mRegisterView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.VISIBLE);
				mStopView.setVisibility(View.GONE);
				mDeleteView.setVisibility(View.GONE);
				mResumeView.setVisibility(View.GONE);
				mPauseView.setVisibility(View.GONE);
				mRefreshView.setVisibility(View.GONE);
				mRefreshImageView.setVisibility(View.GONE);
				btn_ref_include.setVisibility(View.GONE);
				//设置颜色
				mCityView.setTextColor(Color.WHITE);
				mStateView.setTextColor(Color.WHITE);
				mProgressView.setTextColor(Color.WHITE);
				mProgressBar.setSecondaryProgress(100);
				mProgressBar.setProgress(0);
				mEmptyView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// The same check runs in setToolsAutoHide. mRefreshImageView is not part of it. For
			// example, state 1007 with auto-hide on hides the tool row. State 1003 shows stop and
			// pause, so the row is visible whatever the flag. The visibility is written only when
			// it differs.
			if(mStopView.getVisibility() == View.GONE
					&& mDeleteView.getVisibility() == View.GONE
					&& mResumeView.getVisibility() == View.GONE
					&& mPauseView.getVisibility() == View.GONE
					&& mRefreshView.getVisibility() == View.GONE
					&& getToolsAutoHide()){
				if(mToolsView.getVisibility() != View.GONE)
					mToolsView.setVisibility(View.GONE);
			} else {
				if(mToolsView.getVisibility() != View.VISIBLE)
					mToolsView.setVisibility(View.VISIBLE);
			}
			
		}
/**
 * 设置基础状态下的布局
 */

public void setBaseDataViewState() {
	// Leaves mState unchanged. The state and progress texts are rewritten only when mProgress is 0
	// and the state is not 1001. In state 1003 the text is set without changing mStateView's
	// visibility. Every other such state shows mStateView with the not-downloaded text. Tool
	// buttons are hidden, but the auto-hide check does not run here, so mToolsView keeps its
	// earlier visibility. mSuccessView and mEmptyView are left untouched.
	mCityView.setVisibility(View.GONE);

	// 进度
	mProgressView.setVisibility(View.VISIBLE);
	// 进度为0且不是完成状态时，显示正在下载或者未下载
	if (getProgress() == 0 && mState != 1001) {

		if (mState == 1003) {

			mStateView.setText("正在下载");

		} else {
			mStateView.setVisibility(View.VISIBLE);
			// 未下载
			mStateView.setText("未下载");
		}
		mProgressView.setText("0%");
	}

	mRegisterView.setVisibility(View.GONE);
	mErrorView.setVisibility(View.GONE);

	btn_del_include.setVisibility(View.GONE);
	mStopView.setVisibility(View.GONE);
	mDeleteView.setVisibility(View.GONE);
	mResumeView.setVisibility(View.GONE);
	mPauseView.setVisibility(View.GONE);
	mRefreshView.setVisibility(View.GONE);
	mRefreshImageView.setVisibility(View.GONE);
	btn_ref_include.setVisibility(View.GONE);

}

/**
 * 获取当前状态<br>
 * 默认1000 完成1001 正在下载1003 等待下载1004 暂停1005 有更新1006 已安装1007<br>
 * @return State
 */
public int getState() {
	return mState;
}

/**
 * 设置进度 <br>
 * 只在正在下载、等待下载、暂停状态下生效，如0～ 100。<br>
 * @param progress 当前进度
 */
public void setProgress(int progress) {
	// Values sent in any other state are dropped, and mProgress is not changed. No range check is
	// made here: ProgressBar clamps the bar to its own range, but the text uses the raw number.
	// For example, 150 shows as "150%".
	switch(getState()) {
		case 1003:
		case 1004:
		case 1005: {
			mProgress = progress;
			mProgressBar.setProgress(progress);
			mProgressView.setText(progress + "%");
			break;
		}
	}
	
}

/**
 * 获取当前进度<br>
 * 返回最近一次在下载状态下设置的进度
 * @return currentProgress
 */
public int getProgress() {
	// Reads the stored field, not the bar, so it does not reflect setProgress(0) calls made from
	// setState for other states.
	return mProgress;
}

/**
 * 设置当前进度条左上角的名字<br>
 * 颜色参数不使用
 * @param city 省份名称
 * @param color 文字颜色
 */
public void setCity(String city, int color) {
	// Every setState case except the default hides mCityView, so this text shows only while
	// something else keeps that view visible.
	mCityView.setText(city);
	
}

/**
 * 不做任何处理
 * @param data   文字
 * @param color 文字颜色
 */
public void setData(String data, int color) {

	
}

/**
 * 设置当前的状态对应的文字<br>
 * 颜色参数不使用
 * @param msg
 * @param color 文字颜色
 */
public void setStateMessage(String msg, int color) {
	// setState overwrites this text in states 1003 to 1005.
	mStateView.setText(msg);
	
}

/**
 * 设置当前进度/或者“版本升级”这类字样<br>
 * 颜色参数不使用
 * @param msg
 * @param color 文字颜色
 */
public void setProgressMessage(String msg, int color) {
	// setProgress replaces this text with "N%" in states 1003 to 1005, and setState rewrites it in
	// most states.
	mProgressView.setText(msg);
	
}

/**
 * 设置注册按钮的文字、文字颜色和背景<br>
 * @param msg
 * @param fontColor 文字颜色
 * @param isYellow 是否是黄色按钮
 */
public void setRegisterMessage(String msg, int fontColor, boolean isYellow) {
	// Uses the same two backgrounds as setPressedState but does not update mIsPressed, so
	// getPressedSate can disagree with the shown background.
	mRegisterView.setTextColor(fontColor);
	if (isYellow) {
		mRegisterView.setBackgroundResource(R.drawable.btn_pay);
	} else {
		mRegisterView.setBackgroundResource(R.drawable.btn_pay_down);
	}
	mRegisterView.setText(msg);
	
}

/**
 * 设置当前进度条左上角的名字<br>
 * @param city 省份名称
 */
public void setCity(String city) {
	// Same effect as the two-argument form.
	mCityView.setText(city);
	
}
/**
 * 不做任何处理
 * 
 * @param data
 */
public void setData(String data) {

	
}
/**
 * 设置当前的状态对应的文字<br>
 */
public void setStateMessage(String msg) {
	
		// setState overwrites this text in states 1003 to 1005.
		mStateView.setText(msg);
	
	
}
/**
 * 设置当前进度/或者“版本升级”这类字样<br>
 */
public void setProgressMessage(String msg) {
	
		// setProgress overwrites this with "N%" in states 1003 to 1005.
		mProgressView.setText(msg);
	
	
}
/**
 * 设置注册按钮的文字<br>
 */
public void setRegisterMessage(String msg) {

		// Only the text is changed; the color and background set earlier stay.
		mRegisterView.setText(msg);
	
	
}
/**
 * 设置回调函数<br>
 * @param listener
 */
public void setOnActionListener(OnActionListener listener) {
	// Replaces any earlier listener; passing null stops all callbacks.
	mListener = listener;
	
}
/**
 * 获取事件
 * @return mListener 监听回调函数
 */
public OnActionListener getOnActionListener() {
	return mListener;
}
/**
 * 设置注册按钮的背景<br>
 * @param enable true为黄色背景，false为灰色背景
 */
public void setPressedState(boolean enable) {
	// Stores the flag first, so getPressedSate matches the background chosen below.
	mIsPressed = enable;
	if (enable) {
		mRegisterView.setBackgroundResource(R.drawable.btn_pay);
	} else {
		mRegisterView.setBackgroundResource(R.drawable.btn_pay_down);
	}
}
/**
 * 为false时去掉省份名称和信息文字的左侧内边距，省份名称的右侧内边距也去掉<br>
 * @param open
 */

public void setBorderState(boolean open) {
	// Passing true changes nothing, so padding removed here cannot be brought back through this
	// method. Repeated false calls give the same result.
	if(!open){
		mCityView.setPadding(0, mCityView.getPaddingTop(), 0,
				mCityView.getPaddingBottom());
		mInfoView.setPadding(0, mInfoView.getPaddingTop(), mInfoView
				.getPaddingRight(), mInfoView.getPaddingBottom());
		
	}
	
}
/**
 * 获取按钮选中状态 <br>
 * 
 * @return boolean 当前按钮是否有被触发
 */
public boolean getPressedSate() {
	return mIsPressed;
}
/**
 * 设置工具按钮都隐藏时是否自动隐藏工具栏<br>
 * 
 * @param isHide
 */
public void setToolsAutoHide(boolean isHide) {
	// The flag takes effect at once, using the current button visibility, without waiting for the
	// next setState.
	mIsAutoHide = isHide;
	if(mStopView.getVisibility() == View.GONE
			&& mDeleteView.getVisibility() == View.GONE
			&& mResumeView.getVisibility() == View.GONE
			&& mPauseView.getVisibility() == View.GONE
			&& mRefreshView.getVisibility() == View.GONE
			&& getToolsAutoHide()){
		if(mToolsView.getVisibility() != View.GONE)
			mToolsView.setVisibility(View.GONE);
	} else {
		if(mToolsView.getVisibility() != View.VISIBLE)
			mToolsView.setVisibility(View.VISIBLE);
	}
}
/**
 * 获取工具栏是否自动隐藏
 * @return boolean
 */
public boolean getToolsAutoHide() {
	return mIsAutoHide;
}

/**
 * 设置省份下方的信息文字，为空时隐藏<br>
 * @param msg String
 * 
 */
public void setInfo(String msg) {
	// When StringOperator.isNullOrEmptyOrSpace accepts msg, the info line is hidden and the name
	// layout takes the full height. Otherwise the line is shown and the layout wraps its content,
	// leaving room below it. Changing the LayoutParams fields in place does not trigger a layout
	// pass, hence requestLayout.
	if (StringOperator.isNullOrEmptyOrSpace(msg)) {
		mInfoView.setVisibility(View.GONE);
		ViewGroup.LayoutParams layout = mCityLayout.getLayoutParams();
			layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
			layout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		mCityLayout.requestLayout();
	} else {
		mInfoView.setText(msg);
		mInfoView.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams layout = mCityLayout.getLayoutParams();
		layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		mCityLayout.requestLayout();
	}
	
}
public String getInfo() {
	return null;
}
public String getRegisterMessage() {
	// Returns the button's current text. The null branch is taken only if the button was never
	// found.
	return mRegisterView != null ? mRegisterView.getText().toString() : null;
}
	
}
