/*
 * Both public sort methods order a DataPackage list in place by ascending getAutoSerial through
 * Collections.sort, which is stable, so packages with equal serials keep their prior order.
 */
package com.ellaza.android.trybuynavi.datamanage.module.data;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 自动下载列表排序类
 * 
 */
public class ComparatorHelper {

	private static final class ComparatorValuesByAutoserial implements Comparator<DataPackage> {
		/**
		 * Returns -1, 0 or 1 by comparison rather than subtraction; for serials 3 and 7 it returns
		 * -1, putting 3 first.
		 */
		public int compare(DataPackage object1, DataPackage object2) {
			final int code1 = object1.getAutoSerial();
			final int code2 = object2.getAutoSerial();
			if (code1 == code2) {
				return 0;
			} else {
				if (code1 > code2) {
					return 1;
				} else {
					return -1;
				}
			}

		}
	}

	/*
	 * 按自动排序字段排序
	 */
	public static void sortDataPackagesByAutoSerial(List<DataPackage> dataPackages) {
		// Null, empty and one-element lists are returned without sorting.
		if (dataPackages == null || dataPackages.size() == 0 || dataPackages.size() == 1) {
			return;
		}

		Collections.sort(dataPackages, new ComparatorValuesByAutoserial());

	}

	/**
	 * Compares getAutoSerial, not a code field, so it yields the same order as the auto-serial
	 * comparator.
	 */
	private static final class ComparatorValuesByCode implements Comparator<DataPackage> {
		public int compare(DataPackage object1, DataPackage object2) {
			final int code1 = object1.getAutoSerial();
			final int code2 = object2.getAutoSerial();
			if (code1 == code2) {
				return 0;
			} else {
				if (code1 > code2) {
					return 1;
				} else {
					return -1;
				}
			}

		}
	}

	/**
	 * 数据包列表排序，比较的是自动排序字段
	 */
	public static void sortDataPackagesByCode(List<DataPackage> dataPackages) {
		if (dataPackages == null || dataPackages.size() == 0 || dataPackages.size() == 1) {
			return;
		}

		Collections.sort(dataPackages, new ComparatorValuesByCode());

	}
}
