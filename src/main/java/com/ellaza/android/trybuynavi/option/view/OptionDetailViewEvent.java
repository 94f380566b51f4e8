/*
 * Drives a point-of-interest detail screen: setViewData receives a POIObject, fills the title bar
 * and OptionDetailView, and decides whether more data must be fetched. When the POI has neither
 * detail text nor images, it chains requests (nid search, city lookup, detail request). Each reply
 * comes back through doRefreshView, keyed by arg1, and is merged into the shared poiObj field. A
 * detail reply settles three display parts (image gallery, intro text, web page), each tracked by
 * a volatile flag, and the not-found state appears only when all three settle as empty. Background
 * threads for image download and the web status check post codes to mhandler, which routes them to
 * refreshView; the click listeners send the POI on to the nearby, route, share, feedback,
 * favorite, dial and shortcut flows.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.OutCallActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.nearby.action.NearbyAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.option.bean.UmengFeedBackBean;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.action.RouteAction;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.share.ShareAction;
import com.ellaza.android.trybuynavi.share.model.ShareModel;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.Utils;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the POI being shown in poiObj; every handler and request reads or replaces that one field,
 * so it must be set by setViewData before any button or reply arrives.
 */
public class OptionDetailViewEvent extends ViewEventAbs {

    public static final String TAG = "PoiDetailViewEvent";
    // title__bar
    private TitleBar        optionTopView;

    private OptionDetailView optionDetailView;

    private POIObject       poiObj;

    private Toast           toast;

    /**
     * Result of the latest favorite lookup (type 1 entries), written by favoritedRefresh and
     * checkFavorite; back() turns it into arg1 for the previous screen, 0 when favorited and 1
     * otherwise.
     */
    private Boolean         isFavorited;

    /**
     * Label for the first item of the error-report dialog, chosen by the feedback button according
     * to whether the POI is the user's own position.
     */
    private String          tipError;

    private String          savedOfenAddressName;

    /**
     * Address of the web detail page, built from the POI's nid in dealPoiDetailResult; both
     * loadWeb's background check and showWebKit read it.
     */
    private String URL;
    /**
     * Kept only so storeUIData can hand it back to setViewData on restore.
     */
    private OPTION_VIEW_TYPE optionInfo;

    /**
     * Each flag is -1 while that part is undecided, 0 when it has nothing to show, and 1 when it
     * is shown; volatile because loadWeb's thread writes webFlag while the main thread runs
     * checkLoadResult.
     */
    private volatile int imageFlag = -1;
    private volatile int introduceFlag = -1;
    private volatile int webFlag = -1;



