/*
 * Builds a prompt panel from the prompt_body layout: a column of up to six tappable rows separated
 * by divider lines, plus a text block chosen by the current TYPE. initBtn creates all six rows
 * from the prompt_btn_name string array and the current click listeners. reflash then picks which
 * rows and which text layout to show for mType. Every change of listener or type reruns these
 * steps, so rows are rebuilt rather than updated in place.
 */
package com.ellaza.android.trybuynavi.datamanage.view.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

public class PromptViewBody extends LinearLayout
{

	private Context mContext = null;

	private View mView = null;

	public enum TYPE
	{
		_202, _203, _204, _205, _0
	};

	/**
	 * View ids given to the row labels; their order in IDS fixes the row order, the listener slot
	 * and the label index for each row.
	 */
	private static final int ID_BTN_1 = 0x430001;
	private static final int ID_BTN_2 = 0x430002;
	private static final int ID_BTN_3 = 0x430003;
	private static final int ID_BTN_4 = 0x430004;
	private static final int ID_BTN_5 = 0x430005;
	private static final int ID_BTN_6 = 0x430006;
	private int[] IDS =
	{ ID_BTN_1, ID_BTN_2, ID_BTN_3, ID_BTN_4, ID_BTN_5, ID_BTN_6 };
	private LinearLayout[] btnGroup = new LinearLayout[IDS.length];
	private String[] btnStr = new String[IDS.length];
	private PromptViewBody.TYPE mType = PromptViewBody.TYPE._202;

	/**
	 * Slot i serves row i. Slots start null, so rows built before any listener is set are
	 * clickable but have no handler.
	 */
	private OnClickListener[] mClickListener = new OnClickListener[6];

	


	public PromptViewBody(Context context)
	{
		super(context);
		mContext = context;
		init();
	}

	public PromptViewBody(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init();
	}

	public OnClickListener[] getClickListener()
	{
		return mClickListener;
	}

	/**
	 * Replaces the whole array, then rebuilds every row and redraws. The array must hold at least
	 * six entries, because initBtn reads one per row.
	 */
	public void setClickListener(OnClickListener[] clickListener)
	{
		this.mClickListener = clickListener;
		initBtn();
		reflash();
	}

	public PromptViewBody.TYPE getType()
	{
		return mType;
	}

	public void setBtnClickListener(int aIndex, OnClickListener aListener)
	{
		// aIndex is 1-based
		if (aIndex > 6 || aIndex < 1)
		{
			return;
		}
		// Writes into the current listener array, so an array earlier passed to setClickListener
		// is changed too; index 3 fills slot 2, the row with the icon.
		this.getClickListener()[aIndex - 1] = aListener;
		initBtn();
		reflash();
	}

	public void setType(PromptViewBody.TYPE type)
	{
		this.mType = type;
		reflash();
	}

	/**
	 * Called from both constructors after mContext is set; the inflated layout is added to this
	 * view before any row is built.
	 */
	public void init()
	{
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater matrixInflater = (LayoutInflater) mContext.getSystemService(inflater);
		mView = matrixInflater.inflate(R.layout.prompt_body, null);
		addView(mView);

		initBtn();

		reflash();
	}

