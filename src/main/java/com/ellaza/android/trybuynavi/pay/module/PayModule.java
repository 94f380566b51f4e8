/*
 * Routes asynchronous pay requests to background tasks. doAsynchFunc switches on the FuncPara's
 * action type from PayAction. It builds the matching task from this module, the inherited context
 * and the same FuncPara, then calls start on it. Each helper creates a new task object per
 * request, so tasks share nothing through this module. Synchronous calls return null, and init and
 * reset do nothing. Codes with no case, including all view codes and the telecom result codes,
 * reach the default branch and are ignored.
 */
package com.ellaza.android.trybuynavi.pay.module;

import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.trybuynavi.pay.action.PayAction;
import com.ellaza.android.trybuynavi.pay.module.task.AliPayTask;
import com.ellaza.android.trybuynavi.pay.module.task.LicenseRetryTask;
import com.ellaza.android.trybuynavi.pay.module.task.MobilePayResultTask;
import com.ellaza.android.trybuynavi.pay.module.task.MobilePayTask;
import com.ellaza.android.trybuynavi.pay.module.task.RegisterTask;
import com.ellaza.android.trybuynavi.pay.module.task.TelcomPayPriceTask;
import com.ellaza.android.trybuynavi.pay.module.task.TelcomPayTask;
import com.ellaza.android.trybuynavi.pay.module.task.UnionPayResultTask;
import com.ellaza.android.trybuynavi.pay.module.task.UnionPayTask;
import com.ellaza.android.trybuynavi.pay.module.task.YeePayRefreshTask;
import com.ellaza.android.trybuynavi.pay.module.task.YeePayTask;

public class PayModule extends ModuleAbs {

	@Override
	public void init() {
		
	}

	@Override
	public void reset() {
		
	}

	/**
	 * Adds nothing; system events are handled only by ModuleAbs.
	 */
	@Override
	public void sysEvent(int eType) {
		super.sysEvent(eType);
	}

	/**
	 * No synchronous work is supported, so every caller gets null.
	 */
	@Override
	public Object doSyncTask(FuncPara funcPara) {
		return null;
	}

	@Override
	public void doAsynchFunc(FuncPara funcPara) {
		// The action type decides which task runs; the FuncPara itself is passed on unchanged, so
		// any payload and arg values reach the task as the caller set them.
		switch (funcPara.getActionType()) { 
		
		
		case PayAction.REQUEST_ALIPAY_TASK:
			startAlipayTask(funcPara);
			break;
		case PayAction.REQUEST_REGISTER_TASK:
			startRegisterTask(funcPara);
			break;
		case PayAction.REQUEST_YEEPAY_TASK:
			startYeepayTask(funcPara);
			break;
		case PayAction.REQUEST_YEEPAY_REFRESH_TASK:
			startYeepayRefreshTask(funcPara);
			break;
		case PayAction.REQUEST_UNION_TASK:
			startUnionpayTask(funcPara);
			break;
		case PayAction.REQUEST_MOBILE_TASK:
			startMobilepayTask(funcPara);
			break;
		// Two result codes are dispatched like requests here: RESULT_MOBILE_TASK starts
		// MobilePayResultTask and RESULT_UNION_TASK starts UnionPayResultTask.
		case PayAction.RESULT_MOBILE_TASK:
			startMobilepayResultTask(funcPara);
			break;
		case PayAction.REQUEST_RETRY_TASK:
			startLicenseRetryTask(funcPara);
			break;
		case PayAction.REQUEST_TELCOM_TASK:
			startTelcompayTask(funcPara);
			break;
		case PayAction.REQUEST_INTEGRAL_TASK:
			startIntegralTask(funcPara);
			break;
		case PayAction.RESULT_UNION_TASK:
			startUnionpayResultTask(funcPara);
			break;
		case PayAction.REQUEST_TELCOM_PRICE_TASK:
			startTelcompriceTask(funcPara);
			break;
		// Any other code is dropped without starting a task or sending a reply.
		default:
			break;
		}
	}

