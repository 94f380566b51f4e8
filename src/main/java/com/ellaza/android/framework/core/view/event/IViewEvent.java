/*
 * Declares what a view event must support: lifecycle, menus, keys, history, back navigation and
 * listener registration. ViewHandleAbs relies on a few of these calls: updateViewPara and
 * reStoreUIData restore an event from a history node, and isSelfBySerial_id with addCacheData
 * route refresh data to the right event. Because it extends View.OnClickListener, every
 * implementation must handle clicks itself.
 */
package com.ellaza.android.framework.core.view.event;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ellaza.android.framework.core.view.factory.IViewFactory;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.BackType;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

public interface IViewEvent extends View.OnClickListener{

	void ModuleEvent(ActPara actPara);

	void putData(Object mData);

	void configurationChanged(Configuration newConfig);

	public void start();

	public void resume();

	public void pause();

	public void stop();

	public int getStatus();

	/**
	 * Called before reStoreUIData when ViewHandleAbs restores a history node.
	 */
	void updateViewPara(ViewPara viewPara);

	/**
	 * Receives the UI data saved in the history node being restored.
	 */
	void reStoreUIData(Object Data);

	public void restart();

	public void refreshView(int arg1, Object mData);

	View getParentView();

	/**
	 * 设置自己挂接的对象
	 * 
	 * @param viewAction
	 *            void
	 */
	public void setParent(IViewEvent viewAction);

	/**
	 * 获取挂接对象
	 * 
	 * @return IViewEvent
	 */
	public IViewEvent getParent();

	/**
	 * 获取内部的一个状态
	 */
	
	Object storeUIData();

	public void setViewFactory(IViewFactory factory);

	boolean createOptionsMenu(Menu menu);

	boolean optionsItemSelected(MenuItem menuItem);

	boolean prepareOptionsMenu(Menu menu);
	/**
	 * 判断一个ViewEvent是否含有另一个ViewEvent
	 * 
	 * @param view
	 *            被查询的ViewEvent
	 * @return 如果含有，则返回true
	 */
	boolean hasViewEvent(IViewEvent view);
	
	/**
	 * doRefreshUI passes viewPara.actionType here to pick which event in history gets the refresh
	 * data.
	 */
	boolean isSelfBySerial_id(int id);
	
	void syncViewEvent(IViewEvent view);

	/***
	 * 获得自己的root类型
	 * 
	 * @return
	 */
	ModType getTag();

	/**
	 * 获得自己最顶层的ViewEvent
	 * 
	 * @return
	 */
	IViewEvent getTopViewEvent();
	
	/**
	 * 按名称获取ViewEvent
	 * 
	 * @return
	 */
	IViewEvent getViewEventByName(String mViewName);
	
	/**
	 * 缓存待刷新的数据
	 * 
	 * @param viewPara
	 */
	void addCacheData(ViewPara viewPara);

	/**
	 * 接收Android系统的事件
	 * 
	 * @param keyEvent
	 */
	boolean sysKeyEvent(KeyEvent keyEvent);

	void reLoadTheme();

	boolean keyBack();

	void clearSubViewEvent();

	void addSubViewAction(IViewEvent viewAction);
	/**
	 * 刷新view
	 * @param tag
	 * @param viewPara
	 * @return
	 */
	boolean refreshViewFromModule(ModType tag, ViewPara viewPara);
	
	void bindActDestroy();

	void setCurrViewEventNULL();


	void activityResult(int requestCode, int resultCode, Intent data);
	

	
	/**
	 * 系统中所有退出接口
	 */
	void exit();
	
	void frameDestroy();

	BackType goBack();
	
	BackType goBack(ActPara actPara, boolean isK2);
	
	/**
	 * 将viewEvent加入Root的ViewEvent队列中
	 */
	void addViewEventStack(IViewEvent viewEvent);
	
	/**
	 * 将自己从父级中替换为当前栈中激活的ViewEvent
	 */
	boolean activateLastViewEventFromStack();

	/**
	 * 将自身在重新加入栈中
	 */
	void pushHistory();

	void appendRegisterListener(int viewId, View view);

	void registerListener(View view);
	
	void registerListener(Dialog dialog);
	
	/**
	 * 初始化值
	 */
	void reset();
	
	

}
