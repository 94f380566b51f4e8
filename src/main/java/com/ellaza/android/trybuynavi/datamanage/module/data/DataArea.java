/*
 * Holds one downloadable area: its name, network root path, permission id, price, description,
 * data packages and control zones. setParent links the area to its parent and each package and
 * zone back to the area. It then renames the default authorizable item of the first Other-type
 * package to base.ca2. getPackages sorts the stored list in place by auto-serial on every call, so
 * every lookup and filter below sees packages in that order. Lookups by name, alias or code
 * compare trimmed, lower-cased strings and return the first match or null.
 */
package com.ellaza.android.trybuynavi.datamanage.module.data;

import java.util.LinkedList;
import java.util.List;

/**
 * 表示一个数据区域
 * 
 */
public class DataArea {

	private DataJson mParent;

	/**
	 * 区域名称
	 */
	private String name;

	/**
	 * 区域对应的网络路径
	 */
	private String root_path;

	/**
	 * 区域关联的权限id
	 */
	private String right_id;

	/**
	 * 数据描述
	 */
	private String data_desc;

	/**
	 * 该省的价格
	 */
	private double price;

	/**
	 * 区域对应的数据包
	 */
	private List<DataPackage> packages = new LinkedList<DataPackage>();

	/**
	 * 区域对应的控制区列表
	 */
	private List<DataZone> zone = new LinkedList<DataZone>();

	/**
	 * 获取更新说明
	 * 
	 * @return
	 */
	public String getVersionDescribe() {
		// Null and empty both yield an empty string, so callers never get null.
		return data_desc != null && !"".equals(data_desc) ? data_desc : "";
	}

	/**
	 * 设置更新说明
	 * 
	 * @param des
	 */
	public void setVersionDescribe(String des) {
		data_desc = des;
	}

	/**
	 * Cache for getAllBasePath, built on the first call and reused afterwards.
	 */
	private List<String> mAllBasePaths;

	/**
	 * 获取所有数据包的基本路径（去重）
	 * 
	 * @return
	 */
	public List<String> getAllBasePath() {
		// Merges each package's base paths in package order, skipping repeats; packages with paths
		// [a,b] and [b,c] give [a,b,c].
		if (mAllBasePaths == null) {
			final List<DataPackage> dataPacke = getPackages();
			final List<String> paths = new LinkedList<String>();

			for (int j = 0, count = dataPacke.size(); j < count; j++) {
				final DataPackage dp = dataPacke.get(j);
				if (dp != null) {
					final List<String> subPaths = dp.getAllBasePath();
					for (int i = 0, size = subPaths.size(); i < size; i++) {
						final String sp = subPaths.get(i);
						if (!paths.contains(sp)) {
							paths.add(sp);
						}
					}
				}
			}
			mAllBasePaths = paths;
		}
		return mAllBasePaths;

	}

	/**
	 * 设置父节点
	 * 
	 * @param parent
	 */
	public void setParent(DataJson parent) {
		this.mParent = parent;
		final List<DataPackage> packs = getPackages();
		// Each package and zone is pointed back at this area; DataItem.getAbsoluteUrl reads the
		// root path through its package's parent.
		for (int i = 0, count = packs.size(); i < count; i++) {
			packs.get(i).setParent(this);
		}

		final List<DataZone> zones = getZones();
		for (int i = 0, count = zones.size(); i < count; i++) {
			zones.get(i).setParent(this);
		}
		// 设置相机的名称为base.ca2
		getCameraDataPackage().getDefaultCanAuthorizeItems().setFileName("base.ca2");

	}

	public DataJson getParent() {
		return mParent;
	}
	/**
	 * These names are matched by getBaseDataItemByName against DataItem names, case-insensitively
	 * after trimming.
	 */
	public static final String RESOURCE_BASE_NAME = "base_zip";
	public static final String MAP_BASE_NAME = "map";
	public static final String NAVI_BASE_NAME = "navi";
	public static final String CMR_BASE_NAME = "cmr";
	
	public static final String MAP_NAME = "map";
	public static final String NAVI_NAME = "navi";
	
	
	/**
	 * 设置名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置网络的绝对位置
	 * 
	 * @param rootPath
	 */
	public void setRootPath(String rootPath) {
		this.root_path = rootPath;
	}

	/**
	 * 获取网络的绝对位置
	 * 
	 * @return
	 */
	public String getRootPath() {
		return root_path;
	}

