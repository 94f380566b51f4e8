/*
 * Drives view switches for a screen module. staticSwitch and popDialog each take one process-wide
 * lock and pick the top activity proxy from a shared static table, binding a default proxy when
 * the table is empty. Each then either posts this handler to the UI thread or starts a new
 * activity. Once posted, run() saves the current status, dispatches on the bits of
 * viewPara.actionType to doRefreshUI, back or switchView, and releases the lock. The proxy table,
 * random generator and lock are static and shared by all handlers; subclasses supply the intent,
 * pretreatment, switching and back logic.
 */
package com.ellaza.android.framework.core.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ellaza.android.framework.ActionControlDispatcher;
import com.ellaza.android.framework.BaseActivity;
import com.ellaza.android.framework.callback.IUICallback;
import com.ellaza.android.framework.core.view.event.IViewEvent;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.core.view.factory.IViewFactory;
import com.ellaza.android.framework.core.view.factory.ViewFactoryAbs;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.framework.util.OrentionMap;

import java.util.HashMap;
import java.util.Random;
import java.util.Set;

/**
 * 此类为实现视图跳转的基类,它继承了Runnable接口，并默认实现了共有方法
 * 
 */
public abstract class ViewHandleAbs implements IViewHandle {
    
    public static final String TAG = "ViewHandleAbs";
	protected ViewPara viewPara;
	protected ModType tag;
	/**
	 * Switch kind passed to saveCurrStatus in run(): staticSwitch sets 0 and popDialog sets 3.
	 */
	private int type;
	protected IViewFactory viewFactory;
	protected IUICallback uiCallback;
	/**
	 * Per-handler cache of views keyed by view type, used through pushView, pullView and getView.
	 */
	protected HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	
	private static final String MATCH = "match";
	/**
	 * Single-slot counter that starts at 1, so tryLock and unLock let only one switch proceed at a
	 * time across all handlers.
	 */
	private static final byte []lock=new byte[1];
	static{
		lock[0]=1;
	}

	/**
	 * Static table of activity proxies keyed by match keys; the top entry is the proxy that
	 * switches act on.
	 */
	private static OrentionMap activityProxyTable = new OrentionMap();
	private static Random random = new Random();

	private ViewPara popVPara;

	public int getType() {
		return type;
	}
	
	public ViewPara getCurViewPara(){
		return viewPara;
	}

	/**
	 * 设置ViewPara，可ViewHandle外部调用
	 * 
	 * @param viewPara
	 */
	public void setViewPara(ViewPara viewPara) {
		this.viewPara = viewPara;
	}
	
	/**
	 * 设置ui触发类
	 * @param uiCallback
	 */
	public void setUiCallback(IUICallback uiCallback){
		this.uiCallback=uiCallback;
	}

    @Override
	public void setTag(ModType tag) {
		this.tag = tag;
	}