    public OptionDetailViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
        super(tag, viewPara, proxy);
    }

    /**
     * Wiring order matters: optionTopView and optionDetailView are looked up here and used by
     * setViewData, so this must run first. The title bar's right action opens the map and its left
     * action goes back; detail-view buttons go to btnListener and bottom-bar items to
     * viewListener.
     */
    @Override
    public void registerListener(View v) {
        super.registerListener(v);
        optionTopView = (TitleBar) v.findViewById(R.id.option_top_layout);
        optionTopView.setOnActionListener(new TitleBar.OnActionListener() {

            @Override
            public void onClickRight() {

                // The statistics pause hook is called before every navigation away from this
                // screen, here and in the other exit paths.
                MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");
                goMap();
            }

            @Override
            public void onClickLeft() {

                back();
            }
        });

        optionDetailView = (OptionDetailView) v.findViewById(R.id.option_detail_layout);
        optionDetailView.setBtnClickListener(btnListener) ;


        v.findViewById(R.id.option_nearby_id).setOnClickListener(viewListener);
        v.findViewById(R.id.option_share_id).setOnClickListener(viewListener);
        v.findViewById(R.id.option_route_id).setOnClickListener(viewListener);
        v.findViewById(R.id.feedback_id).setOnClickListener(viewListener);
        v.findViewById(R.id.ll_shortcut_navi).setOnClickListener(viewListener);

    }

    /**
     * Handles the bottom-bar items; each case builds its own ViewPara, and the cases that call
     * sendActionAndPushHistory push this screen onto history so back returns here.
     */
    View.OnClickListener viewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewPara vp = new ViewPara();
            switch (v.getId()) {

                case R.id.option_nearby_id:
                    // The action type constant selects the handler inside NearbyAction; the POI
                    // itself travels as the ViewPara object.
                    vp.setActionType(1073741826);
                    vp.setObj(poiObj);
                    sendActionAndPushHistory(vp, NearbyAction.class);
                    // 周边搜索
                    MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");

                    break;
                case R.id.option_route_id:
                    vp.setActionType(393221);
                    vp.setObj(poiObj);
                    // 发起算路action
                    sendActionAndPushHistory(vp, RouteAction.class);
                    MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");

                    break;
                case R.id.option_share_id:
                    // 标注分享
                    String name = "不认路就用图吧导航，我分享了:" + poiObj.getName();
                    // Coordinates are stored as integers scaled by 100000, so dividing by 100000.0
                    // gives degrees; for example a latitude of 3990000 becomes 39.9. The query
                    // puts latitude first, then longitude.
                    String url = "http://www.ellaza.com/maps?q="
                            + (poiObj.getLat() / 100000.0)
                            + ","
                            + (poiObj.getLon() / 100000.0) + "&z=14&isCust=0";
                    startNewShare(name, url);
                    MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");
                    break;
                case R.id.feedback_id:
                    // 发送错误信息
                    // 判断poi的类型
                    String fbType;
                    // A name starting with the mypoi string marks the user's own position, which
                    // changes both the error label and the feedback type sent with the report.
                    if (poiObj.getName().trim()
                            .startsWith(context.getResources().getString(R.string.mypoi))) {
                        tipError = "位置报错";
                        fbType = "我的位置";
                    } else {
                        tipError = "信息错误";
                        fbType = "poi";
                    }
                    UmengFeedBackBean umengFeedBackBean = new UmengFeedBackBean();
                    umengFeedBackBean.setPoiCity(poiObj.getCity());
                    umengFeedBackBean.setPoiAddr(poiObj.getAddress());
                    // The coordinate string here is longitude first, then latitude, unlike the
                    // share query above.
                    umengFeedBackBean.setPoiCoordinate(new StringBuilder().append(poiObj.getLon()).append(",").append(
                            poiObj.getLat()).toString());
                    umengFeedBackBean.setPoiName(poiObj.getName());
                    umengFeedBackBean.setPoiPhone(poiObj.getPhone());
                    umengFeedBackBean.setFbType(fbType);
                    vp.setObj(umengFeedBackBean);
                    vp.setActionType(11);
                    // Checks run in order: a null address stops with a toast before the network is
                    // tested, and only when both pass does the feedback screen open with the bean.
                    if (poiObj.getAddress() == null) {
                        Toast.makeText(context, "未获取地址,请在地图上重新获取地址!", Toast.LENGTH_SHORT).show();
                    } else if(!NetInfoUtil.getInstance().isNetLinked()){
                        Toast.makeText(context, "网络错误,请检查网络后重试!", Toast.LENGTH_SHORT).show();
                    }else {
                        // 友盟反馈界面
                        Utils.startFeedBackActivity(context, umengFeedBackBean);
                    }
                    break;

                case R.id.ll_shortcut_navi:
                    // Needs a POI with a non-empty name. If the POI is already saved as a shortcut
                    // its record is updated, otherwise it is inserted with type 5; a return of 0
                    // means success, and only then is the home-screen shortcut created.
                    if (poiObj != null) {
                        if (!StringUtil.isNull(poiObj.getName())) {
                            int flag = -1;
                            if (FavoriteProviderUtil.getSaveShortNaviName(context, poiObj)) {
                                flag = FavoriteProviderUtil.updateShortCutData(context, poiObj, -1);
                                if (flag != 0) {
                                    showToast(context, context.getResources().getString(R.string.navi_shortcut_fail));
                                }
                            } else {
                                flag = FavoriteProviderUtil.insertPoiData(context, poiObj, 5, -1);
                                if (flag != 0) {
                                    showToast(context, context.getResources().getString(R.string.navi_shortcut_fail));
                                }
                            }
                            if (flag == 0) {
                                addShortCut(poiObj.getName(),2);
                            }
                            // Once the shortcut button has been used, the "new" badge on the
                            // detail view is cleared if it is still visible.
                            if (optionDetailView != null) {
                                if(optionDetailView.findViewById(R.id.iv_detail_new).getVisibility()==View.VISIBLE){
                                    optionDetailView.setDetailNew();
                                }
                            }
                        }
                    }
                    break;


            }

        }
    };
    /**
     * Handles buttons inside OptionDetailView; any id not listed, including a back button, falls
     * to back().
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_poi_info_favorite:
                    // Re-reads the favorite store rather than trusting isFavorited, so the button
                    // toggles on the current state: remove if saved, otherwise ask for a name and
                    // save.
                    if (checkFavorite()) {
                        delFavorite();
                    } else {
                        showRenameDialog();
                    }
                    break;

                case R.id.phone_layout:
                    doCall();
                    break;

                case R.id.option_share_layout:
                    // 分享
                    String name = "不认路就用图吧导航，我分享了:" + poiObj.getName()
                            + ",http://www.ellaza.com/maps?q="
                            + (poiObj.getLat() / 100000.0)
                            + ","
                            + (poiObj.getLon() / 100000.0) + "&z=14&isCust=0";
                    startNewShare(name, "");
                    break;

                default:
                    back();
                    break;
            }

        }
    };

    // 刷新数据
    public void setViewData(OPTION_VIEW_TYPE optionInfo, Object obj) {
        // A null object leaves every field and view untouched. The refresh calls run before
        // checkPoiDetail, which may start network requests whose replies replace poiObj.
        if (obj != null) {
            poiObj = (POIObject) obj;
            this.optionInfo = optionInfo;
            // The user's own position is titled with the fixed mypoi string instead of its full
            // name, which carries extra text after that prefix.
            if(poiObj.getName().trim().startsWith(context.getResources().getString(R.string.mypoi))){
                optionTopView.setTitle(context.getResources().getString(R.string.mypoi));
                optionDetailView.setDesInfo( context.getResources().getString(R.string.mypoi), poiObj.getAddress(),poiObj.getPhone());
            }else{
                optionTopView.setTitle(poiObj.getName());
                optionDetailView.setDesInfo( poiObj.getName(), poiObj.getAddress(),poiObj.getPhone());
            }
            favoritedRefresh();
            setDistance();
            oftenAddressRefresh();
            checkPoiDetail();
        }
    }

    /**
     * 请求POI的nid
     */
    private void requestPOINid() {

        // Builds a search request for the POI's nid from its name and integer coordinates; the
        // bundle key spellings must match what the search side reads. doRefreshView treats any
        // arg1 other than 1 or 3 as this nid reply.
        FuncPara para = new FuncPara();
        para.arg1 = 300;
        // Forces online search for this request.
        SearchManager.OFFLINE = false;
        para.setActionType(2002);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        bundle.putString("poi_label", poiObj.getName());
        bundle.putInt("latitude", poiObj.getLat());
        bundle.putInt("lontitude", poiObj.getLon());
        bundle.putBoolean("search_type", false);
        para.setObj(bundle);
        sendAction(para, SearchAction.class);
    }

    /**
     * 根据返回结果的类型分别处理：1为poi详情，3为逆地理编码，其余为nid查询结果
     */
    @Override
    public void doRefreshView(ViewPara viewPara) {
        // arg1 selects the reply type: 1 is a detail result, 3 is a reverse-geocoding result, and
        // anything else is handled as a nid search result.
        if(viewPara.arg1== 1){
            dealPoiDetailResult(viewPara.obj);
        }else if(viewPara.arg1== 3){
            dealPoiInverseGeo(viewPara.obj);
        }else{
            dealPoiNidResult(viewPara.obj);
        }
    }

    /**
     * 处理poi逆地理编码结果
     * @param obj 逆地理编码得到的POIObject
     */
    private void dealPoiInverseGeo(Object obj) {
        // A reverse-geocoding result supplies the city as the region name, and its address is used
        // only when the POI has none. A detail request follows, because the region was the piece
        // requestPOIDetail was waiting for. A null reply shows not-found.
        POIObject tmp = (POIObject) obj;
        if(tmp!=null){
            poiObj.setRegionName(tmp.getCity());
            if(StringUtil.isNull(poiObj.getAddress())){
                poiObj.setAddress(tmp.getAddress());
            }
            requestPOIDetail();
        }else{
            mhandler.sendEmptyMessage(404);
        }
    }

    /**
     * 处理poi的nid查询结果，有nid时继续请求详情
     * @param obj 含有查询结果的Bundle
     */
    private void dealPoiNidResult(Object obj) {
        // The found POI replaces poiObj outright, so the favorite state is refreshed for the new
        // object. With a nid the chain continues to the detail request and returns early; a null
        // bundle, or a POI without a nid, falls through to not-found.
        if(obj!=null){
            Bundle bundle = (Bundle) obj;
            POIObject tmp = (POIObject) bundle.getSerializable("data");
            if(tmp!=null){
                poiObj = tmp;
            }
            favoritedRefresh();
            if(poiObj!=null){
                optionDetailView.setDesInfo(poiObj.getName(), poiObj.getAddress(), poiObj.getPhone());
                if(!StringUtil.isNull(poiObj.getNid())){
                    requestPOIDetail();
                    return;
                }
            }
        }
        mhandler.sendEmptyMessage(404);
    }

    /**
     * 将请求到的详情信息合并到当前poi中
     */
    private void validPoiInfo(POIObject poi){
        // Address is filled only when empty, while image paths, detail, link and phone are always
        // overwritten, even with null values from the reply.
        if(StringUtil.isNull(poiObj.getAddress())){
        poiObj.setAddress(poi.getAddress());
        }
        poiObj.setImagePath(poi.getImagePath());
        poiObj.setDetail(poi.getDetail());
        poiObj.setLink(poi.getLink());
        poiObj.setPhone(poi.getPhone());
    }

    /**
     * 处理poi详细信息，依次处理图片、详情和网页
     */
    public void dealPoiDetailResult(Object obj) {
        // A null reply skips the merge, and the screen is still evaluated from whatever poiObj
        // already holds.
        POIObject tmp = (POIObject) obj;
        if(tmp!=null){
            validPoiInfo(tmp);
        }
        optionDetailView.setDesInfo(poiObj.getName(), poiObj.getAddress(), poiObj.getPhone());

        // 显示图片
        if(poiObj.getImagePath() != null && poiObj.getImagePath().size() != 0){
            if (!"".equals(poiObj.getImagePath().get(0).trim())) {
                mhandler.sendEmptyMessage(100);
                imageFlag = 1;
            }else{
                imageFlag = 0;
            }
        }else{
            imageFlag = 0;
        }
        // 显示详情
        if (poiObj.getDetail() != null && !"".equals(poiObj.getDetail()) && !" ".equals(poiObj.getDetail())) {
            mhandler.sendEmptyMessage(101);
            introduceFlag =1;
        }else{
            introduceFlag = 0;
            mhandler.sendEmptyMessage(1011);
        }
        // 显示网页
        if (poiObj.getNid() != null ) {
            URL = "http://life.ellaza.com/poi/nid.do?ver=2.0&nid="
                + poiObj.getNid();
            webFlag = -1;
            loadWeb();
        }else{
            webFlag = 0;
            mhandler.sendEmptyMessage(1021);
        }
        // This call settles the synchronous case. When the web check is still running, webFlag is
        // -1 and nothing happens here; the thread calls checkLoadResult again when it finishes.
        checkLoadResult();
    }

    /**
     * Synchronized because both the main thread and loadWeb's thread call it. Not-found is posted
     * only after all three flags are decided and every one is 0.
     */
    private synchronized void checkLoadResult(){
        if(imageFlag!=-1 && introduceFlag!=-1&&webFlag!=-1){
            if(imageFlag==0 && introduceFlag==0 && webFlag==0){
               mhandler.sendEmptyMessage(404);
            }
        }
    }

    /**
     * Runs the HTTP status check off the main thread and posts 102 to show the page on HTTP 200,
     * or 1021 to hide it, before recording webFlag and rechecking the combined result.
     */
    private void loadWeb(){
        new Thread(new Runnable(){
            public void run() {
                if(validStatusCode(URL)){
                    mhandler.sendEmptyMessage(102);
                    webFlag = 1;
                }else{
                    mhandler.sendEmptyMessage(1021);
                    webFlag = 0;
                }
                checkLoadResult();
            }
        }).start();
    }

    private void favoritedRefresh() {

        // The arguments select favorites of type 1, the same type delFavorite removes and
        // doFavorite inserts.
        isFavorited = FavoriteProviderUtil.isFavorited(context, poiObj, 1, -1);
        optionDetailView.isFavorited(isFavorited);
    }

    private void oftenAddressRefresh() {

        optionDetailView.isOftenAddSetted(poiObj);
    }

    private void setDistance() {

        // A distance of 0 shows only the direction with the distance hidden. Otherwise the
        // formatted distance has its kilometre and metre unit words swapped for km and m and is
        // prefixed by the direction.
        if (poiObj.getDis() == 0) {
            optionDetailView.setDistance(false,poiObj.getDirection());
        } else {
            String distance = Utils.formatKM(poiObj.getDis()).replace("公里", "km").replace("米", "m");
            optionDetailView.setDistance(true,new StringBuilder().append(poiObj.getDirection()).append(distance).toString());
        }
    }

    @Override
    public void registerListener(Dialog dialog) {

    }

    @Override
    public void refreshView(int type, Object obj) {
        // Runs on the handler's thread. Codes 1002 and 1011 reach the default branch and change
        // nothing; 1021 hides the web view.
        switch (type) {
            case 100:
                showImgList();
                break;
            case 101:
                showDetail();
                break;
            case 102:
                showWebKit();
                break;
            case 404:
                showNotFound();
                break;
            case 1001:
                showPicture(poiObj.getImagePath());
                break;
            case 1021:
                optionDetailView.detail.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates this object, so
     * messages posted from the download and status threads run their view updates there.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                refreshView(100, poiObj);
                break;
            case 101:
                refreshView(101, poiObj);
                break;
            case 102:
                refreshView(102, poiObj);
                break;
            case 103:
                showPoiInfo();
                break;
            case 404:
                refreshView(404, null);
                break;
            case 1001:
                refreshView(1001, msg.obj);
                break;
            case 1002:
                refreshView(1002, msg.obj);
                break;
            case 1011:
                refreshView(1011, null);
                break;
            case 1021:
                refreshView(1021, null);
                break;
            default:
                break;
            }
        }
    };

    /**
     * The basic POI info is shown first so name and address stay visible under the not-found
     * state.
     */
    private void showNotFound() {
        showPoiInfo();
        optionDetailView.showNotFound();
    }

    // 地图显示
    private void goMap() {
        // Coming from the map with more than one history entry, going back is enough. Otherwise
        // the POI is sent as a one-item list with selected index 0, after track mode is switched
        // off so the map does not follow the current position.
        if (viewPara.srcTag.toString().equals(MapAction.class.getName()) && getHistorySize() != 1) {
            goBack();
        } else {
            ArrayList<POIObject> poiList = new ArrayList<POIObject>();
            poiList.add(poiObj);

            Object[] objs = {poiList, 0};
            ViewPara vp = new ViewPara();
            vp.actionType = 1073742825;
            vp.arg1 = 1004;
            vp.obj = objs;
            ((NaviApplication) context.getApplicationContext()).setTrackMode(false);
            sendActionAndPushHistory(vp, MapAction.class);
        }

    }

    /**
     * The shortcut intent opens OutCallActivity with the POI name and flag; the launcher's
     * INSTALL_SHORTCUT broadcast carries it with a label made of the trimmed name plus a fixed
     * suffix and the app icon, with duplicates refused. Any exception shows the failure toast
     * instead of the success toast.
     */
    private void addShortCut(String name, int flag) {
        try {
            Intent it = new Intent(context, OutCallActivity.class);
            it.setAction("com.ellaza.android.trybuynavi.navishortcut");
            it.putExtra("name",name);
            it.putExtra("flag", flag);

            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

            // 快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,  new StringBuilder().append(name.trim()).append(context.getResources().getString(R.string.navi_shortcut_name)).toString());
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);

            // 快捷方式的图标
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                    context, R.drawable.shortcut_icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            shortcut.putExtra("duplicate", false); // 不允许重复创建

            // 发送广播
            context.sendBroadcast(shortcut);

            Toast.makeText(context, context.getResources().getString(R.string.toast_navi_shortcut), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            showToast(context, context.getResources().getString(R.string.navi_shortcut_fail));
            e.printStackTrace();
        }
    }

    @Override
    public void ModuleEvent(ActPara actPara) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean keyBack() {
        back();
        return true;
    }

    /**
     * Cancels any visible toast so it does not linger on the previous screen, then returns with
     * the favorite state in arg1.
     */
    public void back() {
        MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");
        if (toast != null) {
            toast.cancel();
        }

        if (showImageThread != null) {
            try {
                showImageThread.stop();
            } catch (Exception e) {
            }
        }
        ViewPara vp = new ViewPara();
        if (isFavorited) {
            vp.arg1 = 0;
        } else {
            vp.arg1 = 1;
        }
        goBack(vp, false);
    }

    @Override
    public void reset() {
        // Clears the POI and hides every optional section, so a reused view does not briefly show
        // the previous POI's intro, web page or pictures.
        super.reset();
        poiObj = null;
        optionDetailView.introduce_lay.setVisibility(View.GONE);
        optionDetailView.introduceView.setVisibility(View.GONE);
        optionDetailView.detail.setVisibility(View.GONE);
        optionDetailView.pictureListView.setVisibility(View.GONE);
        optionDetailView.img_list.setVisibility(View.GONE);
    }

    @Override
    public Object storeUIData() {
        // The array order, option type first and POI second, must match what reStoreUIData reads.
        return new Object[] {optionInfo, poiObj};
    }

    @Override
    public void reStoreUIData(Object obj) {
        Object[] para = (Object[]) obj;
        OPTION_VIEW_TYPE para1 = (OPTION_VIEW_TYPE) para[0];
        POIObject poi = (POIObject) para[1];

        // Restoring replays setViewData, so the checks, and any detail requests they need, run
        // again for the restored POI.
        setViewData(para1, poi);

    }

    private void doCall() {
        try {
            // The number comes from the view, not from poiObj. An empty value or the "no phone"
            // placeholder shows a toast; otherwise ACTION_DIAL opens the dialer with the number
            // filled in but does not place the call. Any exception, such as a null number, is
            // caught and only printed.
            String telNumber = optionDetailView.getPhoneNum().trim();
            if(StringUtil.isNull(telNumber) || "暂无电话".equals(telNumber)){
                Toast.makeText(context, "暂无电话", Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + optionDetailView.getPhoneNum()));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMyPosition(String distance) {

        optionDetailView.showMyPosition(distance);

    }

    /**
     * For the user's own position, the name minus its first four characters is shown as position
     * text. For other POIs, missing detail and images pick a request by what is known: nid and
     * region lead to a detail request, a nid without region to a city lookup, and no nid to a nid
     * search. When data is already present, the image and detail messages are posted straight
     * away.
     */
    private void checkPoiDetail() {
        if (poiObj == null) {
            mhandler.sendEmptyMessage(404);
        } else {
            if (poiObj.getName().trim().startsWith(context.getResources().getString(R.string.mypoi))) {
                showMyPosition(poiObj.getName().trim().substring(4));
            } else {
                showPoiInfo();
                if(StringUtil.isNull(poiObj.getDetail()) && StringUtil.isNull(poiObj.getImagePath())){
                    // 发起请求poi详情
                    if(!StringUtil.isNull(poiObj.getNid())&& !StringUtil.isNull(poiObj.getRegionName())){
                        requestPOIDetail();
                    }else if(!StringUtil.isNull(poiObj.getNid())&&StringUtil.isNull(poiObj.getRegionName())){
                        requestPOICity();
                    }else{
                        requestPOINid();
                    }
                } else {
                    mhandler.sendEmptyMessage(100);
                    mhandler.sendEmptyMessage(101);
                }
            }
        }

    }

    /**
     * Sends the POI for a city lookup through the default action target; the reply returns with
     * arg1 3 to dealPoiInverseGeo, which then asks for detail.
     */
    private void requestPOICity(){
        SearchManager.OFFLINE = false;
        FuncPara fp = new FuncPara();
        fp.actionType = 83;
        fp.obj = poiObj;
        fp.arg2 = 300;
        sendAction(fp);
    }

    /**
     * Sends the POI for a detail request through the default action target; doRefreshView handles
     * the reply as arg1 1.
     */
    private void requestPOIDetail(){
        SearchManager.OFFLINE = false;
        FuncPara fp = new FuncPara();
        fp.actionType = 12;
        fp.obj = poiObj;
        fp.arg2 = 300;
        sendAction(fp);
    }



    private void showLoading() {
        optionDetailView.showLoading();
    }

    /**
     * Cancels the previous toast before showing a new one, so rapid messages replace each other
     * instead of queueing.
     */
    private Toast showToast(Context con, String str) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(con, str, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * Kept so back() can reach the running download thread.
     */
    private Thread showImageThread ;


    /**
     * Downloads only when external storage is mounted. Each image is saved under the poi/image
     * folder of the SD-card path, and after each file message 1001 is posted with the whole list,
     * so the gallery is rebuilt as files arrive. An exception ends the loop and posts 1002.
     */
    void showImgList() {

        final List<String> imgList = poiObj.getImagePath();
        if (imgList != null && imgList.size() > 0) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                final int length = imgList.size();

                showImageThread= new Thread(new Runnable() {
                    public void run() {
                        try {

                            File dir = new File(SdcardExtendUtil.getSdcardMapbarPath()+"poi/image");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            for (int i = 0; i < length; i++) {
                                String path = imgList.get(i);
                                // The local file takes the last segment of the remote path, slash
                                // included; for example "a/b/c.jpg" is stored as "/c.jpg" inside
                                // the image folder. A path with no slash makes substring(-1)
                                // throw, which the catch turns into message 1002.
                                String imagepath = SdcardExtendUtil.getSdcardMapbarPath()+"poi/image"+path.substring(path.lastIndexOf("/"));
                                URL imageUrl = new URL("http://img.ellaza.com/maplite/mapbank/poidetail/" + imgList.get(i));
                                HttpURLConnection conn = (HttpURLConnection)
                                        imageUrl.openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                InputStream inputStream = conn.getInputStream();
                                readAsFile(inputStream, new File(imagepath));
                                Message msg = new Message();
                                msg.obj = imgList;
                                msg.what = 1001;
                                mhandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                        	mhandler.sendEmptyMessage(1002);
                        }
                    }
                });
                showImageThread.start();


            }
        }
        // Posted on every call, whether or not a download started; refreshView has no case for
        // 1002.
        mhandler.sendEmptyMessage(1002);

    }

    /**
     * Each <br> in the detail text becomes a blank line; empty detail hides the intro block.
     */
    private void showDetail() {
    	showPoiInfo();
       String detail = poiObj.getDetail() ;
        if(StringUtil.isNull(detail)){
            optionDetailView.introduce_lay.setVisibility(View.GONE);
        }else{
           detail = detail.replaceAll("<br>", "\n\n");
            optionDetailView.introduce_lay.setVisibility(View.VISIBLE);
            optionDetailView.introduceView.setVisibility(View.VISIBLE);
            optionDetailView.introduceView.setText(detail);
        }
    }

    private void showWebKit() {


        // JavaScript and file access are enabled on the detail WebView before the client is set
        // and the page is loaded.
        WebSettings webSettings = optionDetailView.detail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        optionDetailView.detail.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error both the WebView and its container are hidden, so no empty frame
                // remains.
                view.setVisibility(View.GONE);
                optionDetailView.webViewLay.setVisibility(View.GONE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){

                String s = null;
                if(url!=null && url.contains("guid=")){
                    // 去掉链接中的guid参数
                    String temp = url.substring(url.indexOf("guid="));
                    if(temp.indexOf('&')!=-1){
                        String ss = temp.substring(0,temp.indexOf('&'));

                        temp = temp.substring(ss.length()+1, temp.length());
                        s = url.substring(0,url.indexOf("guid=")) + temp;
                    }else{
                        s = url.substring(0,url.indexOf("guid=")-1);
                    }

                    view.loadUrl(s);

                }else{
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView v,String url){
                super.onPageFinished(v, url);

            }
        });

        // The page loads from the URL field set in dealPoiDetailResult; its container is shown at
        // once, and the error callback hides it if loading fails.
        optionDetailView.detail.loadUrl(URL);
        optionDetailView.webViewLay.setVisibility(View.VISIBLE);

    }

    /**
     * Returns true only for HTTP 200; any other code, a connect timeout after 15 seconds, or any
     * exception gives false. The connection is closed in every case.
     */
    private boolean validStatusCode(String url) {
        boolean z = false;
        HttpURLConnection conn = null;
        try {
            URL requestUrl = new URL(url);
            conn = (HttpURLConnection) requestUrl.openConnection();
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                z = true;
            }
        } catch (Exception e) {

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return z;
    }

    /**
     * Copies the stream to the file in 1 KB chunks. The nested finally closes the input stream
     * even when closing the output stream throws.
     */
    private static void readAsFile(InputStream inputStream, File file)
            throws Exception {
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } finally {
                inputStream.close();
            }
        }
    }

    /**
     * A null list hides the picture area; otherwise a new gallery adapter is built over the paths
     * each time, which is what lets repeated 1001 messages show newly downloaded images.
     */
    private void showPicture(List<String> imageList) {
        if (imageList == null) {
            optionDetailView.hiddlePictureList();
        } else {
            optionDetailView.showPictureList();
            optionDetailView.img_list.setVisibility(View.VISIBLE);
            optionDetailView.img_list.setAdapter(
                    new GalleryAdapter(context, optionDetailView.img_list, imageList));
        }
    }

    private void showPoiInfo() {

        optionDetailView.showPoiInfo();
    }

    /**
     * The first item reports a wrong position for the user's own position (1) or wrong info for a
     * POI (0), and the second reports a wrong place (2). Either choice closes the dialog and sends
     * the POI with that code and arg1 2 to OptionAction.
     */
    public void showSendErrorDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        View modeView = LayoutInflater.from(context).inflate(
                R.layout.option_send_error_dialog, null);
        dialog.setContentView(modeView);
        TextView wrongInfo = (TextView) modeView.findViewById(R.id.item_error_info_1);
        wrongInfo.setText("" + tipError);
        View wrongPlace = modeView.findViewById(R.id.item_error_info_2);

        View.OnClickListener col = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewPara vp = new ViewPara();
                int positon = 0;
                switch (v.getId()) {
                case R.id.item_error_info_1:

                    if (poiObj.getName().trim()
                            .startsWith(context.getResources().getString(R.string.mypoi))) {
                        positon = 1;
                    } else {
                        positon = 0;
                    }
                    break;

                case R.id.item_error_info_2:
                    positon = 2;

                default:
                    break;
                }

                dialog.cancel();
                vp.arg1 = 2;
                vp.arg2 = positon;
                vp.setObj(poiObj);
                vp.setActionType(11);

                sendActionAndPushHistory(vp, OptionAction.class);
                MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");

            }
        };
        wrongInfo.setOnClickListener(col);
        wrongPlace.setOnClickListener(col);

    }

    /**
     * The window feature request must come before setContentView. The name field is prefilled with
     * the POI name and the soft keyboard is requested. Confirm closes the dialog only when saving
     * succeeds, so a duplicate name keeps it open for another try.
     */
    private void showRenameDialog() {

        View modeView = LayoutInflater.from(context).inflate(R.layout.option_oftenadress_rename_dialog, null);
        final EditText searchKey = (EditText) modeView.findViewById(R.id.option_oftenaddress_rename);
        searchKey.setText(poiObj != null? poiObj.getName():"");
        final Dialog dialog = new Dialog(context , R.style.dialog);
        dialog.getWindow().requestFeature(1);
        dialog.setContentView(modeView);
        dialog.setCancelable(true);
        dialog.show();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchKey, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String newName = searchKey.getText().toString();
                if (newName != null && !newName.equals("")) {
                    if (doFavorite(newName)) {
                        dialog.cancel();
                    }
                } else {
                    showToast(dialog.getContext(), "输入的名字不能为空");
                }
            }
        });
        dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    private boolean checkFavorite() {

        // Refreshes the cached flag as well as returning it, so back() reports the latest state.
        isFavorited = FavoriteProviderUtil.isFavorited(context, poiObj, 1, -1);
        return isFavorited;

    }

    private void delFavorite() {

        // Removes the type 1 favorite entry for this POI, then re-queries so the button and
        // isFavorited match the store.
        FavoriteProviderUtil.deleteOneTypeData(context, poiObj, 1);
        showToast(context, "已经取消收藏");
        favoritedRefresh();
    }

    // 常用地址收藏
    private boolean doFavorite(String poiName) {

        // The name is set on poiObj before inserting, so it stays even if the insert fails. A
        // return of 0 means saved, 1 means the name is taken, and anything else is a storage
        // error; only 0 gives true.
        boolean result = true;
        poiObj.setOftenAddressName(poiName);
        int num = FavoriteProviderUtil.insertPoiData(context, poiObj, 1, -1);
        if (num == 0) {
            showToast(context, "收藏成功");
            favoritedRefresh();
        } else if (num == 1) {
            showToast(context, "该名字已经存在，请重新输入。");
            result = false;

        } else {
            showToast(context, "收藏错误，请检查手机设置");
            result = false;
        }
        return result;
    }

    private void startNewShare(String name, String shareUrl) {

        ViewPara para = new ViewPara();
        // Sends the text and URL as a ShareModel to ShareAction and pushes history so the share
        // screen can return here.
        para.setActionType(1024);
        ShareModel model = new ShareModel();
        model.setName(name);
        model.setmUrl(shareUrl);
        para.setObj(model);
        sendActionAndPushHistory(para, ShareAction.class);
        MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");
    }

}