	/**
	 * @param funcPara 获得电信计费条款的任务
	 * Method: startTelcompriceTask<br> 
	 */
	private void startTelcompriceTask(FuncPara funcPara) {
		// The task gets this module as its owner, the inherited context and the untouched
		// FuncPara; start is called at once, so nothing is configured between construction and
		// start.
		TelcomPayPriceTask allTelcompay = new TelcomPayPriceTask(this,context,funcPara);
		allTelcompay.start();
	}

	/**
	 * @param funcPara 
	 * Method: startTelcompayTask<br> 
	 */
	private void startTelcompayTask(FuncPara funcPara) {
		TelcomPayTask allTelcompay = new TelcomPayTask(this,context,funcPara);
		allTelcompay.start();
	}

	/**
	 * @param funcPara
	 * Method: startLicenseRetryTask<br> 
	 */
	private void startLicenseRetryTask(FuncPara funcPara) {
		// Serves REQUEST_RETRY_TASK with a LicenseRetryTask, built and started like the other
		// tasks.
		LicenseRetryTask allRetryLicense = new LicenseRetryTask(this,context,funcPara);
		allRetryLicense.start();
	}

	/**
	 * @param funcPara
	 * Method: startMobilepayResultTask<br> 
	 */
	private void startMobilepayResultTask(FuncPara funcPara) {
		// Serves RESULT_MOBILE_TASK, not REQUEST_MOBILE_TASK, which goes to startMobilepayTask.
		MobilePayResultTask mobilepay = new MobilePayResultTask(this,context,funcPara);
		mobilepay.start();
	}

	/**
	 * @param funcPara
	 * Method: startMobilepayTask<br> 
	 */
	private void startMobilepayTask(FuncPara funcPara) {
		MobilePayTask  mobilepay = new MobilePayTask (this,context,funcPara);
		mobilepay.start();
	}

	/**
	 * @param funcPara
	 * Method: startIntegralTask<br> 
	 */
	private void startIntegralTask(FuncPara funcPara) {
		
	}

	/**
	 * @param funcPara
	 * Method: startYeepayRefreshTask<br> 
	 */
	private void startYeepayRefreshTask(FuncPara funcPara) {
		// Serves REQUEST_YEEPAY_REFRESH_TASK, separate from the initial YeePayTask started for
		// REQUEST_YEEPAY_TASK.
		YeePayRefreshTask yeepayRefreshTask = new YeePayRefreshTask(this, context, funcPara);
		yeepayRefreshTask.start();
	}

	/**
	 * @param funcPara
	 * Method: startYeepayTask<br> 
	 */
	private void startYeepayTask(FuncPara funcPara) {
		YeePayTask yeepayTask = new YeePayTask(this, context, funcPara);
		yeepayTask.start();
	}

	/**
	 * @param funcPara
	 * Method: startRegisterTask<br> 
	 */
	private void startRegisterTask(FuncPara funcPara) {
		RegisterTask registerTask = new RegisterTask(this, context, funcPara);
		registerTask.start();
	}
	
	/**
	 * @param funcPara
	 * Method: startAlipayTask<br> 
	 */
	private void startAlipayTask(FuncPara funcPara) {
		// AliPayTask does its own price check and dialogs, so this helper only creates and starts
		// it.
		AliPayTask aliPayTask = new AliPayTask(this, context, funcPara);
		aliPayTask.start();
	}

	/**
	 * @param funcPara
	 * Method: startUnionpayTask
	 */
	private void startUnionpayTask(FuncPara funcPara){
		UnionPayTask unionPayTask = new UnionPayTask(this, context, funcPara);
		unionPayTask.start();
	}
	
	/**
	 * @param funcPara
	 * Method: startUnionpayResultTask
	 */
	private void startUnionpayResultTask(FuncPara funcPara) {
		// Serves RESULT_UNION_TASK; the first union request goes to startUnionpayTask instead.
		UnionPayResultTask unionPayResultTask = new UnionPayResultTask(this, context, funcPara);
		unionPayResultTask.start();		
	}
}
