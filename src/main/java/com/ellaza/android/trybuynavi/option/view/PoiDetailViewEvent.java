/*
 * Drives the screen that shows one POIObject. It shows the name, address, phone and favorite
 * state, then checkPoiDetail either shows cached images and text or issues one of three requests.
 * Results come back through doRefreshView, whose arg1 picks the detail, reverse-geocode or nid
 * handler. Worker threads for the web status check and the image downloads report only through
 * mhandler, which forwards each code to refreshView. imageFlag, introduceFlag and webFlag record
 * each section's outcome, and checkLoadResult shows the not-found view only when all three are
 * settled at 0.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.search.SearchManager;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.share.ShareAction;
import com.ellaza.android.trybuynavi.share.model.ShareModel;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:地点详情 </p>
 * <p>Description:点击地点列表条目进入该页 </p>
 **/

public class PoiDetailViewEvent extends ViewEventAbs{
	public static final String TAG = "PoiDetailViewEvent";
	
	private PoiDetailView destinationInfoView;
	private OptionTopView optionTopView;
	private View progressBar;
	/**
	 * Kept only so storeUIData can hand it back, paired with poiObj, when the view is restored.
	 */
	private OPTION_VIEW_TYPE optionInfo;
	private View naviViewMenu;

	private POIObject poiObj;
	/**
	 * Boxed flag refreshed by favoritedRefresh and checkFavorite. keyBack and back unbox it to
	 * choose arg1 0 (favorited) or 1 for the previous view.
	 */
	private Boolean isFavorited;
	private Toast toast;
	/**
	 * Latest image-download thread, held so back() can try to stop it before leaving.
	 */
	private Thread showImageThread;
	/**
	 * These codes serve both as mhandler's msg.what and as refreshView's arg0, so every value must
	 * stay distinct. SHOW_IMAGE shows the downloaded pictures, and the *_ERROR codes report a
	 * section with no content.
	 */
	private final int SHOW_IMG  = 100;//poi图片
	private final int SHOW_DETAIL  = 101;//poi简介
	private final int SHOW_WEB = 102; //poi详情
	private final int SHOW_NOT_FOUND = 404;
	private final int LAYOUT_POIDETAIL = 103;	
	private final int SHOW_IMAGE = 1001;
	private final int SHOW_IMAGE_ERROR = 1002;
	private final int SHOW_INTRODUCE_ERROR = 1011;
	private final int SHOW_DETAIL_ERROR = 1021;
	
	// -1 未加载完成，0 无内容，1 已显示
	private int imageFlag = -1;
	/**
	 * Written by dealPoiDetailResult and by the loadWeb thread, and read by checkLoadResult.
	 */
	private int introduceFlag = -1;
	private int webFlag = -1;
	
	
	
