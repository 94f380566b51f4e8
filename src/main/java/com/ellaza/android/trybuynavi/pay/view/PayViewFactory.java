/*
 * Builds the pay module's screens from a ViewPara's action type. Only the two-argument createView
 * builds anything: it maps each known action code to a new widget instance for the given context.
 * It returns null when viewPara is null or the code is unknown. The other two overloads always
 * return null, so this factory yields a view only through the two-argument form.
 */
package com.ellaza.android.trybuynavi.pay.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.pay.view.widget.OrderPayInfoView;
import com.ellaza.android.trybuynavi.pay.view.widget.PayAlipayResultView;
import com.ellaza.android.trybuynavi.pay.view.widget.PayAlipayView;
import com.ellaza.android.trybuynavi.pay.view.widget.PayNetView;
import com.ellaza.android.trybuynavi.pay.view.widget.PayRegisterResultView;
import com.ellaza.android.trybuynavi.pay.view.widget.PayRegisterView;
import com.ellaza.android.trybuynavi.pay.view.widget.TelcomPayView;
import com.ellaza.android.trybuynavi.pay.view.widget.YeePayRefreshView;
import com.ellaza.android.trybuynavi.pay.view.widget.YeePayView1;
import com.ellaza.android.trybuynavi.pay.view.widget.YeePayView2;

public class PayViewFactory extends ViewFactoryAbs {
	public PayViewFactory() {}

	@Override
	public View createView(Context context, ViewPara viewPara) {
		// Stays null for a null viewPara or an unmatched code; no exception is raised.
		View retView = null;
		if (viewPara != null) {
			// Codes 1000 to 1004 cover the net, Alipay and registration screens (1004 is the one
			// PayRegisterViewEvent opens with a result), 8002 the telecom screen, 5001 to 5003 the
			// YeePay screens, and 10009 the order info screen.
			switch (viewPara.getActionType()) {
			case 1000:
				retView = new PayNetView(context);
				break;
			case 1001:
				retView = new PayAlipayView(context);
				break;
			case 1002:
				retView = new PayAlipayResultView(context);
				break;
			case 1003:
				retView = new PayRegisterView(context);
				break;
			case 1004:
				retView = new PayRegisterResultView(context);
				break;
			case 8002:
				retView = new TelcomPayView(context);
				break;
			case 5001:
				retView = new YeePayView1(context);
				break;
			case 5002:
				retView = new YeePayView2(context);
				break;
			case 5003:
				retView = new YeePayRefreshView(context);
				break;
			case 10009:
				retView = new OrderPayInfoView(context);
				break;
			default:
				break;
			}
		}
		return retView;
	}

	@Override
	public View createView(Context context, ViewPara viewPara, Object para) {
		// Ignores every argument and returns null.
		return null;
	}

	@Override
	public View createView(Context context, ViewGroup parent, ViewPara viewPara) {
		// Ignores the parent and all other arguments and returns null.
		return null;
	}
	
}
