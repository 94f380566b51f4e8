/*
 * Drives the share screen. When registered, it looks up the widgets, wires clicks and the text
 * counter, fills the screen from a ShareModel carried in the view parameters, and locks the
 * activity to portrait. The picture comes from the model's Bitmap, else from its drawable
 * resource, else from a screenshot of the navigation map taken one second later on a Handler, and
 * each source is also written to a temporary file. mLastImage and mLastResId remember that picture
 * for the share buttons, which join the typed message with the link and pass both to the chosen
 * share channel. Going back restores soft-input mode and user orientation.
 */
package com.ellaza.android.trybuynavi.share.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.route.view.RouteTools;
import com.ellaza.android.trybuynavi.search.view.SearchViewEventAbs;
import com.ellaza.android.trybuynavi.share.ShareBrowserActivity;
import com.ellaza.android.trybuynavi.share.ShareFactoryUtil;
import com.ellaza.android.trybuynavi.share.ShareType;
import com.ellaza.android.trybuynavi.share.model.ShareModel;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

import java.io.IOException;

public class ShareViewEvent extends SearchViewEventAbs {
	private ImageView mImageView;
	private View mBrowserImageView;
	private EditText mMessageView;
	private TextView mDeleteView;
	private View mShareSinaView;
	private View mShareWechatView;
	private View mShareMsgView;
	private View mShareOtherView;
	private TitleBar mTitleView;
	
	/**
	 * The picture to share when set. It takes precedence over mLastResId in the click handler.
	 */
	private Bitmap mLastImage;
	private int mLastResId;
	
	/**
	 * Link appended to the message on share. It starts empty and is replaced by the model's URL,
	 * which may be null.
	 */
	private String link = "";

