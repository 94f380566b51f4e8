/*
 * Drives the activation-code entry screen. onRegister checks, in order, for a device identifier, a
 * network connection, and four key parts that each trim to length 4. It shows a toast for the
 * first check that fails; when all pass, it hides the keyboard, sends action 2002 with the
 * hyphen-joined code, and shows a progress dialog. refreshView type 1000 closes that dialog and
 * forwards the result to a new screen with action 1004, pushing history. mpDialog is shared
 * between these paths and is cleared on dismiss or cancel.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pay.view.widget.IPayRegisterView;
import com.ellaza.android.trybuynavi.pay.view.widget.PayRegisterView;
import com.ellaza.android.trybuynavi.util.AndroidUtil;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;

public class PayRegisterViewEvent extends ViewEventAbs {
	private IPayRegisterView mParentView;
	/**
	 * Non-null only while an activation request is pending; refreshView treats it as the sign that
	 * a result is awaited.
	 */
	private ProgressDialog mpDialog;
	
	
	public PayRegisterViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}
	
	@Override
	public void registerListener(Dialog dialog) {
		//N/A
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
		//N/A
	}

	@Override
	public void onClick(View v) {
		//N/A
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
		//N/A
	}

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		// Stores the view in the inherited parentView field as well as in the typed mParentView.
		parentView = v;
		mParentView = (IPayRegisterView) v;
		mParentView.setOnActionListener(new IPayRegisterView.OnActionListener() {
			@Override
			public void onRegister(String key1, String key2, String key3, String key4) {
				if(StringUtil.isNull(AndroidUtil.getIdentifyId())){
					Toast.makeText(context, "本设备无法提供IMEI号，无法激活数据", Toast.LENGTH_SHORT).show();
				} else if(!NetInfoUtil.getInstance().isNetLinked()){
					Toast.makeText(context, "网络暂时无法连接，请稍候再试", Toast.LENGTH_SHORT).show();
				} else if(key1 == null && key2 == null && key3 == null && key4 == null){
					Toast.makeText(getContext(), "激活码不能为空，请输入激活码再进行注册", Toast.LENGTH_SHORT).show();
				} else if(key1 == null || key2 == null || key3 == null || key4 == null || key1.trim().length() != 4 
								|| key2.trim().length() != 4 || key3.trim().length() != 4 
								|| key4.trim().length() != 4){
					Toast.makeText(getContext(), "激活码格式输入不全，请重新输入激活码再进行注册", Toast.LENGTH_SHORT).show();
				} else{
					FrameHelper.hideSoftKeyword(getContext(), getParentView());
					FuncPara para = new FuncPara();
					para.setActionType(2002);
					// Parts are joined as entered, not trimmed, e.g. AB12-CD34-EF56-GH78.
					para.setObj(key1+"-"+key2+"-"+key3+"-"+key4);
					sendAction(para);
					mpDialog = new ProgressDialog(context);
					mpDialog.setMessage("  正在激活，请稍候...");
					// Both listeners reset mpDialog, so a result arriving after the user cancels
					// is dropped by refreshView.
					mpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							mpDialog = null;
						}
					});
					mpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {						
						@Override
						public void onCancel(DialogInterface dialog) {
							mpDialog = null;
						}
					});
					mpDialog.show();
				}
			}
			
			@Override
			public void onBack() {
				keyBack();
			}
		});
	}
	
	@Override
	public boolean keyBack() {
		// Hides the soft keyboard before leaving so it does not stay open over the previous
		// screen.
		FrameHelper.hideSoftKeyword(getContext(), getParentView());
		goBack();
		return true;
	}
	
	@Override
	public void refreshView(int type , Object obj) {
		switch (type) {
		case 1000:
			// With no pending dialog (cancelled, or already handled), the result is ignored and no
			// screen is opened.
			if (mpDialog != null) {
				mpDialog.dismiss();
				ViewPara vp = new ViewPara();
				vp.setActionType(1004);
				vp.arg3 = ((ViewPara) obj).arg3;
				vp.setObj(((ViewPara) obj).getObj());
				// Action 1004 makes PayViewFactory build PayRegisterResultView; the copied obj and
				// arg3 are the result code and name that PayRegisterResultViewEvent.refreshByPara
				// reads.
				sendActionAndPushHistory(vp);
			}
			break;
		default:
			break;
		}
	}
	
	/*
	 * 设置可激活界面
	 */
	public void setDataHelperEnable() {
		((PayRegisterView)mParentView).findViewById(R.id.btn_code).setEnabled(true);
		((PayRegisterView)mParentView).findViewById(R.id.btn_check).setEnabled(false);
		((PayRegisterView)mParentView).findViewById(R.id.tab_code).setVisibility(View.GONE);
		((PayRegisterView)mParentView).findViewById(R.id.tab_check).setVisibility(View.VISIBLE);
	}
}
