/*
 * Lets the user pick a city in three ways: the full city list with a letter index, the recent-city
 * history, or a keyword search, all shown in one screen. The full list comes from CityUtil; when
 * it is still empty a background load is started and cityHandler fills the list when that load
 * finishes. Keyword searches go through the POI searcher, whose callback onResult fills
 * searchResultCity and reuses the all-cities ListView to show it. The currentView field is state
 * shared by the view-switching methods and onItemClick: it decides which backing list a clicked
 * row position indexes. Picking a city moves the map, stores the city in history and returns it to
 * the caller as the activity result.
 */
package com.ellaza.android.trybuynavi.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.CloseReceiver;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.poi.POISearcher;
import com.ellaza.android.search.poi.POISearcherImpl;
import com.ellaza.android.search.poi.PoiCityObj;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.city.util.CityUtil;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.pojo.CityInfo;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.SuggestionProviderUtil;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.suggest.SuggestAble;
import com.ellaza.android.trybuynavi.util.widget.suggest.SuggestView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表界面
 * 
 */
public class CityActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SuggestAble, SearcherListener {

    /** 全国城市搜索 */
    private Button btn_all_city;
    /** 历史城市搜索 */
    private Button btn_history_city;
    /** 历史列表 */
    private ListView lv_city_list;
    /** 城市列表 */
    private ListView ll_city_list_all;
    /** 城市无信息 */
    private TextView noInfoText;
    /** Title */
    private TitleBar titleBar;
    protected int mColorHight = 0x6F1C20;
    /** 搜索图标 */
    private Button img_city_keyword;
    /** 搜索历史 */
    private List<CityInfo> historyCityList;
    /** 全部城市 */
    private List<CityInfo> allCityList;
    /** 搜索城市 */
    private List<CityInfo> searchResultCity = new ArrayList<CityInfo>();
    /** 历史城市数据*/
    private CityAdapter historyCityAdapter;
    /** 全部城市数据*/
    private ParentCityAdapter allCityAdapter;
    /** 搜索条 */
    private RelativeLayout city_search_layout_bar;
    private CloseReceiver closeReceiver;
    /** 联想控件 */
    private SuggestView city_search_keyword_input;
    /** 联想删除 */
    private View city_search_condition_keyword_delete;
    /** 搜索对象 */
    private POISearcher mPoiSearcher;
    /** 加载提示 */
    private LinearLayout ll_city_load_info;

    /**
     * Tells onItemClick which list a row position belongs to: allCityList, searchResultCity, or
     * historyCityList for the history view.
     */
    private static enum CurrentView {
        historyview, // 历史城市
        allcityview, // 全部城市
        searchview, // 搜索城市
    };
    
    /**
     * Extra keys of the result intent: the chosen CityInfo goes under cityResult, and returnmap is
     * always true when a city is returned.
     */
    public static final String BUNDLE_KEY_RETURN_MAP = "returnmap";
    public static final String BUNDLE_KEY_CITY_RESULT = "cityResult";

    /**
     * Set by each view-switching method and by setSearchView. It must match the adapter on screen,
     * or a click would index the wrong list.
     */
    private CurrentView currentView;
    private WindowManager windowManager;
    private TextView overlay;
    /**
     * Single Runnable that hides the letter overlay. It is reused so that a pending hide can be
     * cancelled and posted again.
     */
    private OverlayThread overlayThread;
    private LetterListView letterListView;

    /**
     * Created in onCreate. toastMsg creates it again if it is null and gives it a new text view
     * each time.
     */
    private Toast mToast = null;
    private boolean toastKey = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand and then set as the content, so the findViewById calls
        // below resolve against it.
        LayoutInflater i = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = i.inflate(R.layout.city_list, null);
        setContentView(v);
        mToast = new Toast(this);
        titleBar = (TitleBar) findViewById(R.id.city_title_layout);
        titleBar.setTitle(getResources().getString(R.string.city_head_title));
        titleBar.setRightImageResource(0);

