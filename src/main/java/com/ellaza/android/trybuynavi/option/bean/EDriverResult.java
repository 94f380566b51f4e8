package com.ellaza.android.trybuynavi.option.bean;

import java.util.Vector;

/**
 * One page of the designated-driver search (EDriveTask): result 1 is success.
 */
public class EDriverResult {
	private int result;
	private int total;
	private boolean rangeMore;
	private int currentRange;
	private int answerRange;
	/** The drivers of the page: EDriveTask stores them, OptionEDriveEvent lists them. */
	private Vector<EDriveItemInfo> results;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setRangeMore(boolean rangeMore) {
		this.rangeMore = rangeMore;
	}

	public void setCurrentRange(int currentRange) {
		this.currentRange = currentRange;
	}

	public void setAnswerRange(int answerRange) {
		this.answerRange = answerRange;
	}

	public void setResults(Vector<EDriveItemInfo> results) {
		this.results = results;
	}

	public Vector<EDriveItemInfo> geteDriveIntemInfo() {
		return results;
	}
}
