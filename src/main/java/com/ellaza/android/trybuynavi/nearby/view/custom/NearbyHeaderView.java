/*
 * Builds a vertical search header for the nearby screen from three inflated rows: a title bar with
 * a back action, a row showing the current center location, and a keyword input with suggestions
 * and a search/voice button. Clicks, the Enter key and the title bar's back action are forwarded
 * to the HeaderCallback given to register, so register must be called before the user can
 * interact. A text watcher keeps the isVoice flag in step with the input, and that flag decides
 * whether the search button opens voice input or runs a keyword search. The context passed in must
 * be an Activity, because the layout step casts it to one.
 */
package com.ellaza.android.trybuynavi.nearby.view.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.nearby.view.HeaderCallback;
import com.ellaza.android.trybuynavi.nearby.view.NearbyMoreInfoViewEvent;
import com.ellaza.android.trybuynavi.util.Utility;
import com.ellaza.android.trybuynavi.util.db.SuggestionProviderUtil;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.VoiceInput;
import com.ellaza.android.trybuynavi.util.widget.suggest.SuggestAble;
import com.ellaza.android.trybuynavi.util.widget.suggest.SuggestView;
import com.ellaza.android.trybuynavi.util.widget.suggest.SuggestionUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbyHeaderView extends LinearLayout implements View.OnClickListener , TitleBar.OnActionListener , VoiceInput.Callback{
    /**
     * True while the input is empty or blank; the text watcher updates it, and onClick reads it to
     * choose between voice input and keyword search.
     */
    public Boolean isVoice = true;
    
    private Context mContext;
    private View header1;

    private View header2;

    private View header3;
    
    /**
     * Stays null until register is called, and the click, key, touch and back handlers all
     * dereference it.
     */
    private HeaderCallback callback;

    private SuggestView etKey;

    private View img;

    private TextView tv;

    private ImageView nearby_choice;

    private View deleteText;

    private View load_poi_view;

    private View loc_info_view;
    
    private Context context;

	@Override
	public void onGetMessag(String str) {
		etKey.setText(str);		
	}

    public NearbyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context);
    }
    
    public NearbyHeaderView(Context context) {
        super(context);
        this.context=context;
        init(context);
    }

    public void register(HeaderCallback callback) {
        this.callback = callback;
    }

    public void setEtText(String str) {
        etKey.setText(str);

    }

    /**
     * Shared by both constructors; the three rows are added in this order, so the title bar sits
     * on top and the input row at the bottom.
     */
    private void init(Context context) {
        mContext=context;
        setOrientation(VERTICAL);
        LayoutInflater linflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false returns the row itself, so it can be configured here
        // and then attached with addView.
        header1 = linflater.inflate(R.layout.nearby_header1, this, false);
        ((TitleBar) header1).setOnActionListener(this);
        addView(header1);

        header2 = linflater.inflate(R.layout.nearby_header2, this, false);
        load_poi_view = header2.findViewById(R.id.loading_poi);
        loc_info_view = header2.findViewById(R.id.ll_loc);
        nearby_choice = (ImageView) header2.findViewById(R.id.nearby_choice);
        nearby_choice.setOnClickListener(this);
        tv = (TextView) header2.findViewById(R.id.center_context);
        tv.setOnClickListener(this);
        addView(header2);

        header3 = linflater.inflate(R.layout.nearby_header3, this, false);

        // The input starts empty, so the button starts with the speak background to match isVoice
        // being true.
        header3.findViewById(R.id.search_id).setBackgroundResource(
                R.drawable.btn_nearby_speak_selector);
        header3.findViewById(R.id.search_id).setOnClickListener(this);
        etKey = (SuggestView) header3.findViewById(R.id.search_input_id);
        deleteText = header3.findViewById(R.id.search_condition_keyword_delete);
        deleteText.setOnClickListener(this);
        addView(header3);

        etKey.setDropDownItemResourceId(R.layout.station_spinner_item);
        etKey.setProvider(new SuggestAbleListener());
        // Returning false lets the SuggestView still handle the touch for focus and the cursor;
        // the callback must also be a NearbyMoreInfoViewEvent or the cast fails.
        etKey.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((NearbyMoreInfoViewEvent) callback).restoreList();
                }
                return false;
            }
        });
        etKey.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The Handler posts the work to the message queue, so the keyboard is hidden
                    // and the search runs after the current key event has finished dispatching.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            InputMethodManager m = (InputMethodManager) etKey
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            // The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                            m.hideSoftInputFromWindow(
                                    NearbyHeaderView.this.getWindowToken(), 2);
                            callback.searchKeyword(etKey.getText().toString());
                            super.handleMessage(msg);
                        }

                    }.sendEmptyMessage(0);
                }
                // Returning false leaves the Enter event unconsumed, so the view's default key
                // handling still runs.
                return false;
            }
        });
        etKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed first, so input of only spaces such as "  " counts as empty:
                // voice mode returns and the delete button is hidden.
                if (s != null && s.toString() != null
                        && !"".equals(s.toString().trim())) {
                    isVoice = false;
                    header3.findViewById(R.id.search_id).setBackgroundResource(
                            R.drawable.btn_search_edit_search);
                    deleteText.setVisibility(View.VISIBLE);
                } else {
                    isVoice = true;
                    deleteText.setVisibility(View.GONE);
                    header3.findViewById(R.id.search_id).setBackgroundResource(
                            R.drawable.btn_nearby_speak_selector);
                }
            }
        });
        
        // Needs the view to be attached to an Activity context, because the screen size is read
        // through that cast.
        checkCenterPoiLayout();
    }
    
    /**
     * True hides the input row; false shows it, focuses the input and opens the history drop-down.
     */
    public void hideInputView(Boolean flag) {
        if (flag) {
            header3.setVisibility(View.GONE);
        } else {
            header3.setVisibility(View.VISIBLE);
            etKey.requestFocus();
            etKey.showDropHistoryList();
        }

    }
    
    public void reqFocuse(){
        etKey.clearFocus();
    }

    /**
     * Leaves only the title bar visible, with the given title, by hiding the location and input
     * rows.
     */
    public void setSelectStatus(String title) {
        ((TitleBar) header1).setTitle(title);
        header2.setVisibility(View.GONE);
        header3.setVisibility(View.GONE);
    }

    /**
     * 设置中心点的是否有提示
     * 
     * @param centerText
     */
    public void setCenter(String centerText ) {
        try {
            // A null or empty center text means the location is not known yet, so the loading
            // indicator replaces the location row.
            if (centerText == null || centerText.length() == 0) {
                load_poi_view.setVisibility(View.VISIBLE);
                loc_info_view.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                return;
            }
            load_poi_view.setVisibility(View.GONE);
            loc_info_view.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            String s = centerText;
            // Any center text that contains the R.string.mypoi value is shown as exactly that
            // value, dropping the rest of the text.
            if(centerText.contains(context.getResources().getString(R.string.mypoi))){
                s = context.getResources().getString(R.string.mypoi);
            }
            tv.setText(s);
        } catch (Exception e) {
        }
    }
    
    public void checkCenterPoiLayout(){
    
    	  // wh[0] is taken as the screen width; the label is capped 120 pixels narrower, so a
    	  // 720-pixel-wide screen gives a maximum width of 600.
    	  int[] wh = Utility.getScreenWH((Activity) context);
          tv.setMaxWidth(wh[0]-120);
          
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // header2
        case R.id.center_context:
            callback.centerChange();
            break;
        // header2
        case R.id.nearby_choice:
            callback.centerChange();
            break;
        // header3
        case R.id.search_id:
            // While the input is blank the button acts as a voice trigger: it logs an event, opens
            // VoiceInput with this view as its callback, and returns without searching.
            if(isVoice){
                MapbarExternal.onEvent(context, "nearby_event", "点击语言搜索按钮");
                VoiceInput vi = new VoiceInput(getContext());
                vi.setCallback(this);
                vi.show();
                return;
            }
            InputMethodManager m = (InputMethodManager) etKey.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(this.getWindowToken(), 2);
            callback.searchKeyword(etKey.getText().toString());
            break;
        // header3
        case R.id.search_condition_keyword_delete:
            // Clearing the text fires the watcher, which hides this delete button again and
            // restores voice mode.
            etKey.setText("");
            break;
        }
    }

    /**
     * Feeds the SuggestView: local suggestions come from SuggestionProviderUtil, capped at 5, and
     * network suggestions are requested through the input itself using the default city.
     */
    private class SuggestAbleListener implements SuggestAble {

        @Override
        public List<String[]> getSuggestList(String keyword) {
            ArrayList<String> result = SuggestionProviderUtil.findAlls(
                    mContext, keyword, 5);
            ArrayList<String[]> newResult = new ArrayList<String[]>();
            for (String value : result) {
                // The second element is left empty, so each suggestion carries only its text.
                newResult.add(new String[] { value, "" });
            }
            return newResult;
        }

        @Override
        public void getURLSuggestList(String keyword) {
            SuggestionUtil.SuggestType type = SuggestionUtil.SuggestType.TYPE_KEYWORD;
            String city = mContext.getString(R.string.default_city);
            SuggestView suggestInput = etKey;
            
            suggestInput.getSuggests(NearbyHeaderView.this.context, type, city, keyword);
        }
    }

	@Override
	public void onClickLeft() {
		callback.back();
        InputMethodManager m = (InputMethodManager) etKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
        m.hideSoftInputFromWindow(this.getWindowToken(), 2); 
	}

	/**
	 * The title bar's right action has no effect in this header.
	 */
	@Override
	public void onClickRight() {
	}
  
}