        ll_city_list_all = (ListView) findViewById(R.id.ll_city_list_all);
        btn_all_city = (Button) findViewById(R.id.btn_all_city);
        lv_city_list = (ListView) findViewById(R.id.lv_city_list);
        btn_history_city = (Button) findViewById(R.id.btn_history_city);
        noInfoText = (TextView) findViewById(R.id.map_layout_favorite_list_tv_without_info);
        img_city_keyword = (Button) findViewById(R.id.img_city_keyword);
        city_search_layout_bar = (RelativeLayout) findViewById(R.id.city_search_layout_bar);
        city_search_condition_keyword_delete = findViewById(R.id.city_search_condition_keyword_delete);
        ll_city_load_info = (LinearLayout) findViewById(R.id.ll_city_load_info);

        // 联想控件
        city_search_keyword_input = (SuggestView) findViewById(R.id.city_search_keyword_input);
        city_search_keyword_input.setHint(getString(R.string.city_search_key_hind_text));
        city_search_keyword_input.setDropDownItemResourceId(R.layout.station_spinner_item);
        // The watcher shows the delete button only while the input has text.
        city_search_keyword_input.addTextChangedListener(tw);
        // The activity supplies the drop-down suggestions itself through getSuggestList.
        city_search_keyword_input.setProvider(this);

        btn_all_city.setOnClickListener(this);
        btn_history_city.setOnClickListener(this);
        img_city_keyword.setOnClickListener(this);
        lv_city_list.setOnItemClickListener(this);
        ll_city_list_all.setOnItemClickListener(this);
        titleBar.setOnActionListener(new TitleBar.OnActionListener() {
            @Override
            public void onClickRight() {
            }

            @Override
            public void onClickLeft() {
                CityActivity.this.finish();
            }
        });
        // Any scroll of the all-cities list hides the keyboard and clears the letter highlight.
        ll_city_list_all.setOnScrollListener(scrolllistener);
        city_search_condition_keyword_delete.setOnClickListener(this);

        noInfoText.setOnClickListener(this);
        letterListView = (LetterListView) findViewById(R.id.letterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // The screen opens on the full city list. setAllCityView may start an asynchronous load
        // that later reports to cityHandler.
        currentView = CurrentView.allcityview;
        setAllCityView();
        overlayThread = new OverlayThread();
        // The floating letter overlay is added to the window manager here and must be removed in
        // onDestroy.
        initOverlay();
        // 收到关闭广播时关闭此Activity
        closeReceiver = new CloseReceiver();
        closeReceiver.setActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ellaza.android.trybuynavi.closeReceiver");
        registerReceiver(closeReceiver, intentFilter);
        // The searcher reports back through onResult on this activity.
        mPoiSearcher = new POISearcherImpl(this);
        mPoiSearcher.setOnResultListener(this);
    }

    /**
     * 构造历史数据
     */
    private void setHistoryData() {
        historyCityList = new ArrayList<CityInfo>();
        historyCityList = CityUtil.getCityHistoryList(this);
        // An extra pseudo-city is appended as the last row. Its name is either the no-history text
        // or the clear-history text, so an empty history still shows one row.
        CityInfo deleteInfo = new CityInfo();
        if (historyCityList == null || historyCityList.size() == 0) {
            deleteInfo.setName(getString(R.string.sch_no_search_history));
        } else {
            deleteInfo.setName(getString(R.string.sch_clear_history));
        }
        historyCityList.add(deleteInfo); // 末尾添加清除历史条目
    }

