package com.ellaza.android.framework.core.view.event;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ellaza.android.framework.ActionControlDispatcher;
import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.view.HistoryNode;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.factory.IViewFactory;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.BackType;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 界面事件基类. Every screen is a view event inside the one activity: the root event is bound to
 * the activity proxy, the module screens are its sub view events. The event shown is the last
 * active sub event, or the root when none is active; lifecycle, key, menu and result calls go
 * there.
 * <p>
 * The view history is shared by all events: sendActionAndPushHistory pushes the sender, goBack
 * pops the node to return to and sends it the back para (KEYBACK_ACTION), and a truncate rule
 * (addTruncateRule) cuts the history back to an earlier node of the same screen when that screen
 * is opened again. getSerial_id gives each event class a refresh action type
 * (REFRESH_ACTION bit) that modules use to address it.
 */
public abstract class ViewEventAbs implements IViewEvent {

	/** While true the activity swallows keys and touches: a view switch is on its way. */
	public static boolean lockScreen = false;

	private static final ArrayList<HistoryNode> history = new ArrayList<HistoryNode>();
	private static final ArrayList<ViewPara> truncateRules = new ArrayList<ViewPara>();
	private static final HashMap<String, Integer> serialIds = new HashMap<String, Integer>();
	/** The node popped by the last goBack, handed to the receiving view handle. */
	private static HistoryNode backNode;

	protected Context context;
	protected ViewPara viewPara;
	protected View parentView;
	protected ModType tag;
	protected int status;
	protected boolean isActivate = true;
	protected IActivityProxy proxy;

	private IViewEvent parent;
	private final ArrayList<IViewEvent> subViewEvents = new ArrayList<IViewEvent>();
	private final ArrayList<ViewPara> cacheData = new ArrayList<ViewPara>();

	public ViewEventAbs(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		this.tag = tag;
		this.viewPara = viewPara;
		this.proxy = proxy;
		this.context = proxy.getContext();
	}

	public abstract void doRefreshView(ViewPara viewPara);

	// ------------------------------------------------------------------ sending

	/** Sends to this event's own control; tag and source are the same instance. */
	public void sendAction(ActPara actPara) {
		actPara.tag = tag;
		actPara.srcTag = tag;
		post(actPara);
	}

	public void sendAction(ActPara actPara, Class clazz) {
		actPara.tag = new ModType(clazz.getName());
		actPara.srcTag = tag;
		post(actPara);
	}

	/** Records this screen in the history, then sends; goBack returns here. */
	public void sendActionAndPushHistory(ActPara actPara) {
		pushHistory();
		isActivate = false;
		actPara.tag = tag;
		actPara.srcTag = tag;
		checkTruncateRules(actPara);
		post(actPara);
	}

	public void sendActionAndPushHistory(ActPara actPara, Class clazz) {
		pushHistory();
		isActivate = false;
		actPara.tag = new ModType(clazz.getName());
		actPara.srcTag = tag;
		checkTruncateRules(actPara);
		post(actPara);
	}

	/** Delivered at once on the caller's thread, not queued; the module runs its work as sent. */
	public void sendDirectAction(ActPara actPara) {
		actPara.tag = tag;
		actPara.srcTag = tag;
		ActionControlDispatcher.getInstance().dispatch(actPara);
	}

	public void sendDirectAction(ActPara actPara, Class clazz) {
		actPara.tag = new ModType(clazz.getName());
		actPara.srcTag = tag;
		ActionControlDispatcher.getInstance().dispatch(actPara);
	}

	private static void post(ActPara actPara) {
		if (actPara instanceof ViewPara) {
			lockScreen = true;
		}
		ActionControlDispatcher.getInstance().sendAction(actPara);
	}

	// ------------------------------------------------------------------ history

	@Override
	public void pushHistory() {
		HistoryNode node = new HistoryNode();
		node.viewPara = viewPara;
		node.selfViewEvent = this;
		node.UIData = storeUIData();
		history.add(node);
	}

	@Override
	public BackType goBack() {
		return goBack(new ViewPara(), false);
	}

	/**
	 * Pops the node to return to and sends it actPara as a back action (KEYBACK_ACTION). Fails
	 * when the history is empty.
	 */
	@Override
	public BackType goBack(ActPara actPara, boolean isK2) {
		if (history.isEmpty()) {
			return BackType.fail;
		}
		isActivate = false;
		backNode = history.remove(history.size() - 1);
		actPara.actionType |= ActionControlAbs.KEYBACK_ACTION;
		actPara.tag = backNode.selfViewEvent.getTag();
		actPara.srcTag = tag;
		post(actPara);
		return BackType.success;
	}

