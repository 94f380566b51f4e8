package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.view.DataInfoViewEvent;

import org.junit.Test;

/** Job: with a trial running, the start shows the trial prompt with the days left; "购买" opens the whole country's data to buy. */
public class TrialPromptTest extends MapJob {

	@Test
	public void trialPromptShowsTheDaysLeftAndLeadsToThePurchase() {
		trialRunning(7);
		start();
		View prompt = find(R.id.try_buy_prompt);
		assertTrue(Ui.waitUntil(prompt::isShown, 5000));
		assertTrue(Ui.shown(prompt).contains("试用剩余天数\n7天\n"));
		Ui.network(true);
		Ui.clickText(prompt, "购买");
		assertTrue(Ui.shows(DataInfoViewEvent.class));
		assertTrue(Ui.shown(Ui.screen()).contains("2014年6月版全国数据"));
		assertFalse(prompt.isShown());
	}
}