	public ShareViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy iActivityProxy) {
		super(tag, viewPara, iActivityProxy);
	}

	@Override
	public void registerListener(View parentView) {
		super.registerListener(parentView);

		// Views must be found before listeners are attached and the model is applied, because both
		// later steps dereference the fields set here.
		findViews();
		registerViews();
		initStyle();

		((Activity) context)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void initStyle() {
		// A null object leaves the screen with no picture, an unchanged message and an empty link.
		ShareModel shareModel = (ShareModel) viewPara.getObj();
		if (shareModel != null) {
			mImageView.setScaleType(shareModel.getScaleType());
			mMessageView.setText(shareModel.getName());
			link = shareModel.getmUrl();
			if (shareModel.getImage() != null) {
				mImageView.setImageBitmap(shareModel.getImage());
				mLastImage = shareModel.getImage();
				try {
					ShareFactoryUtil.saveBitmap(mLastImage,
							ShareFactoryUtil.SHAREPIC_TEMP_PATH);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (shareModel.getResId() > 0) {
				// Resource case: the drawable is cast to BitmapDrawable, so the resource must be a
				// bitmap drawable for the save to work.
				mImageView.setImageResource(shareModel.getResId());
				mLastResId = shareModel.getResId();
				BitmapDrawable bd = (BitmapDrawable) context.getResources()
						.getDrawable(mLastResId);
				Bitmap bitmap = bd.getBitmap();
				try {
					ShareFactoryUtil.saveBitmap(bitmap,
							ShareFactoryUtil.SHAREPIC_TEMP_PATH);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Neither a Bitmap nor a positive resource id was given, so a screenshot of the
				// map is used instead.
				copyImage();
			}
		}
	}

	private void findViews() {
		mTitleView = (TitleBar) getParentView().findViewById(R.id.share_home_title);
		mImageView = (ImageView) getParentView()
				.findViewById(R.id.share_home_image_id);
		mBrowserImageView = getParentView()
				.findViewById(R.id.share_home_browser_id);
		mMessageView = (EditText) getParentView()
				.findViewById(R.id.share_home_message_edit_id);
		mDeleteView = (TextView) getParentView()
				.findViewById(R.id.share_home_message_delete_id);
		mShareSinaView = getParentView().findViewById(R.id.share_home_sina_id);
		mShareWechatView = getParentView().findViewById(R.id.share_home_wechat_id);
		mShareMsgView = getParentView().findViewById(R.id.share_home_message_id);
		mShareOtherView = getParentView().findViewById(R.id.share_home_more_id);
	}

	private void registerViews() {

		mBrowserImageView.setOnClickListener(mViewClickListener);
		mDeleteView.setOnClickListener(mViewClickListener);
		mShareSinaView.setOnClickListener(mViewClickListener);
		mShareWechatView.setOnClickListener(mViewClickListener);
		mShareMsgView.setOnClickListener(mViewClickListener);
		mShareOtherView.setOnClickListener(mViewClickListener);
		mTitleView.setOnActionListener(new TitleBar.OnActionListener() {
			@Override
			public void onClickRight() {

			}
			
			@Override
			public void onClickLeft() {
				keyBack();
			}
		});
		mMessageView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the remaining allowance out of 150 characters. Typing 20 characters shows
				// 130字; the count is not clamped, so text longer than 150 would show a negative
				// number.
				int len = mMessageView.getText().length();
				len = 150 - len;
				mDeleteView.setText(len + "字");
			}
		});
		// Sets the counter once for the current text, since the watcher only fires on later edits;
		// initStyle's setText then triggers the watcher again.
		int len = mMessageView.getText().length();
		len = 150 - len;
		mDeleteView.setText(len + "字");
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	private View.OnClickListener mViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Clicks are told apart by identity against the stored views. Every view not matched
			// by the first two branches is treated as a share button.
			if (v == mBrowserImageView) {
				Intent startSharePictureBrowser = new Intent();
				startSharePictureBrowser.setClass(getContext(),
						ShareBrowserActivity.class);
				getContext().startActivity(startSharePictureBrowser);
			} else if (v == mDeleteView) {
				mMessageView.setText("");
			} else {

				// Picks the picture the same way initStyle did: the remembered Bitmap first, then
				// the resource. With neither, null is passed as the image.
				Bitmap bitmap = null;
				if (mLastImage != null) {
					bitmap = mLastImage;
				} else if (mLastResId > 0) {
					BitmapDrawable bd = (BitmapDrawable) context.getResources()
							.getDrawable(mLastResId);
					bitmap = bd.getBitmap();
				}
				// When both the trimmed message and the link pass StringUtil.isNull, the result is
				// "message,link", for example "Nice route" and L give "Nice route,L". With only a
				// message, the message is used alone. With no message, the link is used as it is.
				String message = mMessageView.getText().toString().trim();
				if(!StringUtil.isNull(message)){
					if(!StringUtil.isNull(link)){
						message = message.concat(",").concat(link);
					}
				}else{
					message = link;
				}
				// Maps each share button to its ShareType. The fourth button uses Other.
				if (v == mShareSinaView) {
					ShareFactoryUtil.shareImage(ShareType.Sina, context,
							message, bitmap);
				} else if (v == mShareWechatView) {
					ShareFactoryUtil.shareImage(ShareType.Wechat, context,
							message, bitmap);
				} else if (v == mShareMsgView) {
					ShareFactoryUtil.shareImage(ShareType.Msm, context, message,
							bitmap);
				} else if (v == mShareOtherView) {
					ShareFactoryUtil.shareImage(ShareType.Other, context,
							message, bitmap);
				}
			}
		}
	};

	private void copyImage() {
		// Shows the progress indicator now; each exit path of the handler below hides it again.
		RouteTools
				.isProgressVisible(context, true);
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					// Grabs the current frame of the navigation map view. A null result ends with
					// an error toast and no picture.
					Bitmap bitmap = NaviManager.getNaviManager()
							.getNaviMapView().getController().getScreenshot();
					if (bitmap == null) {
						Toast.makeText(context, R.string.cut_image_error, 0)
								.show();
						RouteTools.isProgressVisible(context, false);
						return;
					}
					
					mLastImage = bitmap;
					// Saves the screenshot twice: once through the one-argument saveBitmap, and
					// once to the temp path that the other image sources also write.
					ShareFactoryUtil.saveBitmap(bitmap);
					mImageView.setImageBitmap(bitmap);
					ShareFactoryUtil.saveBitmap(bitmap,ShareFactoryUtil.SHAREPIC_TEMP_PATH);
					RouteTools.isProgressVisible(context, false);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("ERROR", " error in cutMapImageViewEvent");
					Toast.makeText(context, R.string.cut_image_error, 0).show();
					RouteTools.isProgressVisible(context, false);
				}
				super.handleMessage(msg);
			}

		};
		// Runs the capture 1000 ms later instead of immediately. The message's content is ignored.
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Undoes the portrait lock and pan mode set during registration before the base class handles
	 * going back. The title bar's left button also calls this.
	 */
	@Override
	public boolean keyBack() {
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		((Activity) context)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		return super.keyBack();
	}
}
