package com.ellaza.android.trybuynavi.option;

import static com.ellaza.android.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.AppStart;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.option.view.OptionMainTabViewEvent;
import com.ellaza.android.trybuynavi.share.view.ShareViewEvent;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs on the software tab: the update check offers the update stand-in's newer version;
 * feedback and "share with friends" hand their text to a sending app; the storage choice is
 * refused with the phone's storage alone and, on the screen an SD card opens (the host has none),
 * kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftTabTest {

	@Test
	public void softwareTabJobs() {
		mountStorage();
		MapViewActivity activity = AppStart.start();
		options(activity, "软件");
		clickText(screen(), "检查更新");
		assertTrue(waitUntil(() -> dialog() != null && shown(dialog()).contains("发现新版本 1.1"), 5000));
		assertTrue(shown(dialog()).contains("离线数据下载更稳定"));
		clickText(dialog(), "以后再说");

		clickText(screen(), "意见反馈");
		Intent feedback = shadowOf(activity.getApplication()).getNextStartedActivity();
		Intent send = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("意见反馈"));

		clickText(screen(), "分享给好友");
		assertTrue(top() instanceof ShareViewEvent);
		click(screen().findViewById(R.id.share_home_more_id));
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("快来下载吧：\nhttp://www.navi.example"));
		activity.onBackPressed();
		assertTrue(waitUntil(() -> top() instanceof OptionMainTabViewEvent, 3000));

		clickText(screen(), "数据存储位置");
		assertEquals("您的设备当前只有一个默认存储卡，不能更改数据存放路径。", ShadowToast.getTextOfLatestToast());
		ViewPara vp = new ViewPara();
		vp.setActionType(1024);
		((ViewEventAbs) top()).sendActionAndPushHistory(vp);
		AppStart.idle(500);
		clickText(screen(), "SD存储");
		clickText(screen(), "确定");
		assertTrue(shown(dialog()).contains("存储位置已保存，下次启动时生效。"));
		clickText(dialog(), "确定");
		assertTrue(waitUntil(() -> top() instanceof OptionMainTabViewEvent, 3000));
		assertEquals(1, SdcardExtendUtil.getCacheChooseState());
		assertEquals(0, SdcardExtendUtil.getCurrentChooseState());
	}
}