	/**
	 * Waits until the counter is positive, then takes it to 0. An interrupted wait is retried, and
	 * the interrupt flag is set again only after the lock is taken.
	 */
	protected static final void tryLock() {
		boolean interrupted = false;
		synchronized (lock) {
			while (lock[0] < 1) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
			lock[0]--;
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Gives the permit back, wakes all waiting threads and clears ViewEventAbs.lockScreen.
	 */
	protected static final void unLock() {
		synchronized (lock) {
			lock[0] ++;
			lock.notifyAll();
		}
		ViewEventAbs.lockScreen=false;
	}

	@Override
	public void staticSwitch(ViewPara viewPara) {
		tryLock();
		this.viewPara = viewPara;
		this.type = 0;
		IActivityProxy ai = getCurrActProxy();
		if (ai == null) {
			ai = defaultBindActivityProxy();
		}
		pretreatUI(ai);
		// A null intent from the subclass means the switch happens in the current activity, on its
		// UI thread through run().
		Intent it = getIntent(ai);
		if (it == null) {
			ai.runOnUiThread(this);
		} else {
			// The new proxy is registered under a fresh nonzero key, and that key is also put in
			// the intent under MATCH. Without a proxy the intent is marked singleInstance instead.
			IActivityProxy newRemote=getActivityProxy();
			if(newRemote!=null){
				it.putExtra(MATCH, generateMatch());
				pushActivityProxy(it.getIntExtra(MATCH, 0), newRemote);
			}else{
				it.putExtra("singleInstance", "true");
			}
			// All bits of the for-result flag must be set in arg1. When they are, arg1 itself
			// becomes the request code.
			if ((viewPara.arg1 & ViewFactoryAbs.NEW_ACTIVITY_FOR_RESULT_VIEW_TYPE) == (ViewFactoryAbs.NEW_ACTIVITY_FOR_RESULT_VIEW_TYPE)) {
				launchNewActivityForResult(ai, it, viewPara.arg1);
			}else{
				launchNewActivity(ai, it);
			}
		}
	}

	@Override
	public void popDialog(ViewPara viewPara) {
		tryLock();
		popVPara = viewPara;
		this.viewPara = popVPara;
		type=3;

		// As in staticSwitch, a default proxy is bound when the table holds none yet.
		IActivityProxy ai = getCurrActProxy();
		if (ai == null) {
			ai = defaultBindActivityProxy();
		}
		ai.runOnUiThread(this);
	}
	
	
	/**
	 * Creates a proxy, registers it under a new key and binds it to the dispatcher's context,
	 * which is cast to Activity. IBindInvoke is checked before BaseActivity. The key is also
	 * written into the proxy's own intent.
	 */
	private IActivityProxy defaultBindActivityProxy() {
		IActivityProxy ai = getActivityProxy();
		int key =  generateMatch();
		pushActivityProxy(key,  ai);
		Object controlHandler = ActionControlDispatcher.getInstance().getContext();
		ai.setBindActivity((Activity)controlHandler);
		if(controlHandler instanceof IBindInvoke){
				((IBindInvoke) controlHandler).setRemoteInvoke(ai, key);
				Log.d(TAG, "bind bindActivity");
		}else if(controlHandler instanceof BaseActivity){
				((BaseActivity)controlHandler).setRemoteInvoke(ai, key);
				Log.d(TAG, "bind BaseActivity");
		}
		ai.getIntent().putExtra(MATCH, key);
		return ai;

	}
	
	
	private static final IActivityProxy getCurrActProxy(){
		return activityProxyTable.getTopObject();
	}

    /**
     * Draws random ints until one is nonzero and unused. Zero is excluded so a real key never
     * equals the 0 default read back by getIntExtra in staticSwitch.
     */
    private static final int generateMatch(){
		int match;
		do{
			match=random.nextInt();
		}while(activityProxyTable.containsKey(match) || match==0 );
		return match;
	}
	
	private static final void pushActivityProxy(int key, IActivityProxy remote) {
		remote.setBindKey(key);
		activityProxyTable.put(key, remote);
	}
	
	public static final IActivityProxy pullActivityProxy(int key){
		return activityProxyTable.remove(key);
	}
	
	public static final IActivityProxy getActivityProxy(int key) {
		return activityProxyTable.get(key);
	}
	
	public static final IActivityProxy[] getAllActivityProxy(){
		return activityProxyTable.getAll();
	}
	
	public static int getHistorySize() {
		return ViewEventAbs.getHistorySize();
	}
	
	public static HistoryNode getHistoryNodeByIndex(int location){
		return ViewEventAbs.getHistoryNodeByIndex(location);
	}
	
	
	/**
	 * Before returning the newest history node, pushes its saved ViewPara and UI data back into
	 * its view event when it has one.
	 */
	protected static HistoryNode getHistoryNode(){
		HistoryNode hNode = ViewEventAbs.getHistoryNode();
		if(hNode.selfViewEvent != null){
			hNode.selfViewEvent.updateViewPara(hNode.viewPara);
			hNode.selfViewEvent.reStoreUIData(hNode.UIData);
		}
		
		return hNode;
	}
	
	public static void moveToTop(int key) {
		activityProxyTable.moveToTop(key);
	}
	
	
	/**
	 * Clears the proxy table and the global history while holding the table's monitor.
	 */
	public static void destroy(){
		synchronized (activityProxyTable) {
			activityProxyTable.clear();
			ViewEventAbs.gDestroy();
		}
	}
	

	/**
	 * Only the first view stored for a type is kept; later puts for the same type are ignored
	 * until pullView removes it.
	 */
	protected void pushView(int vType, View view) {
		Set<Integer> set = viewCache.keySet();
		Integer integer = new Integer(vType);
		if (!set.contains(integer)) {
			viewCache.put(integer, view);
		}
	}

	protected View pullView(int vType) {
		Set<Integer> set = viewCache.keySet();
		Integer integer = new Integer(vType);
		View view = null;
		if (set.contains(integer)) {
			view = viewCache.remove(integer);
		}

		return view;
	}

	protected View getView(int vType) {
		Set<Integer> set = viewCache.keySet();
		Integer integer = new Integer(vType);
		View view = null;
		if (set.contains(integer)) {
			view = viewCache.get(integer);
		}

		return view;
	}
	
	/**
	 * 加载新Activity入口
	 * @param act
	 * @param it
	 */
	protected void launchNewActivity(IActivityProxy act, Intent it) {
		act.startActivity(it);
	}
	
	/**
	 * 加载新Activity入口
	 * @param act
	 * @param it
	 */
	private void launchNewActivityForResult(IActivityProxy act, Intent it,int requestCode) {
		act.startActivityForResult(it, requestCode);
	}
	
	@Override
	public void run() {
		IActivityProxy act = getCurrActProxy();

		if(act==null){
			unLock();
			return;
		}
		
		act.saveCurrStatus(viewPara,type);

		// The for-result flag is tested first, so an actionType carrying both flags goes to
		// doRefreshUI, not back.
		if ((viewPara.actionType & ViewFactoryAbs.NEW_ACTIVITY_FOR_RESULT_VIEW_TYPE) == (ViewFactoryAbs.NEW_ACTIVITY_FOR_RESULT_VIEW_TYPE)) {
			doRefreshUI(act);
		} else if ((viewPara.actionType & ViewFactoryAbs.NEW_ACTIVITY_VIEW_TYPE) == (ViewFactoryAbs.NEW_ACTIVITY_VIEW_TYPE)) {
			back(act, getHistoryNode());
		} else {
			switchView(act);
		}
		
		unLock();
		
	}
	
	
	protected IActivityProxy getActivityProxy(){
		return new DefaultActivityProxy(tag, this);
	}
	

	public void doRefreshUI(IActivityProxy act) {
		boolean refresh=act.refreshUI(tag, viewPara);
		if(refresh)return;
		// Runs only when the proxy declined the refresh. It scans history from newest to oldest,
		// and the first view event whose serial id matches actionType receives the data as cache.
		for (int i = getHistorySize()-1; i >=0; i --) {
			IViewEvent obj = getHistoryNodeByIndex(i).selfViewEvent;
			if (obj != null && obj.isSelfBySerial_id(viewPara.actionType)) {
				obj.addCacheData(viewPara);
				return;
			}
		}

	}
	
	
	
	protected abstract Intent getIntent(IActivityProxy act);
	
	/**
	 * 在加载新Activity之前的预处理界面入口，如此时有屏保等，需要先进行destroy 这里需要子类初始化
	 * 
	 * @param act
	 */
	public abstract void pretreatUI(IActivityProxy act);

	/**
	 * 开始转向入口,需要子类初始化
	 * 
	 * @param act
	 */
	public abstract void switchView(IActivityProxy act);

	/**
	 * 返回到上一个界面的入口,需要子类初始化
	 * 
	 * @param act
	 */
	public abstract void back(IActivityProxy act,HistoryNode hNode);


}
