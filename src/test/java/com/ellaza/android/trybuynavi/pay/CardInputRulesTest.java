/*
 * Builds a YeePayView1 on its own, whose listener stores onNext's Bundle in a field. enter picks
 * an operator, fills card and password, and taps the confirm view, returning that field. A null
 * return means the input was refused. A Bundle carries the operator type, the face value and the
 * card data cut to the operator's lengths.
 */
package com.ellaza.android.trybuynavi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.pay.view.widget.IYeePayView1;
import com.ellaza.android.trybuynavi.pay.view.widget.YeePayView1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The prepaid card entry (YeePayView1): each operator's card number and password lengths (mobile
 * 17/18, unicom 15/19, telecom 19/18) must be reached, longer input is cut to them, and the face
 * values offered follow the operator.
 */
@RunWith(RobolectricTestRunner.class)
public class CardInputRulesTest {

	/**
	 * Set only by the listener's onNext. enter clears it before each tap, so a Bundle from an
	 * earlier entry cannot pass as a result.
	 */
	private Bundle next;

	/** Types the card on the entry screen and taps "下一步"; returns what goes on, or null. */
	private Bundle enter(YeePayView1 view, int operator, String card, String password) {
		// Zero keeps the radio already selected. The first three entries rely on this to stay on
		// the mobile operator, whose Bundle has type SZX.
		if (operator != 0) {
			((RadioButton) view.findViewById(operator)).performClick();
		}
		((EditText) view.findViewById(R.id.et_prepaidpage_input_content_cardnum)).setText(card);
		((EditText) view.findViewById(R.id.et_prepaidpage_input_content_password)).setText(password);
		next = null;
		// Reset so that a toast assertion reads this tap's toast and not one left by an earlier
		// entry.
		ShadowToast.reset();
		// The field is read right after the click, so onNext must be called within performClick.
		view.findViewById(R.id.tv_prepaidpage_input_content_ok).performClick();
		return next;
	}

	private YeePayView1 screen() {
		YeePayView1 view = new YeePayView1(RuntimeEnvironment.getApplication());
		view.setOnActionListener(new IYeePayView1.OnActionListener() {
			public void onBack() {
			}

			public void onNext(Bundle bundle) {
				next = bundle;
			}
		});
		return view;
	}

	private static String digits(int n) {
		// Returns a prefix of a fixed 25-digit string, so every shorter result is a prefix of
		// every longer one. For example, digits(3) is "123". Values above 25 throw.
		return "1234567890123456789012345".substring(0, n);
	}

	@Test
	public void cardLengthsFollowTheOperator() {
		YeePayView1 view = screen();
		// A 16-digit card is one short of mobile's 17, and a 17-digit password one short of its
		// 18; both give null.
		assertNull(enter(view, 0, digits(16), digits(18)));
		assertEquals("请检查您的卡号,密码输入是否完整!", ShadowToast.getTextOfLatestToast());
		assertNull(enter(view, 0, digits(17), digits(17)));
		Bundle mobile = enter(view, 0, digits(17), digits(18));
		assertEquals("SZX", mobile.getString("type"));
		assertEquals("10元", mobile.getString("card_money"));

		assertNull(enter(view, R.id.radio2, digits(14), digits(19)));
		// Twenty digits for both fields are cut to 15 and 19. Because digits(20) begins with
		// digits(15), the cut equals digits(15).
		Bundle unicom = enter(view, R.id.radio2, digits(20), digits(20));
		assertEquals(digits(15), unicom.getString("cardNO"));
		assertEquals(digits(19), unicom.getString("cardPwd"));
		assertEquals("UNICOM", unicom.getString("type"));
		assertEquals("20元", unicom.getString("card_money"));

		// A 17-digit password is one short of telecom's 18.
		assertNull(enter(view, R.id.radio3, digits(19), digits(17)));
		Bundle telecom = enter(view, R.id.radio3, digits(19), digits(18));
		assertEquals("TELECOM", telecom.getString("type"));
		// Telecom's spinner offers two face values, and the Bundle carries 50元 without any
		// selection being made.
		assertEquals(2, ((Spinner) view.findViewById(R.id.parvalue)).getCount());
		assertEquals("50元", telecom.getString("card_money"));
	}
}
