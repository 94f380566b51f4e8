package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.view.DataInfoViewEvent;
import com.ellaza.android.trybuynavi.datamanage.view.DataOfflinemapViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A pending order left "update_license" set, so the start check asks the licence server;
 * it refuses. No licence, no trial (the code has no way to get trial dates), no province
 * verified, and the app stays behind its gates: back from the data manager only offers to quit,
 * and a province offers its paid part for sale instead of a download.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {

	@Test
	public void aRefusedLicenceLeavesTheAppBehindItsGates() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putBoolean("update_license", true).commit();
		MapViewActivity activity = DataUi.start();
		assertTrue(Ui.waitUntil(() -> prefs.contains("license_old_user"), 5000));
		assertFalse(prefs.getBoolean("update_license", true));
		assertFalse(prefs.getBoolean("license_old_user", true));
		assertFalse(DataUi.local("license.dat").exists());
		assertFalse(LicenseCheckResult.isLicenseValidate);
		assertFalse(LicenseCheckResult.NaviDataState_TryData);
		for (BaseDataPackage province : DataManager.getAllDataPackages()) {
			assertFalse(province.getProvinceName(), province.isVerify());
		}

		DataUi.openManager(activity);
		activity.onBackPressed();
		AppStart.idle(500);
		assertTrue(Ui.shown(Ui.dialog()).contains("确定要退出吗？"));
		DataUi.answer("取消");
		Ui.click(Ui.screen().findViewById(R.id.iv_left));
		assertTrue(Ui.shown(Ui.dialog()).contains("确定要退出吗？"));
		DataUi.answer("取消");
		assertTrue(Ui.top() instanceof DataOfflinemapViewEvent);

		// the paid navi part is for sale only; "马上抢购" leads nowhere without an order
		DataUi.tapRow("北京");
		String paid = Ui.shown(Ui.screen().findViewById(R.id.data_info_pay_layout));
		assertTrue(paid, paid.contains("￥5.0\n") && paid.contains("马上抢购\n") && !paid.contains("下　载"));
		Ui.clickText(Ui.screen().findViewById(R.id.data_info_pay_layout), "马上抢购");
		AppStart.idle(1000);
		assertTrue(Ui.top() instanceof DataInfoViewEvent);
		assertFalse(DataUi.local("cn/beijing.nav.mapbar.2014.6").exists() || DataUi.local("cn/beijing.nav").exists());
	}
}
