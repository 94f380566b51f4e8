package com.ellaza.android.trybuynavi.datamanage.module.data;

import com.ellaza.android.trybuynavi.datamanage.util.VersionHelper;
import com.ellaza.android.trybuynavi.util.PathOperator;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

/**
 * 表示一个具体的数据信息
 * 
 */
public class DataItem {
	private DataPackage mParent;

	private String name;// 名称

	private String url;// 路径

	private long len;// 数据包长度

	private String md5;// md5的值

	private String ver;// 版本号

	private double price;

	private String mFileName;

	private String right_id;// 权限ID

	private long mLocalSize; // 本地文件的大小

	/**
	 * State codes kept in mState. FLAG_TITLE is negative and is never produced by setVerifyState.
	 */
	public static final int FLAG_TITLE = -1;
	public static final int FLAG_NONE = 0;// 没下载
	public static final int FLAG_PAUSE = 1;// 暂停
	public static final int FLAG_LOADING = 2;// 下载中
	public static final int FLAG_WAITING = 3;// 等待
	public static final int FLAG_LOADED = 4;// 已下载
	public static final int FLAG_UNAUTHORIZED = 5;  //未授权
	public static final int FLAG_VERERROR = 6; //已授权版本错误
	/**
	 * Starts as FLAG_NONE.
	 */
	private int mState = 0;
	
	private boolean mIsAuthorize;//是否授权
	private boolean mIsUpdate; //是否可以更新

	/**
	 * 数据校验状态
	 * 
	 */
	public enum VerifyState {
		/**
		 * 未授权但无数据
		 */
		unAuthedAndNoData,
		/**
		 * 已授权且数据有效
		 */
		authedAndValidData,
		/**
		 * 未授权但数据有效
		 */
		unAuthedAndValidData,
		/**
		 * 已授权但数据无效
		 */
		authedAndInvalidData,
		/**
		 * 未授权且数据无效
		 */
		unAuthedAndInvalidData,
		/**
		 * 已授权但无数据
		 */
		authedAndNoData;
	}

	/**
	 * 更改校验状态，影响是否更新
	 * 
	 * @param state
	 */
	public void setVerifyState(VerifyState  state) {
		// Maps each verify result to a state and an authorization flag. Invalid data with
		// authorization gives FLAG_VERERROR. A null state throws NullPointerException at the
		// switch.
		switch (state) {
		case unAuthedAndNoData:
			setState(FLAG_NONE);
			setAuthorize(false);
			break;
		case authedAndValidData:
			setState(FLAG_LOADED);
			setAuthorize(true);
			break;
		case unAuthedAndValidData:
			setState(FLAG_UNAUTHORIZED);
			setAuthorize(false);
			break;
		case authedAndInvalidData:
			setState(FLAG_VERERROR);
			setAuthorize(true);
			break;
		case unAuthedAndInvalidData:
			setState(FLAG_UNAUTHORIZED);
			setAuthorize(false);
			// 继续执行default分支，最终状态为FLAG_NONE
		default:
			setState(FLAG_NONE);
			setAuthorize(false);
			break;
		case authedAndNoData:
			setState(FLAG_NONE);
			setAuthorize(true);

			break;
		}
		
	}

	/**
	 * 设置状态
	 * 
	 * @see {@link #FLAG_LOADED #FLAG_NONE #FLAG_LOADING #FLAG_PAUSE }
	 * 
	 */
	public void setState(int state) {
		this.mState = state;

	}

	/**
	 * 获取当前状态
	 * 
	 * @see {@link #FLAG_LOADED #FLAG_NONE #FLAG_LOADING #FLAG_PAUSE }
	 * 
	 */
	public int getState() {
		return this.mState;

	}
	
	/**
	 * 是否可以授权
	 * @return
	 */
	public boolean getCanAuthorize() {
		// Items with a positive price can be authorized, and so can the item named navi whatever
		// its price.
		return getPrice() > 0.0 || "navi".equals(getName());
	}
	
	/**
	 * 设置是否授权
	 * @param isAuthorize
	 */
	public void setAuthorize(boolean isAuthorize) {
		mIsAuthorize = isAuthorize;
	}
	
	/**
	 * 是否授权
	 * @return
	 */
	public boolean getAuthorize() {
		return mIsAuthorize;
	}
	
	public void setUpdate(boolean isUpdate) {
		mIsUpdate = isUpdate;
	}
	
	public boolean getUpdate() {
		return mIsUpdate;
	}
	
	public void setParent(DataPackage parent) {
		this.mParent = parent;
	}

	/**
	 * 获取父亲节点
	 * 
	 * @return
	 */
	public DataPackage getParent() {
		return mParent;
	}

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
	 * 设置相对网络的路径Url
	 * 
	 * @param path
	 *            相对路径
	 */
	public void setRelativeUrl(String path) {
		this.url = path;
	}

	/**
	 * 获取相对网络的路径Url
	 * 
	 * @return
	 */
	public String getRelativeUrl() {

		return url;
	}

	/**
	 * 获取绝对地址：区域的网络根路径+getRelativeUrl()
	 * 
	 * @return
	 */
	public String getAbsoluteUrl() {
		// Needs both parent links set, item to package and package to area. No slash is inserted:
		// root "data/" plus "bj/map.dat" gives "data/bj/map.dat".
		return getParent().getParent().getRootPath() + getRelativeUrl();
	}

