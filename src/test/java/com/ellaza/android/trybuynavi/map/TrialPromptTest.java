package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.view.View;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.view.DataInfoViewEvent;

import org.junit.Test;

/** Job: with the trial over and no licence, the start shows the trial prompt; "购买" opens the whole country's data to buy. */
public class TrialPromptTest extends MapJob {

	@Test
	public void trialPromptLeadsToThePurchase() {
		trialEnded();
		start();
		View prompt = find(R.id.try_buy_prompt);
		assertTrue(Ui.waitUntil(prompt::isShown, 5000));
		assertTrue(Ui.shown(prompt).contains("购买\n继续试用\n"));
		Ui.network(true);
		Ui.clickText(prompt, "购买");
		assertTrue(Ui.shows(DataInfoViewEvent.class));
		assertTrue(Ui.shown(Ui.screen()).contains("2014年6月版全国数据"));
		assertFalse(prompt.isShown());
	}
}
