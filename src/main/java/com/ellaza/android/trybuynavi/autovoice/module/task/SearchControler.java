/*
 * Runs a worker thread with its own looper that starts each queued AsynchTask. init starts the
 * thread, and run builds the handler and wakes any callers blocked in exeAtask. Those callers then
 * post their task as a message, and the handler starts it on this thread.
 */
package com.ellaza.android.trybuynavi.autovoice.module.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellaza.android.framework.core.module.AsynchTask;

public class SearchControler extends Thread{

	private Looper loop;
	private volatile Handler h;

	public void exeAtask(AsynchTask aTask) {
		Message msg = Message.obtain();
		msg.obj = aTask;
		// A task sent before run() has made the handler waits for it.
		synchronized (this) {
			while (h == null) {
				try {
					wait();
				} catch (InterruptedException e) {
					// An interrupted caller keeps its interrupt flag, and its task is dropped
					// unsent.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
		h.sendMessage(msg);

	}

	public void init() {
		this.start();
	}

	@Override
	public void run() {
		Looper.prepare();
		loop=Looper.myLooper();
		super.run();
		// tasks are started on this thread's looper
		h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null) {
					AsynchTask aTask = (AsynchTask) msg.obj;
					aTask.start();
				}
			}
		};
		synchronized (this) {
			// Wakes every caller waiting in exeAtask now that h is set.
			notifyAll();
		}
		Looper.loop();
	}

	public void quit() {
		loop.quit();
	}
	
}