	/**
	 * The node the last goBack popped. Its event is shown again, so it is active again, and the
	 * screens that were shown over it are closed: they leave their parent's sub view events.
	 */
	public static HistoryNode getHistoryNode() {
		HistoryNode node = backNode;
		backNode = null;
		if (node == null) {
			return new HistoryNode();
		}
		if (node.selfViewEvent instanceof ViewEventAbs) {
			ViewEventAbs event = (ViewEventAbs) node.selfViewEvent;
			event.setActivate(true);
			if (event.parent instanceof ViewEventAbs) {
				ArrayList<IViewEvent> subs = ((ViewEventAbs) event.parent).subViewEvents;
				int index = subs.indexOf(event);
				while (index >= 0 && subs.size() > index + 1) {
					subs.remove(subs.size() - 1);
				}
			} else {
				event.subViewEvents.clear();
			}
		}
		return node;
	}

	public static int getHistorySize() {
		return history.size();
	}

	public static HistoryNode getHistoryNodeByIndex(int index) {
		return history.get(index);
	}

	public static HistoryNode popTopHistoryNode() {
		return history.isEmpty() ? null : history.remove(history.size() - 1);
	}

	public static void deleteTopHistoryNode() {
		popTopHistoryNode();
	}

	/** Clears the whole history. */
	public static void truncateHistory() {
		history.clear();
	}

	/** Removes the nodes of the given control from the top of the history. */
	public static void truncateHistoryWithoutCheck(ModType modType) {
		while (!history.isEmpty()
				&& history.get(history.size() - 1).selfViewEvent.getTag().equals(modType)) {
			history.remove(history.size() - 1);
		}
	}

	/**
	 * A rule names a screen by control tag and action type: when that screen is opened again with
	 * history pushed, the history is cut back to before its earlier node.
	 */
	public static void addTruncateRule(ViewPara rule) {
		truncateRules.add(rule);
	}

	private static void checkTruncateRules(ActPara actPara) {
		for (ViewPara rule : truncateRules) {
			if (rule.tag.equals(actPara.tag) && rule.actionType == actPara.actionType) {
				for (int i = 0; i < history.size(); i++) {
					ViewPara vp = history.get(i).viewPara;
					// a sender that sends its own para is not an earlier node of the screen it opens
					if (vp != null && vp != actPara && rule.tag.equals(vp.tag) && rule.actionType == vp.actionType) {
						while (history.size() > i) {
							history.remove(history.size() - 1);
						}
						return;
					}
				}
			}
		}
	}

	public static void gDestroy() {
		history.clear();
		backNode = null;
		lockScreen = false;
	}

	/** The map screen announces itself here; the framework needs nothing of it. */
	public static void setMapViewEvent(MapViewEvent event) {
	}

	/** The refresh action type that addresses view events of the given class. */
	public static synchronized int getSerial_id(String className) {
		Integer id = serialIds.get(className);
		if (id == null) {
			id = ActionControlAbs.REFRESH_ACTION | (serialIds.size() + 1);
			serialIds.put(className, id);
		}
		return id;
	}

	@Override
	public boolean isSelfBySerial_id(int id) {
		return id == getSerial_id(getClass().getName());
	}

	/** Kept for when this event is shown again (reStoreUIData). */
	@Override
	public void addCacheData(ViewPara viewPara) {
		cacheData.add(viewPara);
	}

