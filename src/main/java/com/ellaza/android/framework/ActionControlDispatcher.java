package com.ellaza.android.framework;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellaza.android.framework.core.action.ActionControlAbs;
import com.ellaza.android.framework.core.action.IActionControl;
import com.ellaza.android.framework.core.module.AsynchTask;
import com.ellaza.android.framework.core.module.ModuleAbs;
import com.ellaza.android.framework.core.view.ActivityProxyAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;

import java.util.LinkedHashMap;

/**
 * 事件派发: owns the one Handler through which modules, tasks, proxies and view events send
 * ActPara to each other. Message what 0 carries an ActPara for the control named by its tag;
 * what 1 is a module's answer to the system exit event.
 */
public class ActionControlDispatcher {

	private static ActionControlDispatcher instance;

	private final Activity context;
	private boolean init;
	private final LinkedHashMap<ModType, IActionControl> controls = new LinkedHashMap<ModType, IActionControl>();
	private ExitListener exitListener;
	private int exitWaiting;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				dispatch((ActPara) msg.obj);
			} else if (msg.what == 1 && exitWaiting > 0) {
				exitWaiting--;
				if (exitWaiting == 0) {
					exitDone();
				}
			}
		}
	};

	private ActionControlDispatcher(Activity context) {
		this.context = context;
	}

	public static ActionControlDispatcher getInstance() {
		return instance;
	}

	public static void initInstance(Activity activity) {
		instance = new ActionControlDispatcher(activity);
	}

	public boolean isInit() {
		return init;
	}

	/** Hands the one Handler to every sender: tasks, modules and activity proxies. */
	public void regist() {
		AsynchTask.registerModule(handler);
		ModuleAbs.registerModule(handler, context);
		ActivityProxyAbs.registActHandle(handler);
		init = true;
	}

	/** Tags the control with its action class name and initialises its handles. */
	public void registerFunction(ActionControlAbs control) {
		ModType tag = control.getActionTag();
		control.setTag(tag);
		control.init();
		controls.put(tag, control);
	}

	/**
	 * Tells every module that registration is complete, then runs the first view action.
	 */
	public void launchFirstAction(Class<?> action, ViewPara viewPara) {
		for (IActionControl c : controls.values()) {
			c.sysEvent(ActionControlAbs.INIT_COMPLETED_ACTION);
		}
		viewPara.tag = new ModType(action.getName());
		viewPara.srcTag = viewPara.tag;
		dispatch(viewPara);
	}

	/** Queues the para for the control named by its tag. */
	public void sendAction(ActPara actPara) {
		handler.sendMessage(handler.obtainMessage(0, actPara));
	}

	/** Delivers at once, on the caller's thread, to the control named by the para's tag. */
	public void dispatch(ActPara actPara) {
		IActionControl control = controls.get(actPara.tag);
		if (control != null) {
			control.action(actPara);
		}
	}

	public Activity getContext() {
		return context;
	}

	public void setExitListener(ExitListener listener) {
		exitListener = listener;
	}

	/**
	 * Sends the system exit event to every control; the listener runs once each module has
	 * answered. Controls without a module do not answer and are not waited for.
	 */
	public void exit() {
		exitWaiting = 0;
		for (IActionControl c : controls.values()) {
			if (c.hasFunc()) {
				exitWaiting++;
			}
		}
		if (exitWaiting == 0) {
			exitDone();
			return;
		}
		for (IActionControl c : controls.values()) {
			c.sysEvent(ActionControlAbs.SYSTEM_EXIT_ACTION);
		}
	}

	private void exitDone() {
		// A later start in the same process registers its modules again.
		init = false;
		if (exitListener != null) {
			exitListener.onExit();
		}
	}
}