	/**网页地址*/
	private String URL;
	/**
	 * 构造方法
	 * @param tag
	 * @param viewPara
	 * @param proxy
	 */
	public PoiDetailViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}
	/**
	 * 注册监听
	 */
	@Override
	public void registerListener(View menu){
		super.registerListener(menu);
		// Both top buttons share BtnBackListener, which branches on the clicked view id. This
		// method must run before setViewData, which uses optionTopView and destinationInfoView.
		optionTopView = (OptionTopView) menu.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		optionTopView.addDeleteBtnListener(BtnBackListener);
		destinationInfoView = (PoiDetailView) menu.findViewById(R.id.option_destination_info_layout);
		// Favorite, phone and share clicks inside the detail layout all go to btnListener.
		destinationInfoView.setBtnClickListener(btnListener);
		
		progressBar = menu.findViewById(R.id.custom_progressbar_id);
	}
	
	/**
	 * 注册监听
	 */
	@Override
	public void registerListener(Dialog dialog){
	}
	
	/**
	 * A null obj is ignored, so the previous POI and view state stay as they are. poiObj must be
	 * assigned before favoritedRefresh, which queries the favorite store with it.
	 */
	public void setViewData(OPTION_VIEW_TYPE optionInfo, Object obj) {
		if(obj != null){	
			poiObj = (POIObject) obj;
			this.optionInfo = optionInfo;
			optionTopView.setTopView(optionInfo,true);
			favoritedRefresh();
			destinationInfoView.setDesInfo(poiObj.getName(),poiObj.getAddress(),poiObj.getPhone());
			checkPoiDetail();
		}
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
		// arg1 1 is a detail result and 3 is a reverse-geocode result. Any other value is treated
		// as a nid search result carrying a Bundle.
		if(viewPara.arg1 == 1){
			dealPoiDetailResult(viewPara.obj);
		}else if(viewPara.arg1 == 3){
			dealPoiInverseGeo(viewPara.obj);
		}else {
			dealPoiNidResult(viewPara.obj);
		}
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public void ModuleEvent(ActPara actPara) {

	}
	/**
	 * 按键返回
	 */
	@Override
	public boolean keyBack(){
		// Consumes the key by returning true. Unlike back(), it does not cancel the toast, stop
		// the image thread or clear the map overlay.
		ViewPara vp = new ViewPara();
		if(isFavorited){
			vp.arg1 = 0;
		}else {
			vp.arg1 = 1;
		}
		goBack(vp,false);
		return true;
	}
	
	/**
	 * 声明点击事件
	 */
	View.OnClickListener BtnBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The right button records the pause and opens the map. Its case falls into default,
			// which only breaks.
			switch (v.getId()) {				
			case R.id.option_top_left_btn://返回
				back();
				break;
			case R.id.option_top_right_btn://返回地图
				MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");
				goMap();
			default:
				break;
			}

		}
	};
	
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// Acts as a toggle: an existing favorite is deleted straight away, while a new one is
			// saved only after a name is confirmed in the rename dialog.
			case R.id.btn_poi_info_favorite://收藏
				if(checkFavorite()){
					delFavorite();
				}else {
					showRenameDialog();
				}
				break;
			case R.id.phone_id://电话
				doCall();
				break;
			case R.id.my_position_id ://分享我的位置
				// The integer coordinates are divided by 100000.0 for the shared text, so a
				// latitude of 3990123 becomes 39.90123.
				String str = "不认路就用示例导航，我分享了:"+poiObj.getName()+"\nhttp://www.maps.example/maps?q="+poiObj.getLat()/100000.0+","+poiObj.getLon()/100000.0+"&z=14&isCust=0";
				startNewShare(str, "");
				break;
			// Any other id inside the detail layout navigates back.
			default:
				back();
				break;
			
			}
			
		}
	};
	
	/**
	 * Before going back, this records the pause, cancels any toast, tries to stop the image thread
	 * and clears the map overlay.
	 */
	public void back(){
		MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");
		if(toast!=null ){
			toast.cancel();
		}
		if(showImageThread !=null){
			// An exception from stopping the thread is swallowed so navigation still happens.
			try{
				showImageThread.stop();
			}catch(Exception e){	
			}			
		}
		
		ViewPara vp = new ViewPara();
		if(isFavorited){
			vp.arg1 = 0;
		}else {
			vp.arg1 = 1;
		}
		NaviManager.getNaviManager().cleanOverlay();
		goBack(vp,false);
	}
	/**
	 * 分享我的位置
	 * @param content 内容
	 */
	private void startNewShare(String content ,String imagePath) {
		// The share text travels as the ShareModel's name, and the view is pushed onto history so
		// back returns here.
		ViewPara para = new ViewPara();
		para.setActionType(1024);
		ShareModel model = new ShareModel();
		model.setName(content);
		para.setObj(model);
		sendActionAndPushHistory(para, ShareAction.class);	
		MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");
	}
	/**
	 * 返回到地图页
	 */
	private void goMap(){

		// If this screen was opened from the map and history holds more than one entry, it simply
		// pops back. Otherwise it pushes a map action carrying a one-element list with poiObj and
		// index 0, after turning track mode off.
		if(viewPara.srcTag.toString().equals(MapAction.class.getName()) && getHistorySize() != 1 ){
			goBack();
		}else {
			ArrayList<POIObject> poiList = new ArrayList<POIObject>();
			poiList.add(poiObj);
			Object[] objs = new Object[] { poiList, 0 };
			ViewPara vp = new ViewPara();
			vp.actionType = 1073742825;
			vp.arg1 = 1004;
			vp.obj = objs;
			((NaviApplication)context.getApplicationContext()).setTrackMode(false);
			sendActionAndPushHistory(vp, MapAction.class);
		}
	
	}
	
	/**
	 * 界面刷新消息处理
	 */
	private Handler mhandler = new Handler() {
		// Bound to the Looper of the thread that creates this object. Worker threads post codes
		// here so that view changes run on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case SHOW_IMAGE_ERROR:
				refreshView(SHOW_IMAGE_ERROR,msg.obj);
				break;
			case SHOW_INTRODUCE_ERROR:
				refreshView(SHOW_INTRODUCE_ERROR,null);
				break;
			case SHOW_DETAIL_ERROR:
				refreshView(SHOW_DETAIL_ERROR,null);
				break;
			case SHOW_IMAGE:
				refreshView(SHOW_IMAGE,msg.obj);
				break;
			case SHOW_IMG:
				// The object passed with SHOW_IMG, SHOW_DETAIL and SHOW_WEB is ignored, because
				// refreshView reads poiObj directly for those codes.
				refreshView(SHOW_IMG,poiObj);
				break;
			case SHOW_DETAIL:
				refreshView(SHOW_DETAIL, poiObj);
				break;
			case SHOW_WEB:
				refreshView(SHOW_WEB, poiObj);
				break;
			case SHOW_NOT_FOUND:
				refreshView(SHOW_NOT_FOUND,null);
				break;
			case LAYOUT_POIDETAIL:
				showPoiInfo();
				break;
				
			}
		}
	};


	/**
	 * 刷新接口
	 * @param arg0
	 * @param arg1
	 */
	@Override
	public void refreshView(int arg0, Object arg1) {
		// SHOW_IMAGE rebuilds the gallery from poiObj's image paths, not from arg1.
		// SHOW_DETAIL_ERROR hides the web view, and the other two error codes change nothing.
		switch (arg0) {
		case SHOW_IMG:
			showImgList();
			break;
		case SHOW_DETAIL:
			showDetail();
			break;
		case SHOW_WEB:
			showWebKit();
			break;
		case SHOW_NOT_FOUND:
			showNotFound();
			break;
		case SHOW_IMAGE:
			showPicture(poiObj.getImagePath());
			break;
			
		case SHOW_INTRODUCE_ERROR:
			break;
		case SHOW_DETAIL_ERROR:
			destinationInfoView.detail.setVisibility(View.GONE);
			break;	
		case SHOW_IMAGE_ERROR:
			break;
		}
	}
	/**
	 * 处理所有POI详细检索过程
	 * @param arg1
	 */
	public void dealPoiDetailResult(Object arg1 ){
		// Merges the result into poiObj, then settles each section's flag. An image list whose
		// first entry trims to "" counts as no images, and a detail of "" or " " counts as no
		// introduction.
		POIObject poi = (POIObject) arg1;
		if(poi != null){	
			validPoiInfo(poi);
		}
		// Uses poiObj, so a null result still redraws the existing name, address and phone.
		destinationInfoView.setDesInfo(poiObj.getName(),poiObj.getAddress(),poiObj.getPhone());
	    if(poiObj.getImagePath() != null && poiObj.getImagePath().size() != 0 && !"".equals(poiObj.getImagePath().get(0).trim())){
	    	mhandler.sendEmptyMessage(SHOW_IMG);
	    	imageFlag = 1;
	    }else {
	    	imageFlag = 0;
	    }
		
		if(poiObj.getDetail() != null && !"".equals(poiObj.getDetail()) && !" ".equals(poiObj.getDetail())){
			mhandler.sendEmptyMessage(SHOW_DETAIL);
			introduceFlag = 1;
		}else {
			introduceFlag = 0;
			//introduce为空
			mhandler.sendEmptyMessage(SHOW_INTRODUCE_ERROR);
		}
		
		// With a nid, webFlag stays -1 until the loadWeb thread finishes, so the checkLoadResult
		// call below cannot show not-found yet; the thread calls it again. Without a nid, webFlag
		// is 0 at once and the decision is made here.
		if(poiObj.getNid() != null){
			URL  = "http://life.maps.example/poi/nid.do?ver=2.0&nid="+poiObj.getNid();
			loadWeb();
		}else {
			webFlag = 0;
			//URL为空
			mhandler.sendEmptyMessage(SHOW_DETAIL_ERROR);
		}
		checkLoadResult();
	}	
	/**
	 * 加载网页
	 */
	private void loadWeb(){
		// The HTTP status check runs off the handler's thread, and its outcome is posted back as
		// SHOW_WEB or SHOW_DETAIL_ERROR.
		new Thread(new Runnable() {
			
			@Override
			public void run() {		
				if(validStatusCode(URL)){
					mhandler.sendEmptyMessage(SHOW_WEB);	
					webFlag = 1;
				}else {
					//网络不可用
					mhandler.sendEmptyMessage(SHOW_DETAIL_ERROR);
					webFlag = 0;
				}
				checkLoadResult();
			}
		}).start();
	}
	/**
	 * 检查加载结果
	 */
	private synchronized void checkLoadResult(){
		// Synchronized because both the handler path and the web thread call it. For example,
		// flags 0, 0 and 1 post nothing, and only 0, 0 and 0 posts SHOW_NOT_FOUND.
		if(imageFlag!=-1&&introduceFlag!=-1&&webFlag!=-1){
			if(imageFlag== 0&&introduceFlag== 0&&webFlag== 0){
			mhandler.sendEmptyMessage(SHOW_NOT_FOUND);
			}
		}
	}
	/**
	 * poi 逆地理编码结果
	 * @param obj
	 */
	private void dealPoiInverseGeo(Object obj) {
		// Copies the city into regionName and fills the address only when it is empty, then
		// requests the detail. A null result shows not-found.
		POIObject tmp = (POIObject) obj;
		if(tmp != null) {
			poiObj.setRegionName(tmp.getCity());
			if (StringUtil.isNull(poiObj.getAddress())) {
				poiObj.setAddress(tmp.getAddress());
			}
			requestPOIDetail();
		} else {
			mhandler.sendEmptyMessage(SHOW_NOT_FOUND);
		}
	}

	/**
	 * 通过poi 的nid来 请求poi详细信息
	 * @param obj
	 */
	private void dealPoiNidResult(Object obj) {
		// The Bundle carries the POI under the "data" key, and poiObj is replaced only by a
		// non-null value. Only a non-empty nid leads to requestPOIDetail; every other path ends at
		// SHOW_NOT_FOUND.
		if(obj != null){	
			Bundle data = (Bundle)obj;
			POIObject tmp = (POIObject) data.getSerializable("data");
			if(tmp != null) {
				poiObj = tmp;
			}
			favoritedRefresh();
			if(poiObj != null){
				destinationInfoView.setDesInfo(poiObj.getName(),poiObj.getAddress(),poiObj.getPhone());
				if (!StringUtil.isNull(poiObj.getNid())) {
					requestPOIDetail();
					return ;
				}
			}
			  
		}	
		mhandler.sendEmptyMessage(SHOW_NOT_FOUND);
	}
	/**
	 * poi详细信息验证
	 * @param poi
	 */
	private void validPoiInfo(POIObject poi) {
		// An existing address is kept unless it is empty. Images, detail and link are overwritten
		// even when the new values are null.
		if(StringUtil.isNull(poiObj.getAddress()))
			poiObj.setAddress(poi.getAddress());
		poiObj.setImagePath(poi.getImagePath());
		poiObj.setDetail(poi.getDetail());
		poiObj.setLink(poi.getLink());
	}
	/**
	 * POI 收藏状态改变时
	 */
	private void favoritedRefresh() {
		// Uses the same type 1 and -1 arguments as checkFavorite and doFavorite, so all three
		// address the same favorite entries.
		isFavorited = FavoriteProviderUtil.isFavorited(context, poiObj, 1, -1);
		destinationInfoView.isFavorited(isFavorited);		
		
	}
	/**
	 * 重置数据
	 */
	@Override
	public void reset() {
		// Clears poiObj and hides the introduction, web view and image gallery.
		super.reset();
		poiObj = null;		
		destinationInfoView.introduceView.setVisibility(View.GONE);
		destinationInfoView.detail.setVisibility(View.GONE);
		destinationInfoView.img_list.setVisibility(View.GONE);
	}

	@Override
	public Object storeUIData() {
		// The array order, optionInfo then poiObj, must match what reStoreUIData reads.
		return new Object[]{optionInfo, poiObj};
	}

	@Override
	public void reStoreUIData(Object uiData) {
		// Restores through setViewData, so a null POI leaves the screen unchanged.
		Object[] para = (Object[]) uiData;
		OPTION_VIEW_TYPE para1 = (OPTION_VIEW_TYPE) para[0];
		POIObject poi = (POIObject) para[1];
		setViewData(para1, poi);	
	}
	
	private void requestPOINid(){
		// Sends the name and integer coordinates to SearchAction in a Bundle. The keys must match
		// what the search side reads.
		FuncPara para = new FuncPara();
		//表明消息的发送来源
		para.arg1 = 200;
		// OFFLINE is static, so setting it affects every search issued after this point.
		SearchManager.OFFLINE = false;
		para.setActionType(2002);
		Bundle data = new Bundle();
		data.putInt("type", 6);
		data.putString("poi_label", poiObj.getName());
		data.putInt("latitude", poiObj.getLat());
		data.putInt("lontitude", poiObj.getLon());
		data.putBoolean("search_type", false);
		para.setObj(data);
		sendAction(para,SearchAction.class);
	}
	
	/**
	 * 检索所有poi详细信息
	 */
	private void requestPOIDetail(){
		SearchManager.OFFLINE = false;
		FuncPara fp = new FuncPara();
		fp.actionType = 12;		
		fp.obj = poiObj;
		sendAction(fp);
	}

	/**
	 * 请求poi所在城市
	 */
	private void requestPOICity(){
		SearchManager.OFFLINE = false;
		FuncPara fp = new FuncPara();
		fp.actionType = 83;
		fp.obj = poiObj;
		sendAction(fp);
	}
	
	/**
	 * 显示加载中
	 */
	private void showLoading(){
		progressBar.setVisibility(View.VISIBLE);
		destinationInfoView.showLoading();
	}
	
	private Toast showToast(Context context ,String msg) {

		// The previous toast is cancelled first, so rapid messages replace each other instead of
		// queuing.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(context, msg,

		Toast.LENGTH_SHORT);

		toast.show();

		return toast;
	}
	void showImgList() {
		showPoiInfo();
		// Shows the info layout first, then downloads each image in order on a worker thread.
		final List<String> imgList = poiObj.getImagePath();
		// Downloads only when the image list is non-empty and external storage is mounted.
		if(imgList != null && imgList.size()>0 && Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				final int length = imgList.size();
				showImageThread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						try{
							String imagepath = null;	
							File image = new File(SdcardExtendUtil.getSdcardMapbarPath()+"poi/image");
							if(!image.exists()){
								image.mkdirs();
							}
							
							for (int i = 0; i < length; i++) {
								String path = imgList.get(i); 
								 // Each file is named after the last "/" segment of its path, so
								 // "a/b/c.jpg" becomes ".../poi/image/c.jpg". A path with no "/"
								 // makes substring(-1) throw, which is caught below.
								 imagepath = SdcardExtendUtil.getSdcardMapbarPath() + "poi/image" + path.substring(path.lastIndexOf("/"));
								URL imageUrl = new URL("http://img.maps.example/maplite/mapbank/poidetail/"+ imgList.get(i)); 	
								HttpURLConnection conn;								
								conn = (HttpURLConnection) imageUrl.openConnection();
								conn.setDoInput(true);
								conn.connect();							
								InputStream is;
								is = conn.getInputStream();			
								readAsFile(is,new File(imagepath));
								Message msg = new Message();
								msg.obj = imgList;
								msg.what = SHOW_IMAGE;
								// Sent after each file, so the gallery is rebuilt from the whole
								// list as every download completes.
								mhandler.sendMessage(msg);
							}
						}catch (Exception e) {						
							// The first failure aborts the remaining downloads.
							mhandler.sendEmptyMessage(SHOW_IMAGE_ERROR);
						}
						
					}
				});
				showImageThread.start();
			}
			mhandler.sendEmptyMessage(SHOW_IMAGE_ERROR);

	}
	/**
	 * 填充简介
	 */
	private void showDetail() {
		showPoiInfo();
		String test = poiObj.getDetail();
		// Each "<br>" becomes two newlines so the introduction reads as paragraphs in a text view.
		String detail = test.replaceAll("<br>", "\n\n");
		destinationInfoView.introduceView.setVisibility(View.VISIBLE);
		destinationInfoView.introduceView.setText(detail);
		
	}
	
	/**
	 * 详情加载至webview并将webview设为可见
	 */
	private void showWebKit() {
		showPoiInfo();
		destinationInfoView.detail.setVisibility(View.VISIBLE);		
		WebSettings webSettings = destinationInfoView.detail.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		destinationInfoView.detail.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView arg0, int arg1, String arg2,
					String arg3) {
				// Any load error hides the web view.
				arg0.setVisibility(View.GONE);
				destinationInfoView.detail.setVisibility(View.GONE);
			}

			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing "guid=" open in an external viewer with that parameter removed.
                // For example, "p?a=1&guid=x&b=2" becomes "p?a=1&b=2", and "p?a=1&guid=x" is cut
                // one character before "guid=" to give "p?a=1". All other links load in this web
                // view.
                if(url != null && url.contains("guid=")){
                	// 去掉guid参数后的链接不在此页加载
                	String temp = url.substring(url.indexOf("guid="));
                	String temp1=null ;
                	String url1 = null;
                	if (temp.indexOf('&')!=-1) {
                		temp1 = temp;
                		temp1 =temp1.substring(0,temp1.indexOf('&'));
                		temp = temp.substring(temp1.length()+1,temp.length());
                		url1 = url;
                		url1 = url1.substring(0,url1.indexOf("guid="));	
                		temp = url1+temp;
                	}else {
                		url1 = url;
                		url1 = url1.substring(0,url1.indexOf("guid=")-1);	
                		temp = url1;
					}
                	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(temp)));
                }else {
                	view.loadUrl(url);
				}
                // Returning true tells the WebView that this method has already handled the link.
                return true;
            }
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
			}
			
		});
		// URL was set by dealPoiDetailResult before SHOW_WEB was posted.
		destinationInfoView.detail.loadUrl(URL);
	}
	/**
	 * 验证链接是否返回200
	 * @param urlStr
	 * @return
	 */
    private boolean validStatusCode(String urlStr) {
        // Returns true only for a response code of exactly 200. A null URL returns false, and any
        // exception leaves status at 0, which also returns false.
        boolean isValidate = false;
        if (urlStr != null) {
            int status = 0;
            HttpURLConnection urlConn = null;
            try {
            	URL url = new URL(urlStr);
            	urlConn = (HttpURLConnection) url.openConnection();
            	urlConn.setConnectTimeout(15*1000);
            	urlConn.setRequestMethod("GET");
            	status = urlConn.getResponseCode();
            } catch (Exception e) {
                isValidate = false;
            } finally {
                // The connection is disconnected whether or not the request succeeded.
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
           
            if (status == 200) {
                isValidate = true;
            }
        }
        return isValidate;
    }
    /**
     * Copies the stream in 1 KB chunks. The nested finally blocks close both streams, and any
     * failure propagates to the download loop.
     */
    private static void readAsFile(InputStream inStream, File file)
			throws Exception {
		try {
			FileOutputStream outStream = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
			} finally {
				outStream.close();
			}
		} finally {
			inStream.close();
		}
	}
    /**
     * 显示图片列表
     * @param imgList
     */
    private void showPicture(List<String> imgList) {
    	// A null list is replaced by an empty one so the adapter always receives a list.
    	destinationInfoView.showPictureList();
		destinationInfoView.img_list.setVisibility(View.VISIBLE);
    	if(imgList == null){
    		imgList = new ArrayList<String>();
    	}
		destinationInfoView.img_list.setAdapter(new GalleryAdapter(context,destinationInfoView.img_list,imgList));
	
	}
    /**
     * 显示POI信息
     */
    private void showPoiInfo(){
    	// Hides the progress bar and switches the detail view to its info layout.
    	progressBar.setVisibility(View.GONE);
		destinationInfoView.showPoiInfo();
    }

    /**
     * 显示该POI点不存在
     */
    private void showNotFound(){
    	showPoiInfo();
    	progressBar.setVisibility(View.GONE);
		destinationInfoView.showNotFound();	
    }
	
	/**
	 * 显示错误信息对话框
	 */
	public void showSendErrorDialog(){
		 // The two items send position 0 or 1 to OptionAction with arg1 2. The dialog is cancelled
		 // before navigating.
		 final AlertDialog dialog = new AlertDialog.Builder(context).create();
		 dialog.show();
		
		 View modeView = LayoutInflater.from(context).inflate(R.layout.option_send_error_dialog, null);
		 dialog.setContentView(modeView);
		 
		 View wrongInfo = modeView.findViewById(R.id.item_error_info_1);
		 View wrongPlace = modeView.findViewById(R.id.item_error_info_2);

		 View.OnClickListener itemClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 		
				int positon = 0;
				ViewPara vp = new ViewPara();        
		        switch (v.getId()) {
				case R.id.item_error_info_1:
					positon = 0;//标注错误
					break;
				case R.id.item_error_info_2:
					positon = 1; //位置错误
					break;
				}
		        dialog.cancel();
		        vp.arg1 = 2;
		        vp.arg2 = positon;
		        vp.setActionType(11);
		        sendActionAndPushHistory(vp, OptionAction.class);
		        MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.POIDetailActivity");
			}
		};
		 
		wrongInfo.setOnClickListener(itemClickListener);
		wrongPlace.setOnClickListener(itemClickListener);

	}
	
	/**
	 * 显示重命名输入框
	 */
	private void showRenameDialog() {
		// Prefills the POI's name as the favorite's name.
		View modeView = LayoutInflater.from(this.context).inflate(
				R.layout.option_oftenadress_rename_dialog, null);

		final EditText searchKey = (EditText) modeView
				.findViewById(R.id.option_oftenaddress_rename);
		searchKey.setText(poiObj != null ? poiObj.getName() : "");

		final Dialog dialog = new Dialog(this.context,
				R.style.dialog);
		// Android requires requestFeature to be called before setContentView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(modeView);
		dialog.setCancelable(true);

		dialog.show();
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// 显示键盘
		InputMethodManager imm = (InputMethodManager) dialog.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard so the name field is ready for input.
		imm.showSoftInput(searchKey, 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String newName = searchKey.getText().toString();
						// An empty name only shows a toast. The dialog closes only when doFavorite
						// succeeds, so a duplicate name keeps it open.
						if (newName == null || newName.equals("")) {
							showToast(dialog.getContext(), "输入的名字不能为空");
						} else {
							// 收藏
							if (doFavorite(newName)) {
								dialog.cancel();
							}
						}

					}
				});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();

					}
				});
	}

	/**
	 * 检查收藏状态
	 * 
	 * @return 是否收藏
	 */
	private boolean checkFavorite() {
		// Queries the store again instead of trusting the cached field, and updates that field.
		isFavorited = FavoriteProviderUtil.isFavorited(context, poiObj,
				1,
				-1);
		return isFavorited;
	}

	/**
	 * 取消收藏
	 */
	private void delFavorite() {

		// Deletes the entry, then refreshes the favorite state so the button matches.
		FavoriteProviderUtil.deleteOneTypeData(context, poiObj,
				1);
		showToast(context, "已经取消收藏");
		favoritedRefresh();

	}

	/**
	 * 收藏地点,根据返回值做反馈操作
	 * 
	 * @param oftenName
	 * @return 是否收藏成功
	 */
	private boolean doFavorite(String oftenName) {
		// The name is set on poiObj before the insert and stays even if the insert fails. Result 0
		// means saved, 1 means the name already exists, and any other value is an error; only 0
		// returns true.
		poiObj.setOftenAddressName(oftenName);
		int result = FavoriteProviderUtil.insertPoiData(context, poiObj,
				1,
				-1);
		if (result == 0) {
			showToast(context, "收藏成功");
			favoritedRefresh();
			return true;
		} else if (result == 1) {
			showToast(context, "该名字已经存在，请重新输入。");
		} else {
			showToast(context, "收藏错误，请检查手机设置");
		}
		return false;
	}
	
	private void doCall() {
		try {
			// Dials the number currently shown in the view. Any exception, for example a refused
			// call intent, is only printed.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ destinationInfoView.getPhoneNum()));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used instead of the normal layout when the POI is the user's own position.
	 */
	private void showMyPosition() {
    	progressBar.setVisibility(View.GONE);
		destinationInfoView.showMyPosition();
	}

	/**
	 * 根据已有信息显示或请求POI详情
	 */
	private void checkPoiDetail(){
		// Decision order: a null POI shows not-found, and a name starting with the mypoi string
		// shows the my-position view. With no detail and no images, a request is chosen: nid with
		// regionName requests the detail, nid alone requests the city first, and no nid searches
		// for one. Otherwise the cached images and introduction are shown directly, without the
		// web section.
		if(poiObj == null){
			mhandler.sendEmptyMessage(SHOW_NOT_FOUND);
		}else if(poiObj.getName().startsWith(context.getResources().getString(R.string.mypoi))){
			if(naviViewMenu != null){
				naviViewMenu.setVisibility(View.GONE);
			}
			showMyPosition();
		}else if(StringUtil.isNull(poiObj.getDetail()) && StringUtil.isNull(poiObj.getImagePath())){
			showLoading();
			if(!StringUtil.isNull(poiObj.getNid()) && !StringUtil.isNull(poiObj.getRegionName())){
				requestPOIDetail();
			}else if(!StringUtil.isNull(poiObj.getNid()) && StringUtil.isNull(poiObj.getRegionName())){
				// dealPoiInverseGeo fills regionName and then calls requestPOIDetail, which
				// finishes this branch.
				requestPOICity();
			}else {
				requestPOINid();
			}
		}else {
			showPoiInfo();
			mhandler.sendEmptyMessage(SHOW_IMG);
			mhandler.sendEmptyMessage(SHOW_DETAIL);
		}
	}
}