	/**
	 * 设置权限Id值
	 * 
	 * @param Id
	 */
	public void setRightId(String Id) {
		this.right_id = Id;
	}

	/**
	 * 获取权限ID值
	 * 
	 * @return
	 */
	public String getRightId() {
		return right_id;
	}

	/**
	 * 设置省的价格
	 * 
	 * @param price
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * 获取价格
	 * 
	 * @return
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * 设置对应的数据包列表
	 * 
	 * @param packages
	 */
	public void setPackages(List<DataPackage> packages) {
		// Stores the given list itself; setParent has to run afterwards for the new packages to
		// point back at this area.
		this.packages = packages;
	}

	/**
	 * 获取对应的数据列表
	 * 
	 * @return
	 */
	public List<DataPackage> getPackages() {
		// Sorts the field's own list in place on every call, by auto-serial ascending, then
		// returns that same live list rather than a copy.
		ComparatorHelper.sortDataPackagesByCode(packages);
		return packages;
	}

	/**
	 * 获取所有的地图数据列表
	 * 
	 * @return
	 */
	public List<DataPackage> getMapPackages() {
		final List<DataPackage> dps = getPackages();
		final List<DataPackage> rds = new LinkedList<DataPackage>();
		for (int i = 0, len = dps.size(); i < len; i++) {
			final DataPackage dp = dps.get(i);
			// Keeps the sorted order; Other and Base packages are left out.
			if (dp.getType() == enumDataPackageType.Map) {
				rds.add(dp);
			}
		}
		return rds;
	}

	/**
	 * 获取所有的除地图数据之外的地图数据列表
	 * 
	 * @return
	 */
	public List<DataPackage> getOtherPackages() {
		final List<DataPackage> dps = getPackages();
		final List<DataPackage> rds = new LinkedList<DataPackage>();
		for (int i = 0, len = dps.size(); i < len; i++) {
			final DataPackage dp = dps.get(i);
			if (dp.getType() == enumDataPackageType.Other) {
				rds.add(dp);
			}
		}
		return rds;
	}
	/**
	 * 获取所有的底层数据集合
	 * 
	 * @return
	 */
	public List<DataPackage> getBasePackages() {
		final List<DataPackage> dps = getPackages();
		final List<DataPackage> rds = new LinkedList<DataPackage>();
		for (int i = 0, len = dps.size(); i < len; i++) {
			final DataPackage dp = dps.get(i);
			if (dp.getType() == enumDataPackageType.Base) {
				rds.add(dp);
			}
		}
		return rds;
	}

	
	
	
	/**
	 * Returns null when no Base package holds an item named base_zip.
	 */
	public DataItem getResourceBaseDataItem(){
		return getBaseDataItemByName(RESOURCE_BASE_NAME);
	}
	
	/**
	 * 获取地图数据的基本包
	 * 
	 * @return
	 */
	public DataItem getMapBaseDataItem() {
		return getBaseDataItemByName(MAP_BASE_NAME);
	}

	/**
	 * 获取导航数据的基本包
	 * 
	 * @return
	 */
	public DataItem getNaviBaseDataItem() {
		return getBaseDataItemByName(NAVI_BASE_NAME);
	}
	
	/**
	 * 获取cmr数据的基本包
	 * 
	 * @return
	 */
	public DataItem getCmrBaseDataItem() {
		return getBaseDataItemByName(CMR_BASE_NAME);
	}

