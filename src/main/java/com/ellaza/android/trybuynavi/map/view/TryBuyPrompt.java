/*
 * Shows the trial-and-purchase banner over the map: it inflates a fixed layout, fills in the
 * remaining trial days from stored preferences, and handles its three buttons. upDateUI has to be
 * called after construction to fill in the countdown. It only acts once the license check has
 * completed and the data is in trial state. The buy button pushes a data-management action onto
 * the map history and records in a static flag that the purchase page came from here. The continue
 * button clears that flag and may show a download prompt through the MapViewEvent given by
 * setMapViewEvent. Hiding the view notifies an optional listener.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseZonePackage;
import com.ellaza.android.trybuynavi.datamanage.module.task.RequestDataAtask;
import com.ellaza.android.trybuynavi.datamanage.view.DataListViewAdapter;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

// 试用购买提示
public class TryBuyPrompt extends RelativeLayout implements View.OnClickListener {

    private View                  trybuyView;
    private TextView              number_of_days_remaining;
    private LinearLayout          trybuy_congratulations_to_you;

    private TextView              try_buy_goon_top;
    private TextView              try_buy_reg;
    private TextView              try_buy_goon;

    private LinearLayout          trybuy_gratitude;
    private View                  tv_notice;
    private View                  iv_try_and_buy_title;
    private View                  iv_try_and_buy_wenzi;
    private Context               mContext;

    private static ProgressDialog checkProgressDialog;
    private Date                  use_time_temp      = null;
    private Date                  end_time_temp      = null;
    /**
     * The pattern keeps only the day, so the countdown is computed between midnights of the stored
     * dates.
     */
    SimpleDateFormat              df                 = new SimpleDateFormat("yyyy-MM-dd");
    private MapViewEvent          mapViewEvent;

    public static int             currentViewType    = 0;
    /**
     * Static, so it is shared by every instance: the buy button sets it to 1 and the continue
     * button resets it to 0.
     */
    public static int             tryBuyWitchView    = 0;

    private SharedPreferences     mPreferences;
    public static final String    FIRST_START        = "first_start";
    private static final String   FIRST_FRIEND_EVENT = "FIRST_FRIEND_EVENT";

    List<DataListViewAdapter.ListViewItemEntity> list = new LinkedList<DataListViewAdapter.ListViewItemEntity>();
    private BaseZonePackage       mAreaPackage;
    private OnVisibilityChangedListener mVisibilityListener;

    public TryBuyPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
        intView(context);
    }

    public TryBuyPrompt(Context context) {
        super(context);
        intView(context);

    }

    /**
     * Inflates the layout with no parent, then adds it as this layout's only child; every field
     * below is looked up inside that inflated tree.
     */
    private void intView(Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        trybuyView = LayoutInflater.from(mContext).inflate(R.layout.layer_try_buy, null);
        tv_notice = trybuyView.findViewById(R.id.tv_notice);
        number_of_days_remaining = (TextView) trybuyView.findViewById(R.id.number_of_days_remaining);
        trybuy_congratulations_to_you = (LinearLayout) trybuyView.findViewById(R.id.trybuy_congratulations_to_you);

        try_buy_goon_top = (TextView) trybuyView.findViewById(R.id.try_buy_goon_top);
        try_buy_reg = (TextView) trybuyView.findViewById(R.id.try_buy_reg);
        try_buy_goon = (TextView) trybuyView.findViewById(R.id.try_buy_goon);
        trybuy_gratitude = (LinearLayout) trybuyView.findViewById(R.id.trybuy_gratitude);

        iv_try_and_buy_title = trybuyView.findViewById(R.id.iv_try_and_buy_title);
        iv_try_and_buy_wenzi = trybuyView.findViewById(R.id.iv_try_and_buy_wenzi);

        // All three buttons share this instance as listener, and onClick tells them apart by view
        // id.
        try_buy_goon_top.setOnClickListener(this);
        try_buy_reg.setOnClickListener(this);
        try_buy_goon.setOnClickListener(this);

        addView(trybuyView);
    }

    public void upDateUI() {

        // Both static license flags must be true, otherwise the banner keeps whatever its layout
        // or earlier calls left.
        if (LicenseCheckResult.checkLicense_complete && LicenseCheckResult.NaviDataState_TryData) {

            tv_notice.setBackgroundResource(R.color.try_and_buy_color);
            iv_try_and_buy_wenzi.setVisibility(View.VISIBLE);
            iv_try_and_buy_title.setVisibility(View.VISIBLE);
            number_of_days_remaining.setVisibility(View.VISIBLE);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            String end_time = preferences.getString(RequestDataAtask.TRY_END_TIME_DATA, "");
            String current_time_r = preferences.getString(RequestDataAtask.TRY_CURRENT_TIME_DATA, "");
            String gps_time = preferences.getString(RequestDataAtask.TRY_GPS_TIME_DATA, "");
            // When no GPS time is stored, the server-supplied current time is used as the start of
            // the count.
            if (StringUtil.isNull(gps_time)) {
                gps_time = current_time_r;
            }
            // A date that is empty or fails to parse throws, and the exception is swallowed, so
            // the countdown text is simply left unchanged.
            try {
                use_time_temp = df.parse(gps_time);
                end_time_temp = df.parse(end_time);
                if ((end_time != null && !"".equals(end_time)) || (gps_time != null && !"".equals(gps_time))) {
                    // Integer division truncates: if the end date is ten days after the use date,
                    // the difference is 864,000,000 ms, and dividing by 1000, 60, 60 and 24 gives
                    // 10, shown as "10天". A past end date gives a negative count.
                    number_of_days_remaining.setText((end_time_temp.getTime() - use_time_temp.getTime()) / 1000 / 60 / 60 / 24 + "天");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Switches the banner to its gratitude panel by hiding the title, text, congratulations
        // block and countdown; the prompt itself stays visible.
        case R.id.try_buy_goon_top:
            iv_try_and_buy_wenzi.setVisibility(View.GONE);
            iv_try_and_buy_title.setVisibility(View.GONE);
            trybuy_congratulations_to_you.setVisibility(View.GONE);
            trybuy_gratitude.setVisibility(View.VISIBLE);
            number_of_days_remaining.setVisibility(View.GONE);
            break;

        case R.id.try_buy_reg:
            // Without a network the user only gets a toast and the prompt stays open.
            if (!NetInfoUtil.getInstance().isNetLinked()) {
                Toast.makeText(mContext, "网络暂时无法连接，请稍候再试", Toast.LENGTH_SHORT).show();
            } else {
                // This branch uses mapViewEvent without a check, so setMapViewEvent must have been
                // called before the buy button can be pressed.
                mapViewEvent.showPrgressDialog("正在加载购买页面，请稍候...");
                ViewPara para = new ViewPara();
                para.setActionType(1002);
                // If no China zone package is available, the action is still sent, just without an
                // attached object.
                mAreaPackage = DataManager.getChinaZonePackage();
                if (mAreaPackage != null) {
                    para.setObj(mAreaPackage);
                }
                tryBuyWitchView = 1;
                NaviManager.getNaviManager().getMapViewEvent().sendActionAndPushHistory(para, DataAction.class);
                // Goes through the overridden setVisibility, so the visibility listener is told
                // the prompt is gone.
                this.setVisibility(GONE);

                MapbarExternal.onEvent(getContext(), "try_buy_view", "点击购买");
            }
            break;

        case R.id.try_buy_goon:
            this.setVisibility(GONE);
            if (tryBuyWitchView != 0) {
                tryBuyWitchView = 0;
            }
            // The data download prompt appears only when entry is not allowed and the data is in
            // trial state, and only if a MapViewEvent has been set.
            if (!DataManager.isAllowEntry() && LicenseCheckResult.NaviDataState_TryData) {
                if (mapViewEvent != null) {
                    mapViewEvent.showDataDownPromptView();
                }
            } else {
                DataManager.isAllowEntry();
            }

            MapbarExternal.onEvent(getContext(), "try_buy_view", "继续试用");
            break;
        default:
            break;
        }
    }

    public void setMapViewEvent(MapViewEvent mapViewEvent) {
        this.mapViewEvent = mapViewEvent;
    }
    
    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.mVisibilityListener = listener;
    }
    
    public OnVisibilityChangedListener getOnVisibleChangedListener() {
        return mVisibilityListener;
    }
    
    /**
     * Only GONE reaches the listener; VISIBLE and INVISIBLE change the view silently.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (getOnVisibleChangedListener() != null && visibility == GONE) {
            getOnVisibleChangedListener().onVisibilityChanged(this, visibility);
        }
    }
    
    
    /**
     * Called with this prompt and GONE each time the prompt is hidden through setVisibility.
     */
    public interface OnVisibilityChangedListener {
        
        public abstract void onVisibilityChanged(View view,int visibility);
    }
}
