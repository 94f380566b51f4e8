/*
 * Shows a waiting screen after a payment, telling the user the result needs time and offering a
 * refresh button. setType picks one of three looks: bank card ("unionpay"), carrier ("telcom") or
 * prepaid card. It does this by changing the title, the message and which panels are visible. Both
 * refresh buttons and the title's left button report to the single IYeePayView1.OnActionListener,
 * and a click does nothing while no listener is set.
 */
package com.ellaza.android.trybuynavi.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

public class YeePayRefreshView extends ViewWidgetAbs implements IYeePayView1{
	
	/**
	 * Receives back and refresh events; it stays null until setOnActionListener is called, and
	 * every handler checks for null first.
	 */
	private IYeePayView1.OnActionListener mActionListener ;

	/**通用标题*/
	private TitleBar mTitle;
	private Button btn_refresh;
	private RelativeLayout data_pay_remind;
	private TextView tv_message;
	private RelativeLayout ll_other_refresh;
    private LinearLayout ll_telcom_refresh;
	private Button btn_telcom_refresh;
	
	public YeePayRefreshView(Context context) {
		super(context);
		// The fields filled in onFindView have to be set before onRegisterView or setType use
		// them, since both dereference them without checks.
		this.initView();
	}

	public YeePayRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	@Override
	protected void onCreateView() {
		this.createViewFromId(R.layout.pay_yeepay_refresh);
	}
	

	@Override
	protected void onFindView() {
		this.mTitle = (TitleBar) this.findViewById(R.id.data_net_pay_title);
		this.btn_refresh = (Button) this.findViewById(R.id.btn_refresh);
		this.data_pay_remind = (RelativeLayout) this.findViewById(R.id.data_pay_remind);
		this.tv_message = (TextView) this.findViewById(R.id.tv_message);
		this.ll_other_refresh = (RelativeLayout) this.findViewById(R.id.ll_other_refresh);
		this.ll_telcom_refresh = (LinearLayout) this.findViewById(R.id.ll_telcom_refresh);
		this.btn_telcom_refresh = (Button) this.findViewById(R.id.btn_telcom_refresh);
	}

	@Override
	protected void onInitStyleView() {
	}

	@Override
	protected void onRegisterView() {
	
		this.mTitle.setOnActionListener(new TitleBar.OnActionListener() {
			
			@Override
			public void onClickRight() {
				
			}
			
			@Override
			public void onClickLeft() {
				if (getOnActionListener() != null) {
					getOnActionListener().onBack();
				}
			}
		});
		
		this.btn_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					// Refresh carries no data: onNext gets null here, so the listener must not
					// read a bundle for this event.
					getOnActionListener().onNext(null);
				}
			}
		});
	// The carrier panel's own button sends the same null onNext as btn_refresh, so the listener
	// cannot tell the two apart.
	this.btn_telcom_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getOnActionListener() != null) {
					getOnActionListener().onNext(null);
				}
			}
		});
	}

	@Override
	public void setOnActionListener(OnActionListener listener) {
		this.mActionListener = listener;
	}

	@Override
	public OnActionListener getOnActionListener() {
		return this.mActionListener;
	}
	
	/**
	 * Any value other than "unionpay" or "telcom", null included, falls to the prepaid-card
	 * branch. Nothing is reset between calls: after "telcom", a later "unionpay" still leaves the
	 * other-refresh panel hidden.
	 */
	public void setType(String type){
		if("unionpay".equals(type)){//银联支付
			//修改标题
			this.mTitle.setTitle("银联支付");
			//隐藏 数据消费提醒
			this.data_pay_remind.setVisibility(View.GONE);
			//修改刷新内容
			this.tv_message.setText("银联支付需要0-5分钟的运营商处理时间,请您稍候点击下面的刷新按钮,重新获取支付结果.");
		}else if("telcom".equals(type)){
			//修改标题
			this.mTitle.setTitle("电信支付");
			// The carrier case swaps the whole refresh area: the default panel goes away and the
			// carrier panel is shown, so tv_message keeps whatever text it had.
			this.ll_other_refresh.setVisibility(View.GONE);
			this.ll_telcom_refresh.setVisibility(View.VISIBLE);
			
			
		}else{//充值卡支付
			//修改标题
			this.mTitle.setTitle("充值卡支付");
			//修改刷新内容
			this.tv_message.setText("充值卡支付需要0-5分钟的运营商处理时间,请您稍候点击下面的刷新按钮,重新获取支付结果.有任何疑问请咨询客服.");
		}
	}
}
