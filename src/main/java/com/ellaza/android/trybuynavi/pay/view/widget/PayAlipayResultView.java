/*
 * Shows the outcome of a purchase using the pay_buy_result layout. It forwards the title bar's
 * left click, the again-pay button and the download button to the OnActionListener. setPayResult
 * stores the code and switches the texts, visibilities and enabled states. setPayResultMessage and
 * setCustomErrorInfo then overwrite parts of that display, and setPayType sets the title and can
 * reveal extra tip areas. Because later calls overwrite earlier ones, the order in which a caller
 * makes these calls decides what the user finally sees.
 */
package com.ellaza.android.trybuynavi.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.pay.module.constants.PayConstants;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;

public class PayAlipayResultView extends ViewWidgetAbs implements IPayAlipayResultView{
    
    private TextView mResultView;
    private TextView mResultMessageView;
    private TextView mResultViewPlus;
    
    /**再次购买*/
    private View mAgainPay;
    
    /**数据下载*/
    private View mDownlaodView;
    
    private TitleBar mTitleView;
    
    /**
     * Stays PAY_RESULT_UNKNOWN until setPayResult is called; the stored code is returned even when
     * it fell to the default branch.
     */
    private int mPayResult=PAY_RESULT_UNKNOWN;
    
    private OnActionListener mListener;
    
    /**下载提示区域*/
    private View mDownloadTipView;
    
    /**服务电话提示区域*/
    private View mServicePhoneView;