	@Override
	public boolean refreshViewFromModule(ModType tag, ViewPara viewPara) {
		if (isActivate && isSelfBySerial_id(viewPara.actionType)) {
			doRefreshView(viewPara);
			return true;
		}
		for (int i = subViewEvents.size() - 1; i >= 0; i--) {
			if (subViewEvents.get(i).refreshViewFromModule(tag, viewPara)) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ sub view events

	@Override
	public void addSubViewAction(IViewEvent viewAction) {
		for (IViewEvent ve : subViewEvents) {
			if (ve instanceof ViewEventAbs) {
				((ViewEventAbs) ve).isActivate = false;
			}
		}
		subViewEvents.remove(viewAction);
		subViewEvents.add(viewAction);
		viewAction.setParent(this);
		if (viewAction instanceof ViewEventAbs) {
			((ViewEventAbs) viewAction).isActivate = true;
		}
	}

	@Override
	public void addViewEventStack(IViewEvent viewEvent) {
		addSubViewAction(viewEvent);
	}

	/** The last active sub view event: the screen shown over this one, or null. */
	private IViewEvent getActiveSubViewEvent() {
		for (int i = subViewEvents.size() - 1; i >= 0; i--) {
			IViewEvent ve = subViewEvents.get(i);
			if (ve instanceof ViewEventAbs && ((ViewEventAbs) ve).isActivate) {
				return ve;
			}
		}
		return null;
	}

	@Override
	public boolean activateLastViewEventFromStack() {
		if (subViewEvents.isEmpty()) {
			return false;
		}
		addSubViewAction(subViewEvents.get(subViewEvents.size() - 1));
		return true;
	}

	@Override
	public IViewEvent getTopViewEvent() {
		IViewEvent sub = getActiveSubViewEvent();
		return sub == null ? this : sub.getTopViewEvent();
	}

	@Override
	public IViewEvent getViewEventByName(String mViewName) {
		if (getClass().getName().equals(mViewName)) {
			return this;
		}
		for (int i = subViewEvents.size() - 1; i >= 0; i--) {
			IViewEvent ve = subViewEvents.get(i).getViewEventByName(mViewName);
			if (ve != null) {
				return ve;
			}
		}
		return null;
	}

	@Override
	public boolean hasViewEvent(IViewEvent view) {
		return subViewEvents.contains(view);
	}

	@Override
	public void clearSubViewEvent() {
		subViewEvents.clear();
	}

	@Override
	public void setParent(IViewEvent viewAction) {
		parent = viewAction;
	}

	@Override
	public IViewEvent getParent() {
		return parent;
	}

	// ------------------------------------------------------------------ calls from the activity

	/**
	 * The shown sub event handles back; a sub event with no handler of its own goes back, unless
	 * it already went back (it is no longer active).
	 */
	@Override
	public boolean keyBack() {
		IViewEvent sub = getActiveSubViewEvent();
		if (sub != null) {
			return sub.keyBack();
		}
		if (parent != null) {
			if (isActivate) {
				goBack();
			}
			return true;
		}
		return false;
	}

	/** To the shown sub event; the root gets the result as refreshView(requestCode, {obj: data}). */
	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		IViewEvent sub = getActiveSubViewEvent();
		if (sub != null) {
			sub.activityResult(requestCode, resultCode, data);
			return;
		}
		ViewPara vp = new ViewPara();
		vp.obj = data;
		refreshView(requestCode, vp);
	}

	@Override
	public void configurationChanged(Configuration newConfig) {
		IViewEvent sub = getActiveSubViewEvent();
		if (sub != null) {
			sub.configurationChanged(newConfig);
		}
	}

	@Override
	public void start() {
		IViewEvent sub = getActiveSubViewEvent();
		if (sub != null) {
			sub.start();
		}
	}

	@Override
	public void resume() {
		IViewEvent sub = getActiveSubViewEvent();
		if (sub != null) {
			sub.resume();
		}
	}

	@Override
	public void pause() {
		IViewEvent sub = getActiveSubViewEvent();
		if (sub != null) {
			sub.pause();
		}
	}

	@Override
	public void stop() {
		IViewEvent sub = getActiveSubViewEvent();
		if (sub != null) {
			sub.stop();
		}
	}

	@Override
	public void restart() {
		IViewEvent sub = getActiveSubViewEvent();
		if (sub != null) {
			sub.restart();
		}
	}

	/** True when a sub screen is shown: it builds the menu instead of this one. */
	@Override
	public boolean createOptionsMenu(Menu menu) {
		IViewEvent sub = getActiveSubViewEvent();
		if (sub != null) {
			sub.createOptionsMenu(menu);
			return true;
		}
		return false;
	}

	@Override
	public boolean prepareOptionsMenu(Menu menu) {
		IViewEvent sub = getActiveSubViewEvent();
		return sub != null && sub.prepareOptionsMenu(menu);
	}

	@Override
	public boolean optionsItemSelected(MenuItem menuItem) {
		IViewEvent sub = getActiveSubViewEvent();
		return sub != null && sub.optionsItemSelected(menuItem);
	}

	@Override
	public boolean sysKeyEvent(KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void reLoadTheme() {
	}

	@Override
	public void bindActDestroy() {
	}

	/** Leaves the application: every module is told, then the activity finishes. */
	@Override
	public void exit() {
		proxy.exit();
	}

	// ------------------------------------------------------------------ state

	@Override
	public void registerListener(View view) {
		parentView = view;
	}

	@Override
	public void appendRegisterListener(int viewId, View view) {
	}

	@Override
	public void updateViewPara(ViewPara viewPara) {
		this.viewPara = viewPara;
	}

	/** Applies what modules sent while this event was in the history. */
	@Override
	public void reStoreUIData(Object Data) {
		ArrayList<ViewPara> cached = new ArrayList<ViewPara>(cacheData);
		cacheData.clear();
		for (ViewPara vp : cached) {
			doRefreshView(vp);
		}
	}

	@Override
	public void putData(Object mData) {
	}

	@Override
	public void refreshView(int arg1, Object mData) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void syncViewEvent(IViewEvent view) {
	}

	@Override
	public void frameDestroy() {
	}

	@Override
	public void setCurrViewEventNULL() {
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public View getParentView() {
		return parentView;
	}

	@Override
	public ModType getTag() {
		return tag;
	}

	@Override
	public void setViewFactory(IViewFactory factory) {
	}

	public void setActivate(boolean isActivate) {
		this.isActivate = isActivate;
	}

	public Context getContext() {
		return context;
	}

	public Configuration getCurrentConfiguration() {
		return context.getResources().getConfiguration();
	}
}