	private DataItem getBaseDataItemByName(String name) {
		final List<DataPackage> dp = getBasePackages();
		// getBasePackages never returns null, so this only catches an area with no Base packages.
		if (dp == null || dp.size() == 0) {
			return null;
		}
		for (int i = 0, count = dp.size(); i < count; i++) {
			final DataPackage data = dp.get(i);
			for (int j = 0, len = data.getDataItems().size(); j < len; j++) {
				final DataItem item = data.getDataItems().get(j);
				if (item.getName() == null) {
					continue;
				}
				// Trimmed, case-insensitive match: an item named " MAP " matches MAP_BASE_NAME
				// "map". Packages are scanned in auto-serial order, and the first match wins.
				if (name.toLowerCase().trim().equals(item.getName().trim().toLowerCase())) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * 根据别名获取数据包
	 * 
	 * @param aliasName 包的别名
	 * @return
	 */
	public DataPackage getPackageByAliasName(String aliasName) {
		// A null alias gives null at once; packages with a null alias are skipped.
		if (aliasName == null) {
			return null;
		}
		DataPackage dp = null;
		final List<DataPackage> packs = getPackages();
		int count = packs.size();
		for (int i = 0; i < count; i++) {
			final DataPackage dt = packs.get(i);
			if (dt == null) {
				continue;
			}
			if (dt.getAliasName() == null) {
				continue;
			}
			if (dt.getAliasName().trim().toLowerCase().equals(aliasName.trim().toLowerCase())) {
				dp = dt;
				break;
			}
		}
		return dp;

	}

	/**
	 * 根据名称获取数据包
	 * 
	 * @param name 包的名称
	 * @return
	 */
	public DataPackage getPackageByName(String name) {
		if (name == null) {
			return null;
		}
		DataPackage dp = null;
		final List<DataPackage> packs = getPackages();
		int count = packs.size();
		for (int i = 0; i < count; i++) {
			final DataPackage dt = packs.get(i);
			if (dt == null) {
				continue;
			}
			if (dt.getName() == null) {
				continue;
			}
			// Same trimmed, case-insensitive first-match rule as the alias lookup.
			if (dt.getName().trim().toLowerCase().equals(name.trim().toLowerCase())) {
				dp = dt;
				break;
			}
		}
		return dp;

	}

	/**
	 * 获取自动下载的数据包
	 * 
	 * @return
	 */
	public List<DataPackage> getAutoLoadDatas() {
		List<DataPackage> datas = getPackages();
		List<DataPackage> autoDatas = new LinkedList<DataPackage>();
		int count = datas.size();
		for (int i = 0; i < count; i++) {
			final DataPackage data = datas.get(i);
			// Only packages flagged for auto download are kept, then sorted by auto-serial
			// ascending.
			if (data.getAutoDown()) {
				autoDatas.add(data);
			}
		}
		ComparatorHelper.sortDataPackagesByAutoSerial(autoDatas);

		return autoDatas;
	}

	/**
	 * 获取未下载完成的自动下载数据包
	 * 
	 * @return
	 */
	public List<DataPackage> getAutoLoadDatasByUnCompeleted() {
		List<DataPackage> datas = getPackages();
		List<DataPackage> autoDatas = new LinkedList<DataPackage>();
		int count = datas.size();
		for (int i = 0; i < count; i++) {
			final DataPackage data = datas.get(i);
			if (data.getAutoDown()) {
				// Like getAutoLoadDatas, but a package that already reports completed is dropped.
				if (!data.isCompeleted()) {
					autoDatas.add(data);
				}
			}
		}
		ComparatorHelper.sortDataPackagesByAutoSerial(autoDatas);

		return autoDatas;
	}

	/**
	 * 获取相机数据包，即第一个Other类型的数据包
	 * 
	 * @return
	 */
	public DataPackage getCameraDataPackage() {
		// Returns the first Other-type package in auto-serial order, or null when there is none;
		// getPackages re-sorts on each loop pass.
		final int count = getPackages().size();
		for (int i = 0; i < count; i++) {
			final DataPackage data = getPackages().get(i);
			if (data.getType() == enumDataPackageType.Other) {
				return data;
			}
			
		}
		return null;
	}

	/**
	 * 根据包的code值来查找包
	 * 
	 * @param code 包的code值
	 * @return
	 */
	public DataPackage getPackageByCode(String code) {
		if (code == null) {
			return null;
		}
		DataPackage dp = null;
		final List<DataPackage> packs = getPackages();
		int count = packs.size();
		for (int i = 0; i < count; i++) {
			final DataPackage dt = packs.get(i);
			if (dt == null) {
				continue;
			}
			if (dt.getCode() == null) {
				continue;
			}
			// Codes compare trimmed and case-insensitively, so " A01 " finds a package with code
			// "a01".
			if (dt.getCode().trim().toLowerCase().equals(code.trim().toLowerCase())) {
				dp = dt;
				break;
			}
		}
		return dp;

	}

	/**
	 * 设置控制区列表
	 * 
	 * @param zone
	 */
	public void setZones(List<DataZone> zone) {
		// Replaces the list reference; the parents of the new zones are set only by a later
		// setParent call.
		this.zone = zone;
	}

	/**
	 * 获取控制区列表
	 * 
	 * @return
	 */
	public List<DataZone> getZones() {
		return zone;
	}

}