	private void initBtn()
	{
		// The string array must have at least six entries, one label per row, indexed by row
		// position.
		btnStr = mContext.getResources().getStringArray(R.array.prompt_btn_name);
		for (int i = 0; i < IDS.length; i++)
		{
			// Only the third row gets an icon beside its label. Its content is centred and its
			// label has a left margin, and while it is touched the icon swaps to a pressed image
			// as the label turns white.
			if (IDS[i] == ID_BTN_3)
			{
				LinearLayout btnLayout = new LinearLayout(mContext);
				btnLayout.setClickable(true);
				btnLayout.setGravity(Gravity.CENTER);
				btnLayout.setPadding(0, 16, 0, 16);
				btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT, 0));

				final TextView btn = new TextView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 0);
				lp.gravity = Gravity.CENTER;
				lp.setMargins(8, 0, 0, 0);
				btn.setLayoutParams(lp);
				btn.setTextSize(18);
				btn.setId(IDS[i]);
				btnLayout.setBackgroundResource(R.drawable.route_list_selector);
				btnLayout.setOrientation(LinearLayout.HORIZONTAL);
				btnLayout.setOnClickListener(getClickListener()[i]);
				btn.setText(btnStr[i]);
				final ImageView iv = new ImageView(mContext);
				iv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 0));
				iv.setImageResource(R.drawable.ic_update);
				
				btnLayout.addView(iv);
				btnLayout.addView(btn);
				
				btn.setTextColor(android.graphics.Color.BLACK);
				btnLayout.setOnTouchListener(new OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						// Down and move show the pressed look; any other action, including up and
						// cancel, restores the normal look. Returning false leaves the event to
						// the row's own handling, so the click listener still fires.
						if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
						{
							btn.setTextColor(android.graphics.Color.WHITE);
							iv.setImageResource(R.drawable.ic_update_pressed);
						} else
						{
							btn.setTextColor(android.graphics.Color.BLACK);
							iv.setImageResource(R.drawable.ic_update);
						}
						return false;
					}
				});
				btnGroup[i] = btnLayout;

			} else
			{

				LinearLayout btnLayout = new LinearLayout(mContext);
				btnLayout.setClickable(true);
				btnLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				btnLayout.setPadding(0, 16, 0, 16);
				btnLayout.setBackgroundResource(R.drawable.route_list_selector);
				
				btnLayout.setOnClickListener(getClickListener()[i]);
				btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT, 0));

				final TextView btn = new TextView(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 0);
				lp.gravity = Gravity.CENTER;
				btn.setLayoutParams(lp);

				btn.setId(IDS[i]);
				btn.setTextSize(18);
				btn.setTextColor(android.graphics.Color.BLACK);
				btnLayout.setOnTouchListener(new OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
						{
							btn.setTextColor(android.graphics.Color.WHITE);
						} else
						{
							btn.setTextColor(android.graphics.Color.BLACK);
						}
						return false;
					}
				});
				btn.setText(btnStr[i]);
				btnLayout.addView(btn);
				btnGroup[i] = btnLayout;
			}
		}
	}

	/**
	 * Clears the row container, then re-adds each row that mType does not hide. For example, _202
	 * shows rows 1, 2, 5 and 6, _204 and _205 show 3, 5 and 6, _203 shows rows 3 to 6, and _0
	 * shows all six. The text block is then replaced.
	 */
	public void reflash()
	{
		LinearLayout btnLayout = (LinearLayout) mView.findViewById(R.id.prompt_btn_group);
		LinearLayout textLayout = (LinearLayout) mView.findViewById(R.id.prompt_text);
		btnLayout.removeAllViews();

		for (int i = 0; i < btnGroup.length; i++)
		{
			switch (mType)
			{
				case _202:
					if (IDS[i] == ID_BTN_3 || IDS[i] == ID_BTN_4)
					{
						continue;
					}
					break;
				case _204:
					if (IDS[i] == ID_BTN_1 || IDS[i] == ID_BTN_2 || IDS[i] == ID_BTN_4)
					{
						continue;
					}
					break;
				case _205:
					if (IDS[i] == ID_BTN_1 || IDS[i] == ID_BTN_2 || IDS[i] == ID_BTN_4)
					{
						continue;
					}
					break;
				case _203:
					if (IDS[i] == ID_BTN_1 || IDS[i] == ID_BTN_2)
					{
						continue;
					}
					break;
			}
			
			// Each shown row is preceded by its own divider, so a divider also sits above the
			// first row.
			btnLayout.addView(getLine());
			btnLayout.addView(btnGroup[i]);
		}

		textLayout.removeAllViews();
		textLayout.addView(getTextView());
	}

	private View getLine()
	{
		LinearLayout lineLayout = new LinearLayout(mContext);
		lineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 0));
		lineLayout.setBackgroundResource(R.drawable.line);
		return lineLayout;
	}

	/**
	 * Maps each of _202 to _205 to its own text layout, inflated fresh on every call.
	 */
	private View getTextView()
	{
		View btn = null;
		switch (mType)
		{
			case _202:
				btn = getTextView202();
				break;
			case _204:
				btn = getTextView204();
				break;
			case _203:
				btn = getTextView203();
				break;
			case _205:
				btn = getTextView205();
				break;
		}

		return btn;
	}

	private View getTextView202()
	{
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater matrixInflater = (LayoutInflater) mContext.getSystemService(inflater);
		return matrixInflater.inflate(R.layout.prompt_text_202, null);
	}

	private View getTextView203()
	{
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater matrixInflater = (LayoutInflater) mContext.getSystemService(inflater);
		return matrixInflater.inflate(R.layout.prompt_text_203, null);
	}

	private View getTextView204()
	{
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater matrixInflater = (LayoutInflater) mContext.getSystemService(inflater);
		return matrixInflater.inflate(R.layout.prompt_text_204, null);
	}

	private View getTextView205()
	{
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater matrixInflater = (LayoutInflater) mContext.getSystemService(inflater);
		return matrixInflater.inflate(R.layout.prompt_text_205, null);
	}

}