    /**
     * 查看历史记录
     */
    private void setHistorView() {
        // Rebuilds the history data and its adapter on every call, so history saved elsewhere
        // shows up each time the tab is opened.
        currentView = CurrentView.historyview;
        setBtnBG(R.id.btn_history_city);
        setHistoryData();
        noInfoText.setVisibility(View.GONE);
        city_search_layout_bar.setVisibility(View.GONE);
        letterListView.setVisibility(View.GONE);
        ll_city_list_all.setVisibility(View.GONE);
        lv_city_list.setVisibility(View.VISIBLE);
        // The history view uses its own ListView, lv_city_list, and hides the all-cities list, the
        // letter bar and the search bar.
        historyCityAdapter = new CityAdapter(CityActivity.this, historyCityList);
        lv_city_list.setAdapter(historyCityAdapter);
        ((BaseAdapter) lv_city_list.getAdapter()).notifyDataSetChanged();
    }

    /**
     * 查看全部城市
     */
    private void setAllCityView() {
        currentView = CurrentView.allcityview;
        setBtnBG(R.id.btn_all_city);
        // Reads the list of cities without provinces that CityUtil currently holds. A null or
        // empty list sends the code to the loading branch.
        allCityList = CityUtil.getAllNoPCityList();
        if (allCityList != null && allCityList.size() >= 1) {
            ll_city_load_info.setVisibility(View.GONE);
            noInfoText.setVisibility(View.GONE);
            letterListView.setVisibility(View.VISIBLE);
            city_search_layout_bar.setVisibility(View.VISIBLE);
            ll_city_list_all.setVisibility(View.VISIBLE);
            allCityAdapter = new ParentCityAdapter(this, allCityList, true);
            ll_city_list_all.setAdapter(allCityAdapter);
        } else {
            // The search bar and letter index are hidden until cityHandler receives message 1 with
            // a non-empty list.
            noInfoText.setVisibility(View.VISIBLE);
            letterListView.setVisibility(View.GONE);
            city_search_layout_bar.setVisibility(View.GONE);
            ll_city_list_all.setVisibility(View.GONE);
            // The list read at start is empty until the base data is there: it is loaded again.
            CityUtil.getDataFromLocal(this, cityHandler);
        }
    }

    /**
     * 搜索城市结果
     */
    private void setSearchView() {
        // The keyword is trimmed, so input made only of spaces counts as empty and only shows a
        // toast.
        String keyWord = city_search_keyword_input.getText().toString().trim();
        if (!StringUtil.isNull(keyWord)) {
            ll_city_load_info.setVisibility(View.VISIBLE);
            // Disabling the history button leaves the all-cities button enabled, so the user can
            // go back to the full list.
            setBtnBG(R.id.btn_history_city);
            currentView = CurrentView.searchview;
            lv_city_list.setVisibility(View.GONE);
            letterListView.setVisibility(View.GONE);
            // The all-cities rows would index the search results; onResult shows the list again.
            ll_city_list_all.setVisibility(View.GONE);
            // The search is asynchronous; the loading hint stays visible until onResult hides it.
            mPoiSearcher.searchCityID(keyWord);
        } else {
            toastMsg(R.string.wait);
        }
    }

    /**
     * 重新设置全部城市页面
     */
    private void reSetAllDateView() {
        // Clearing the text fires the text watcher, which hides the delete button before the full
        // list is shown again.
        city_search_keyword_input.getText().clear();
        setAllCityView();
    }

    /**
     * 清空历史记录
     */
    private void clearAllHistory() {
        // Deletes the stored history entries of type 1, then rebuilds the history view, which now
        // shows only the no-history row.
        SuggestionProviderUtil.deleteSuggestion(this, null, 1);
        setHistorView();
    }