    public PayAlipayResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public PayAlipayResultView(Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onCreateView() {
        createViewFromId(R.layout.pay_buy_result);
    }

    @Override
    protected void onFindView() {
        mTitleView=(TitleBar) findViewById(R.id.data_pay_result_title);
        mResultView=(TextView) findViewById(R.id.data_pay_result_resultmessage);
        mResultViewPlus=(TextView) findViewById(R.id.data_pay_result_no_register);
        mAgainPay=findViewById(R.id.data_pay_result_againbay);
        mDownlaodView=findViewById(R.id.data_pay_result_download);
        
        mResultMessageView=(TextView) findViewById(R.id.data_pay_result_message);
        
        mDownloadTipView=findViewById(R.id.ll_download_tip);
        
        mServicePhoneView=findViewById(R.id.ll_service_phone);
    }

    @Override
    protected void onRegisterView() {
        // Only the left button does anything; the right click is empty.
        mTitleView.setOnActionListener(new TitleBar.OnActionListener() {
            
            @Override
            public void onClickRight() {
                
            }
            
            @Override
            public void onClickLeft() {
                if(getOnActionListener()!=null){
                    getOnActionListener().onBack();
                }             
            }
        });
        
        mAgainPay.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(getOnActionListener()!=null){
                    getOnActionListener().onAgainPay();
                }               
            }
        });
        
        mDownlaodView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(getOnActionListener()!=null){
                    getOnActionListener().onLoadData();
                }               
            }
        });
    }

    @Override
    protected void onInitStyleView() {
        
    }
    
    @Override
    public void setPayResult(int result) {
        this.mPayResult=result;
        // Only the OK branch enables the buttons, and only OK and license failure touch the tip
        // and service-phone areas, so other branches keep earlier states. Example: OK followed by
        // FAIL leaves again-pay enabled, download disabled and the download tip still visible.
        switch(result){
        case PAY_RESULT_UNKNOWN:
            mResultView.setText("未知结果，请稍候查看！");
            mResultViewPlus.setVisibility(View.GONE);
            mResultMessageView.setVisibility(View.GONE);
            disableButtonView(mDownlaodView);
            break;
        case PAY_RESULT_OK:
            mResultView.setText("恭喜您，支付成功！");
            mResultViewPlus.setVisibility(View.VISIBLE);
            mResultMessageView.setVisibility(View.VISIBLE);
            mAgainPay.setEnabled(true);
            mDownlaodView.setEnabled(true);
            mDownloadTipView.setVisibility(View.VISIBLE);
            mServicePhoneView.setVisibility(View.GONE);
            break;
        case PAY_RESULT_FAIL:
            mResultView.setText("支付失败，请重新支付！");
            mResultViewPlus.setVisibility(View.GONE);
            mResultMessageView.setVisibility(View.GONE);
            disableButtonView(mDownlaodView);
            break;
        case PAY_RESULT_ERROR:
            mResultView.setText("支付出错，请稍候重试！");
            mResultViewPlus.setVisibility(View.GONE);
            mResultMessageView.setVisibility(View.GONE);
            disableButtonView(mDownlaodView);
            break;
        // This is the only license-related constant with its own case; codes 1004 to 1008 fall to
        // the default branch.
        case PAY_GET_LICENSE_FAILURE:
            mResultView.setText("购买成功，获取授权失败！");
            mResultViewPlus.setVisibility(View.GONE);
            mResultMessageView.setVisibility(View.GONE);
            disableButtonView(mDownlaodView);
            disableButtonView(mAgainPay);
            mDownloadTipView.setVisibility(View.GONE);
            mServicePhoneView.setVisibility(View.VISIBLE);
            break;
        default:
            mResultView.setText("未知代码，请稍候查看！");
            mResultViewPlus.setVisibility(View.GONE);
            mResultMessageView.setVisibility(View.GONE);
            disableButtonView(mDownlaodView);
            break;
        }
        
    }
    
    /**
     * Nothing re-enables a view except the OK branch of setPayResult.
     */
    private void disableButtonView(View view) {
        view.setEnabled(false);
    }

    @Override
    public int getPayResult() {
        return mPayResult;
    }

    @Override
    public void setOnActionListener(OnActionListener listener) {
        this.mListener=listener;
    }

    @Override
    public OnActionListener getOnActionListener() {
        return mListener;
    }

	@Override
	public void setPayResultMessage(String msg) {
		// Exact string match. Again-pay is disabled whatever setPayResult set earlier, but a later
		// setPayResult(PAY_RESULT_OK) enables it again.
		if ("所有数据".equals(msg) || "增强版电子眼".equals(msg)) {
            // 所有数据，增强版电子眼 关闭 重新支付
            mAgainPay.setEnabled(false);
        }
		// The full sentence, msg itself and the red_wine color go to FrameHelper.getHtmlString,
		// and the result replaces the message text.
		CharSequence t = FrameHelper.getHtmlString("您已经获得" + msg
		        + "的数据下载权限", msg, getResources().getColor(R.color.red_wine));
		mResultMessageView.setText(t);
	}

    @Override
    public String getPayResultMessage() {
        // Returns the displayed sentence, not the raw msg given to setPayResultMessage.
        return mResultMessageView.getText().toString();
    }

	@Override
	public void setPayType(PayConstants.PayType payType) {
		// Values without a case leave the title unchanged. The YEEPAY and MOBILE tip areas are
		// never hidden again by this class.
		switch(payType){
		case ALIPAY:
			mTitleView.setTitle("支付宝购买");
			break;
		case UNIONPAY:
			mTitleView.setTitle("银联购买");
			break;
		case YEEPAY:
			mTitleView.setTitle("充值卡购买");
			findViewById(R.id.ll_yeepay_top).setVisibility(View.VISIBLE);
			break;
		case MOBILE:
			mTitleView.setTitle("移动购买");
			findViewById(R.id.ll_mobile_tip).setVisibility(View.VISIBLE);
			break;
		case INTEGRAL:
			mTitleView.setTitle("积分换购");
			break;
		case TELCOM:
			mTitleView.setTitle("电信购买");
			break;
		}
	}

	@Override
	public void setCustomErrorInfo(String errorInfo) {
		// Null or empty info is ignored; otherwise a statistics event is logged and the result
		// text set by setPayResult is overwritten, so this call must come after it.
		if(errorInfo!=null && !"".equals(errorInfo)){
			MapbarExternal.onEvent(getContext(), "datamanage_event", "充值卡:"+errorInfo);
			// This exact message gets an added hint appended to the failure text.
			if("卡号卡密或卡面额不符合规则".equals(errorInfo)){
	        	mResultView.setText("支付失败,"+errorInfo+"(请检查所选择充值卡类型是否正确)");
	        }else{
	        	mResultView.setText("支付失败,"+errorInfo);
	        }
		}
	}
	
}
