package com.ellaza.android.trybuynavi.util.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows can be reordered or removed by hand when its adapter is a DragSortListener.
 * A row is taken by its grip, a plain (not clickable) image in it: moved up or down it is dropped
 * on the row under the finger, swept sideways over half the list width it is removed.
 */
public class DragSortListView extends ListView {

	/**
	 * drag: the taken row is over row to; drop: it was let go over row to; remove: it was swept
	 * out.
	 */
	public interface DragSortListener {
		void drag(int from, int to);

		void drop(int from, int to);

		void remove(int which);
	}

	private View mDragView;
	private int mFrom = INVALID_POSITION;
	private int mOver = INVALID_POSITION;
	private float mDownX;
	private float mDownY;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private DragSortListener getListener() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof DragSortListener ? (DragSortListener) adapter : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getListener() != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int pos = pointToPosition(x, y);
			if (pos != INVALID_POSITION) {
				View row = getChildAt(pos - getFirstVisiblePosition());
				if (row != null && findGrip(row, x - row.getLeft(), y - row.getTop())) {
					mDragView = row;
					mFrom = pos;
					mOver = pos;
					mDownX = ev.getX();
					mDownY = ev.getY();
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragView == null) {
			return super.onTouchEvent(ev);
		}
		DragSortListener listener = getListener();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mDragView.setTranslationX(ev.getX() - mDownX);
			mDragView.setTranslationY(ev.getY() - mDownY);
			int over = pointToPosition(getWidth() / 2, (int) ev.getY());
			if (over != INVALID_POSITION && over != mOver) {
				mOver = over;
				if (listener != null) {
					listener.drag(mFrom, over);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			int from = mFrom;
			int to = mOver;
			boolean removed = Math.abs(ev.getX() - mDownX) > getWidth() / 2;
			endDrag();
			if (listener != null) {
				if (removed) {
					listener.remove(from);
				} else if (to != from) {
					listener.drop(from, to);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void endDrag() {
		mDragView.setTranslationX(0);
		mDragView.setTranslationY(0);
		mDragView = null;
		mFrom = INVALID_POSITION;
		mOver = INVALID_POSITION;
	}

	/**
	 * Whether (x, y), in view's coordinates, falls on a shown, not clickable image in view.
	 */
	private static boolean findGrip(View view, int x, int y) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		Rect r = new Rect();
		view.getHitRect(r);
		r.offsetTo(0, 0);
		if (!r.contains(x, y)) {
			return false;
		}
		if (view instanceof ImageView && !view.isClickable()) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (findGrip(child, x - child.getLeft(), y - child.getTop())) {
					return true;
				}
			}
		}
		return false;
	}
}