    /**
     * 初始化字母提示浮层(触摸字母条时显示)
     */
    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay window is neither touchable nor focusable, so touches on the letter bar and
        // the list pass through it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // A failure to add the overlay is ignored. Later setText and visibility calls then act on
        // a view that is not shown.
        try {
            windowManager.addView(overlay, lp);
        } catch (Exception e) {
        }
    }

    private void clearInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the search input's window token.
        imm.hideSoftInputFromWindow(city_search_keyword_input.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The history view is rebuilt from storage on each tap.
            case R.id.btn_history_city: {
                setHistorView();
                setBtnBG(R.id.btn_history_city);
                break;
            }
            case R.id.btn_all_city: {
                setAllCityView();
                setBtnBG(R.id.btn_all_city);
                break;
            }
            // The keyboard is hidden before the search starts, so it does not cover the results.
            case R.id.img_city_keyword: {
                clearInput();
                setSearchView();
                break;
            }
            // The delete icon clears the keyword and returns to the full city list.
            case R.id.city_search_condition_keyword_delete: {
                reSetAllDateView();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 设置按钮不可点击
     */
    private void setBtnBG(int focusId) {
        // The button for the current view is disabled so that it looks selected and cannot be
        // pressed again; the other button is enabled. Unknown ids change nothing.
        switch (focusId) {
            case R.id.btn_history_city: {
                btn_all_city.setEnabled(true);
                btn_history_city.setEnabled(false);
                break;
            }
            case R.id.btn_all_city: {
                btn_all_city.setEnabled(false);
                btn_history_city.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Main-thread handler used only to post and cancel the overlay hide.
     */
    Handler mHandler = new Handler();

    /**
     * Receives the outcome of CityUtil.getDataFromLocal. The list is read again from CityUtil
     * rather than from the message.
     */
    Handler cityHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 rebuilds the all-cities adapter from the list just loaded (an empty one
                // leaves the no-info text), and message 3 only shows the no-info text.
                case 1: { // 加载所有城市完毕
                    // currentView is not changed here, so a load that finishes while history or
                    // search is shown still rebuilds the all-cities adapter.
                    allCityList = CityUtil.getAllNoPCityList();
                    if (allCityList == null || allCityList.size() < 1) {
                        break;
                    }
                    ll_city_load_info.setVisibility(View.GONE);
                    noInfoText.setVisibility(View.GONE);
                    letterListView.setVisibility(View.VISIBLE);
                    city_search_layout_bar.setVisibility(View.VISIBLE);
                    allCityAdapter = new ParentCityAdapter(CityActivity.this,
                            allCityList, true);
                    ll_city_list_all.setAdapter(allCityAdapter);
                    ll_city_list_all.setVisibility(View.VISIBLE);
                    break;
                }
                // Only shows the no-info text. The hint text and list visibility are left as they
                // were.
                case 3: { // 没有城市信息
                    noInfoText.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Statistics hooks paired with onPause.
        MapbarExternal.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MapbarExternal.onPause(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay window added in initOverlay.
        windowManager.removeView(overlay);
        // 清除背景图
        findViewById(R.id.back_back_parent).setBackgroundDrawable(null);
        // Clearing the backgrounds drops the activity's references to those drawables.
        findViewById(R.id.city_level_body).setBackgroundDrawable(null);
        // An unregister failure is ignored so that teardown finishes.
        try {
            if (closeReceiver != null) {
                unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                clearInput();
                finish();
                break;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Back hides the keyboard before finishing.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Every row click, including the clear-history row, records a city-switch statistics event
    	// first.
    	MapbarExternal.onEvent(this, "search_event", "城市切换");
        CityInfo mCityInfo = null;
        // The position is read from the list that matches currentView. In the search view the rows
        // come from searchResultCity even though they are shown in the all-cities ListView.
        if (currentView == CurrentView.allcityview) {
            mCityInfo = allCityList.get(position);
        } else if (currentView == CurrentView.searchview) {
            mCityInfo = searchResultCity.get(position);
        } else {
            mCityInfo = historyCityList.get(position);
            // The last history row is the clear-or-empty pseudo-entry. Tapping it clears the
            // history and keeps the screen open instead of returning a city.
            if (position == historyCityList.size() - 1) {
                clearAllHistory();
                return;
            }
        }

        if (null != mCityInfo) {
            // Cities without a location skip the map move but are still recorded and returned
            // below.
            if (!StringUtil.isNull(mCityInfo.getLocation())) {
                try {
                    // The location is read as "lat,lon". For "39.5,116.25" the point is x = 116.25
                    // × 100000 = 11625000 (longitude) and y = 39.5 × 100000 = 3950000 (latitude),
                    // with fractions truncated by the int cast.
                    String[] latlon = mCityInfo.getLocation().split(",");
                    Point gp = new Point((int) (Double.parseDouble(latlon[1]) * 100000), (int) (Double
                            .parseDouble(latlon[0]) * 100000));
                    // before animat
                    NaviManager.getNaviManager().getNaviController().setMapOperationType(1);
                    // The controller is set to map operation type 1 and zoom level 9, and tracking
                    // mode is turned off before the animation, so the map does not jump back to
                    // the current position.
                    NaviManager.getNaviManager().getNaviController().getEngineVersion();
                    NaviManager.getNaviManager().getNaviController().zoomTo(9);
                    ((NaviApplication) getApplicationContext()).setTrackMode(false);
                    NaviManager.getNaviManager().animateTo(gp);

                    // The same scaled coordinates are stored as the application's center POI,
                    // tagged with the chosen city name.
                    POIObject cenerPoi = new POIObject();
                    cenerPoi.setCity(mCityInfo.getName());
                    cenerPoi.setLon((int) (Double.parseDouble(latlon[1]) * 100000));
                    cenerPoi.setLat((int) (Double.parseDouble(latlon[0]) * 100000));
                    ((NaviApplication) getApplicationContext()).setCenterPoi(cenerPoi);

                    // After the center changes, the geocoding of the new center is requested and
                    // the cursor is reset.
                    NaviManager.getNaviManager().getCenterPoiGenCodeing();
                    NaviManager.getNaviManager().reSetCursor();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            
            getIntent();
            // The picked city is added to history before the result is set, so the next visit to
            // the history tab includes it.
            CityUtil.insertCityHistory(this, mCityInfo);
            // A null city skips this block, and the activity then finishes without setting a
            // result.
            Intent intent = new Intent();
            intent.putExtra(BUNDLE_KEY_CITY_RESULT, mCityInfo);
            intent.putExtra(BUNDLE_KEY_RETURN_MAP, true);
            setResult(RESULT_OK, intent);
        }
        // finish runs for every path except the clear-history row, which returned earlier.
        finish();
    }

    /**
     * Adapter for the history ListView. It treats the last entry of its list as the clear-or-empty
     * control row, not as a city.
     */
    class CityAdapter extends BaseAdapter {

        private LayoutInflater linflater;
        private List<CityInfo> currentHistoryData;

        public CityAdapter(Context context, List<CityInfo> historyCityList) {
            this.linflater = LayoutInflater.from(context);
            this.currentHistoryData = historyCityList;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows. getView reads the list directly, so it runs only when
            // the count is above zero.
            return currentHistoryData == null ? 0 : currentHistoryData.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter; onItemClick reads the backing lists
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CityItemHolder holder = null;

            // Views are recycled through the holder. Each recycled view has its visibility, text
            // and clickable state set again below, because the same view may have been a city row
            // or the control row.
            if (convertView == null) {
                convertView = linflater.inflate(R.layout.item_sch_history_listitem, parent, false);

                holder = new CityItemHolder();
                holder.tv_city_name = (TextView) convertView.findViewById(R.id.item_history_title_id);
                holder.tv_city_firstletter = (TextView) convertView.findViewById(R.id.item_history_detail);

                convertView.setTag(holder);
                // The control label gets its own click listener, so tapping its button clears
                // history without going through onItemClick.
                holder.tv_city_firstletter.setOnClickListener(deleteClicker);
            } else {
                holder = (CityItemHolder) convertView.getTag();
            }
            // The last position is the control row. It shows either the no-history text or the
            // clear-history button in place of a city name.
            if (position == currentHistoryData.size() - 1) {
                holder.tv_city_name.setVisibility(View.GONE);
                holder.tv_city_firstletter.setVisibility(View.VISIBLE);
                holder.tv_city_firstletter.setText(currentHistoryData.get(position).getName());
                // 只有一条清除历史的不显示清除按钮
                if (currentHistoryData.get(position).getName().equals(getString(R.string.sch_no_search_history))) {
                    // In the no-history case the label is plain text, with no button background or
                    // icon.
                    holder.tv_city_firstletter.setBackgroundDrawable(null);
                    holder.tv_city_firstletter.setCompoundDrawables(null, null, null, null);
                } else {
                    // The clear-history case gets a button background, padding of 15 and 5 pixels
                    // and a clear icon. The icon's bounds are set to its minimum size, as
                    // setCompoundDrawables requires.
                    holder.tv_city_firstletter.setBackgroundDrawable(CityActivity.this.getResources().getDrawable(
                            R.drawable.btn_bg));
                    holder.tv_city_firstletter.setPadding(15, 5, 15, 5);
                    Drawable btnClear = CityActivity.this.getResources().getDrawable(R.drawable.btn_clear_all);
                    btnClear.setBounds(0, 0, btnClear.getMinimumWidth(), btnClear.getMinimumHeight());
                    holder.tv_city_firstletter.setCompoundDrawables(btnClear, null, null, null);
                }
                // The control row is marked clickable and city rows are not.
                convertView.setClickable(true);
            } else {
                holder.tv_city_firstletter.setVisibility(View.GONE);
                holder.tv_city_name.setVisibility(View.VISIBLE);
                holder.tv_city_name.setText(currentHistoryData.get(position).getName());
                convertView.setClickable(false);
            }
            if (convertView != null) {
                // Each row view's id is set to its position.
                convertView.setId(position);
            }
            return convertView;
        }

        class CityItemHolder {
            TextView tv_city_name;
            TextView tv_city_firstletter;
            ImageView iv_right_arrow;
        }
    }

    /**
     * Adapter for the full city list and for search results. With isShowFirstLetter true, rows
     * whose first-letter value ends in "0" also show a letter section header.
     */
    class ParentCityAdapter extends BaseAdapter {

        private LayoutInflater linflater;
        private List<CityInfo> showCityDataList;
        /**
         * True for the full list and false for search results, which have no section headers.
         */
        private boolean isShowFirstLetter = false;

        public ParentCityAdapter(Context mContext, List<CityInfo> allCityList, boolean isShowFirstLetter) {
            this.linflater = LayoutInflater.from(mContext);
            showCityDataList = allCityList;
            this.isShowFirstLetter = isShowFirstLetter;
        }

        @Override
        public int getCount() {
            return showCityDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the letter currently touched on the letter bar, or null; it is compared with each
         * city's pinyin name to highlight matching rows.
         */
        private String selcetePostion = null;

        /**
         * The refresh goes through the activity's allCityAdapter field, which is this adapter
         * whenever it is the one on screen.
         */
        public void setItemSelected(String text) {
            selcetePostion = text;
            allCityAdapter.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityItemHolder cHolder = null;
            // Recycling relies on the tag type, so only views that carry this adapter's holder are
            // reused.
            if (convertView != null && convertView.getTag() instanceof CityItemHolder) {
                cHolder = (CityItemHolder) convertView.getTag();
            } else {
                convertView = linflater.inflate(R.layout.city_item, null);
                cHolder = new CityItemHolder();
                cHolder.tv_city_firstletter = (TextView) convertView.findViewById(R.id.tv_city_firstletter);
                cHolder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
                cHolder.iv_right_arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
                cHolder.iv_right_arrow.setImageResource(R.drawable.right_arrow);
                convertView.setTag(cHolder);
            }
            // The arrow image is always hidden in this list.
            cHolder.iv_right_arrow.setVisibility(View.GONE);
            CityInfo cInfo = showCityDataList.get(position);
            String firstLetter = cInfo.getFirstLetter();
            // A first-letter value ending in "0" marks the first city of a section. For "A0" the
            // header shows "A"; values without the trailing "0" show no header.
            if (isShowFirstLetter && firstLetter != null && firstLetter.endsWith("0")) {
                // Everything before the last "0" is kept, so a value like "B10" shows "B1".
                String showText = firstLetter.substring(0, firstLetter.lastIndexOf("0"));
                cHolder.tv_city_firstletter.setVisibility(View.VISIBLE);
                cHolder.tv_city_firstletter.setText(showText);
                cHolder.tv_city_firstletter.setBackgroundResource(R.color.city_title_blue);
            } else {
                cHolder.tv_city_firstletter.setVisibility(View.GONE);
            }
            String pinyinName = cInfo.getPinYinName();
            // Highlighting applies only while a letter is selected and the city has a pinyin name.
            if (!StringUtil.isNull(selcetePostion) && !StringUtil.isNull(pinyinName)) {
                // 选择
                if (selcetePostion.equals(pinyinName)) {
                    // On a match, only the first character of the city name is drawn in #3399ff
                    // through HTML markup, and the rest stays plain.
                    cHolder.tv_city_name.setText(Html.fromHtml("<font color='#3399ff'>" + cInfo.getName().substring(0, 1)
                            + "</font>" + cInfo.getName().substring(1)));
                } else {
                    cHolder.tv_city_name.setText(cInfo.getName());
                }
            } else {
                cHolder.tv_city_name.setText(cInfo.getName());
            }
            if (convertView != null) {
                convertView.setId(position);
            }
            return convertView;
        }

        class CityItemHolder {
            TextView tv_city_firstletter;
            TextView tv_city_name;
            ImageView iv_right_arrow;
        }
    }

    /**
     * 城市列表监听
     */
    AbsListView.OnScrollListener scrolllistener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        // The selection is cleared on every scroll state change, so the highlight lasts only until
        // the user scrolls.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            clearInput();
            allCityAdapter.setItemSelected(null);
        }
    };

    private TextWatcher tw = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Runs after every edit, including the programmatic clear in reSetAllDateView.
        @Override
        public void afterTextChanged(Editable s) {
            String txt = s.toString();
            if (StringUtil.isNull(txt)) {
                city_search_condition_keyword_delete.setVisibility(View.GONE);
            } else {
                city_search_condition_keyword_delete.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Attached to the clear-history label in CityAdapter rows.
     */
    View.OnClickListener deleteClicker = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            clearAllHistory();
        }
    };

    /**
     * Maps a touched letter to a list position through CityUtil.getListSelect(), scrolls there,
     * highlights the matching rows and flashes the letter in the overlay.
     */
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String text) {
            // If the lookup fails, for example because the letter has no entry or text is null,
            // position stays 0 and the list jumps to the top.
            int position = 0;
            try {
                if ("U".equals(text.trim()) || "V".equals(text.trim())) {
                    text = "W";
                }
                if ("O".equals(text.trim())) {
                    text = "P";
                }
                if ("I".equals(text.trim())) {
                    text = "J";
                }
                position = (Integer) CityUtil.getListSelect().get(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null letter skips the highlight and the overlay, though the failed lookup above is
            // still logged.
            if (text != null) {
                allCityAdapter.setItemSelected(text);
                ll_city_list_all.setSelection(position);
                overlay.setText(text);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide first makes the overlay stay visible until 1000 ms
                // after the last letter change.
                mHandler.removeCallbacks(overlayThread);
                mHandler.postDelayed(overlayThread, 1000);
            }
        }
    }

    /**
     * Posted through mHandler, so the hide runs on the main thread.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    // 联想
    @Override
    public ArrayList<String[]> getSuggestList(String keyword) {
        // Suggestions are read from the provider as type 2 entries, separate from the type 1
        // history that clearAllHistory deletes.
        ArrayList<String> suggesttions = SuggestionProviderUtil.findAlls(this, keyword, 2);
        ArrayList<String[]> list = new ArrayList<String[]>();
        // A null result gives an empty list.
        if (suggesttions != null)
            if (suggesttions.size() > 5) {
                // When there are more than five suggestions, the first five are returned and the
                // rest are deleted from the provider. With 7 stored, indexes 0 to 4 are returned
                // and 5 and 6 are removed.
                for (int i = 0; i < suggesttions.size(); i++) {
                    if (i < 5) {
                        list.add(new String[] { suggesttions.get(i), "" });
                    } else {
                        SuggestionProviderUtil.deleteSuggestion(this, suggesttions.get(i), 2);
                    }
                }
            } else {
                for (int i = 0; i < suggesttions.size(); i++) {
                    list.add(new String[]{suggesttions.get(i), ""});
                }
            }
        return list;
    }

    @Override
    public void getURLSuggestList(String keyword) {

    }

    /**
     * Builds a black text view with white text for each call and shows it as the toast's custom
     * view.
     */
    public void toastMsg(int aMsgId) {
        if (mToast == null) {
            mToast = new Toast(CityActivity.this);
        }
        TextView tv = new TextView(this);
        tv.setBackgroundColor(Color.BLACK);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setText(aMsgId);
        tv.setTextColor(Color.WHITE);
        mToast.setView(tv);
        mToast.setDuration(200);
        mToast.show();
    }

    /**
     * 获取是否直接返回主界面
     * */
    public boolean getGOBackDirect() {
        // Both accessors delegate to a flag kept on the suggest view.
        return city_search_keyword_input.ismGOBackDirect();
    }

    /**
     * 设置是否直接返回主界面
     * */
    public void setGOBackDirect(Boolean isGOBackDirect) {
        city_search_keyword_input.setmGOBackDirect(isGOBackDirect);
    }
    
    /**
     * Search callback. The loading hint is hidden for every result type, including ones not
     * handled below.
     */
    @Override
    public void onResult(Object result, int type, int arg2) {
        ll_city_load_info.setVisibility(View.GONE);
        switch (type) {
            // Type 242 carries a list of PoiCityObj city matches.
            case 242: // 城市
                searchResultCity.clear();
                List<PoiCityObj> cityObjs = (List<PoiCityObj>) result;
                for (PoiCityObj obj : cityObjs) {
                    // Each match becomes a CityInfo made from its name and city code, with the
                    // third argument null.
                    CityInfo city = new CityInfo(obj.getName(), obj.getCityCode(), null);
                    searchResultCity.add(city);
                }

                // Results reuse the all-cities ListView with a new adapter that has no letter
                // headers. allCityAdapter now points at the search adapter, so scroll and letter
                // events act on it.
                if (searchResultCity != null && searchResultCity.size() >= 1) {
                    noInfoText.setVisibility(View.GONE);
                    ll_city_list_all.setVisibility(View.VISIBLE);
                    allCityAdapter = new ParentCityAdapter(CityActivity.this, searchResultCity, false);
                    ll_city_list_all.setAdapter(allCityAdapter);
                    ((BaseAdapter) ll_city_list_all.getAdapter()).notifyDataSetChanged();
                } else {
                    // No matches show the without-info text with its background removed, and the
                    // list is hidden.
                    noInfoText.setVisibility(View.VISIBLE);
                    noInfoText.setText(R.string.without_info);
                    noInfoText.setBackgroundDrawable(null);
                    ll_city_list_all.setVisibility(View.GONE);
                }
                // The letter index is hidden for every city result, since search results are not
                // sorted into sections.
                letterListView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