	/**
	 * 设置文件大小
	 * 
	 * @param len 文件大小
	 */
	public void setFileSize(long len) {
		this.len = len;
	}

	/**
	 * 获取文件大小
	 * 
	 * @return 文件大小
	 */
	public long getFileSize() {
		return len;
	}
	
	
	/**
	 * 设置文件的本地大小
	 * 
	 * @param len
	 */
	public void setLocalFileSize(long len) {
		this.mLocalSize = len;
	}

	/**
	 * 获取本地文件的大小
	 * 
	 * @return
	 */
	public long getLocalFileSize() {
		return mLocalSize;
	}

	private String local_path;

	/**
	 * 设置本地路径
	 * 
	 * @param localPath
	 */
	public void setLocalPath(String localPath) {
		this.local_path = localPath;
	}

	/**
	 * 获取本地路径 如果local_path为null或"base",则为"/mapbar/" 如果为"cn",
	 * 则为"/mapbar/cn/" 如果为"local"，则为"/mapbar/local/china/"
	 * 否则为存储卡路径+local_path
	 * 
	 * @return
	 */
	public String getLocalPath() {
		// Null maps to the same folder as "base". Named values are trimmed before comparing, but
		// any other value is appended untrimmed, so it must begin with a slash.
		if (local_path == null) {
			return SdcardExtendUtil.getSdcardPathNoSlash() + "/mapbar/";
		}
		if (local_path.trim().equals("cn")) {
			return SdcardExtendUtil.getSdcardPathNoSlash() + "/mapbar/cn/";
		}
		if (local_path.trim().equals("local")) {
			return SdcardExtendUtil.getSdcardPathNoSlash() + "/mapbar/local/china/";
		}
		// 底图文件要特殊处理
		if (local_path.trim().equals("base")) {
			return SdcardExtendUtil.getSdcardPathNoSlash() + "/mapbar/";
		}
		return SdcardExtendUtil.getSdcardPathNoSlash() + local_path;
	}


	/**
	 * 获取请求版本验证时使用的路径：去掉"/mapbarmapdata/"的本地路径+getFileName()
	 * @return
	 */
	public String getVersionPath() {
		// Unlike getLocalPath, this needs local_path set. For example, "/mapbarmapdata/cn/"
		// becomes "cn/" before the file name is appended.
		String path = local_path.replace("/mapbarmapdata/", "");
		// a folder inside the data folder ("cn", "base", ...) is given relative to it
		String root = SdcardExtendUtil.getSdcardMapbarPath();
		if (getLocalPath().startsWith(root)) {
			path = getLocalPath().substring(root.length());
		}
		return path + getFileName();
	}

	/**
	 * 获取完整的本地文件路径：getLocalPath()+getFileName()
	 * 
	 * @return
	 */
	public String GetFullFileName() {

		return getLocalPath() + getFileName();
	}

	/**
	 * 获取完整的暂存文件路径：getLocalPath()+getTempFileName()
	 * 
	 * @return
	 */
	public String getFullTempFileName() {
		return getLocalPath() + getTempFileName();
	}

	/**
	 * 获取本地最终文件名称，如果没有配置改名或配置为空，则用网络存储文件名称
	 * 
	 * @return
	 */
	public String getFileName() {

		// A blank override falls back to the name taken from the relative URL.
		if (mFileName != null && !"".equals(mFileName.trim())) {
			return mFileName;
		}

		return PathOperator.getFileName(this.getRelativeUrl());
	}

	public String getNetFileName() {
		return PathOperator.getFileName(this.getRelativeUrl());
	}

	/**
	 * 设置文件名称
	 * 
	 * @param fileName
	 */
	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	/**
	 * 获取暂存文件的文件名：网络文件名+"."+版本号
	 * 
	 * @return
	 */
	public String getTempFileName() {
		// Uses the network name, not the override, so renaming the final file leaves the temp name
		// unchanged. For example, map.dat at version 2.1 gives map.dat.2.1.
		return getNetFileName() + "." + getVersionName();
	}

	/**
	 * 设置版本号
	 * 
	 * @param version 版本号
	 */
	public void setVersionName(String version) {
		ver = version;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 版本号
	 */
	public String getVersionName() {
		// A null or blank version falls back to the default "mapbar.1.0".
		return ver != null && !ver.trim().equals("") ? ver : mDefault_version;
	}
	
	/**
	 * 把版本字符串转换为一个具体的Int值
	 * @return
	 */
	public int getVersion(){
		return VersionHelper.getVersionByVersionString(getVersionName());
	}
	
	private final static String mDefault_version = "mapbar.1.0";
	
	/**
	 * 获取去掉所有"."后的版本字符串，未设置版本时返回默认版本
	 * @return
	 */
	public String getSimpleVersion() {
		// The default is returned with its dots kept. A set version loses them, so "2.1.3" becomes
		// "213".
		if (ver == null || ver.trim().equals("")) {
			return mDefault_version;
		}
		return ver.replace(".","");
	}

	/**
	 * 设置md5值
	 * 
	 * @param md5
	 */
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * 获取md5值
	 * 
	 * @return
	 */
	public String getMd5() {
		return md5;
	}

	/**
	 * 设置权限ID
	 * 
	 * @param rightId
	 */
	public void setRightId(String rightId) {
		this.right_id = rightId;
	}

	/**
	 * 获取权限ID
	 * 
	 * @return
	 */
	public String getRightId() {
		return right_id;
	}

	/**
	 * 设置价格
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

}
