package com.ellaza.android.trybuynavi.ad.view;

import android.os.Bundle;

public interface AdInsuranceInterface {

	public interface OnActionListener {
		/**
		 * 下一页
		 * 
		 * @param bundle
		 *            携带的数据
		 */
		public void onNext(Bundle bundle);

		/**
		 * 上一页
		 */
		public void onBack();
	}

	/**
	 * 设置OnActionListener
	 * 
	 * @param listener
	 *            OnActionListener
	 */
	public void setOnActionListener(OnActionListener listener);

	/**
	 * 获取OnActionListener
	 * 
	 * @return 当前对象的onActionListener
	 */
	public OnActionListener getOnActionListener();
}
