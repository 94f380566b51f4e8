/*
 * Downloads one remote file over HTTP into a temporary file, resuming from that file's current
 * length with a Range request, then renames it to the final name and reports the outcome to a
 * listener. start() notifies onStartDownLoad and launches run(), which calls initClass,
 * downFileToTempFile, moveTempFileToFile and dealLoadListener in order, skipping each step once
 * isExit() is true. The download loop retries a failed attempt and can switch once to a fallback
 * URL. kill() may run on another thread, so the streams and temp file are touched under the
 * instance lock, and claimCompletion lets only one completion or kill callback fire. Static
 * helpers read remote and local file sizes.
 */
package com.ellaza.android.trybuynavi.datamanage.module.task.download;

import android.util.Log;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.trybuynavi.util.FrameHelper;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.PathOperator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * 下载处理线程类
 */

public class DownloadThread extends Thread{
	/**
	 * Values returned by getLoadState; mState becomes STATE_COMPLETED only after a successful
	 * rename of the temp file.
	 */
	public static final int STATE_RUNNING=1001;
	public static final int STATE_COMPLETED=1002;
	public static final int STATE_ERROR=1003;

	private int mState=STATE_RUNNING;
	/**网络读取流与本地写入流*/
	private InputStream mReadNetStream = null;
	/**
	 * Opened anew for each attempt in createNetResource and closed by destoryNetResource or
	 * kill(), always under the instance lock.
	 */
	private RandomAccessFile mWriterLocalStream = null;
	/**下载文件对象*/
	private String mFileFullName,mFileFullTempName;
	private File mDownFile=null;
	private File mDownPath=null;
	/**是否退出*/
	private boolean mExit;
	/**
	 * mLoadedFileSize is the byte count already in the temp file, used as the seek offset and the
	 * Range start; mFileSize is the expected total, replaced by a positive server Content-Length
	 * when the two differ.
	 */
	private long mLoadedFileSize,mFileSize;
	private String mDownloadUrl,mDownloadUrl_Last;
	/**
	 * True while the fallback URL has not been tried yet.
	 */
	private boolean mLast;
	/**链接超时时间*/
	private static final int TIME_OUT = 20000;
	/**重试间隔时间*/
	private static final int TIME_RETRY_DELAY = 5000;
	/**重试次数*/
	private static final int TIME_RETRY_TIMES = 3;
	
	private boolean mIsSuccess=false;
	
	/**
	 * Attempts made on the current URL; reset to 0 when switching to the fallback.
	 */
	private int mRetryCount=0;
	private boolean mIsCompeleted=false;
	private boolean mIsError=false;
	
	/**监听下载对象*/
	private OnDownloadChangedListener mDownloadListener;

	public DownloadThread(boolean isLast,String downloadUrl_Last,String downloadUrl,long fileSize,String fileFullName,String fileFullTempName) {
		mExit=false;
		mDownloadUrl=downloadUrl;
		mDownloadUrl_Last=downloadUrl_Last;
		mLast=isLast;
		// The fallback is disabled when it is empty or equals the primary URL, so every retry
		// stays on one address.
		if (StringUtil.isNull(mDownloadUrl_Last)||mDownloadUrl_Last.equals(mDownloadUrl)) {
			mLast=false;
		}
		
		mFileSize=fileSize;
		
		mFileFullName=fileFullName;
		mFileFullTempName=fileFullTempName;
		
		this.setName(PathOperator.getFileName(mDownloadUrl));
		
		mState=STATE_RUNNING;
		mIsSuccess=false;
		
		Log.e("data", "DownloadThread 101=="+downloadUrl);
	}

	/**
	 * Returns false when the target directory or temp name is missing. Otherwise it creates the
	 * directory, then either creates an empty temp file (offset 0) or resumes from the existing
	 * one; a 4096-byte temp file makes the next request ask for bytes=4096-.
	 */
	private boolean initClass(){
		boolean temp=true;
		if (PathOperator.getPathName(mFileFullName)==null || mFileFullTempName==null) {
			temp= false;
		}else{
			mDownPath=new File(PathOperator.getPathName(mFileFullName));
			mDownFile=new File(mFileFullTempName);
			
			if (!mDownPath.exists()) {
				mDownPath.mkdirs();
			}
			
			if (!mDownFile.exists()) {
				try {
					mDownFile.createNewFile();
				} catch (IOException ex) {
					mIsError=true;
				}
				mLoadedFileSize=0;
				
			}else{
				mLoadedFileSize=getFileSize(mFileFullTempName);
				
			}
		}
		
		return temp;
	}
	
	/**
	* 开始任务
	*/
	@Override
	public synchronized void start() {
		// Runs on the caller's thread, before the worker thread exists.
		if (getOnDownloadChangedListener()!=null) {
			getOnDownloadChangedListener().onStartDownLoad(this);
		}
		// An earlier error is reported at once and the thread is not started.
		if (mIsError&&getOnDownloadChangedListener()!=null) {
			Log.e("data", "DownloadThread 159");
			dealLoadListener();
		}
		if (!mIsError) {
			super.start();
		}
	}
	
	@Override
	public void run() {
		// b stays true when exit was already requested; the later steps are then skipped by their
		// own isExit checks.
		boolean b=true;
		if (!isExit()) {
			b=initClass();
		}
		if (b) {
			if (!isExit()) 
				downFileToTempFile();

			if (!isExit()) 
				moveTempFileToFile();

			if (!isExit()) {
				Log.e("data", "DownloadThread 181");
				dealLoadListener();
			}
		}
		
	}

	/**
	 * Synchronized so a kill racing with normal completion yields a single callback; the first
	 * caller wins and every later call returns false.
	 */
	private synchronized boolean claimCompletion(){
		if (mIsCompeleted) {
			return false;
		}
		mIsCompeleted=true;
		return true;
	}

	private void dealLoadListener(){
		if (getOnDownloadChangedListener()!=null && !isExit() && claimCompletion()) {
			//下载完成,通知客户端当前文件下载情况,以便启动下一个文件下载。
			Log.e("data", "DownloadThread 206");
			// Any state other than completed is forced to STATE_ERROR and reported as a failure.
			if (mState==DownloadThread.STATE_COMPLETED) {
				getOnDownloadChangedListener().onCompeletedDownLoad(this, true);
			}else{
				mState=DownloadThread.STATE_ERROR;
				getOnDownloadChangedListener().onCompeletedDownLoad(this, false);
			}
		}
	}
	/**
	* 下载文件到临时文件,失败时重试,重试用尽后改用备用地址
	*/
	private void downFileToTempFile(){
		Log.e("data", "DownloadThread 203=="+mIsSuccess+"--isExit=="+isExit()+"--mRetryCount=="+mRetryCount);
		// Tracing the counter: without a fallback, passes run with counts 1 to 4, giving four
		// attempts. With a fallback, three attempts use the primary URL, then the counter resets
		// and the fallback gets four. Only a failure after a connection was opened sleeps;
		// failures in initFileResource or createNetResource retry immediately.
		while (!mIsSuccess&&!isExit()&&mRetryCount<=TIME_RETRY_TIMES) {
			
			Log.e("data", "mDownloadUrl 206="+mDownloadUrl);
			if (mRetryCount==TIME_RETRY_TIMES && mLast) {
				mDownloadUrl=mDownloadUrl_Last;
				mLast=false;
				mRetryCount=0;
			}
			mRetryCount++;
			final boolean isOk=initFileResource();
			if(isOk){
				final boolean ok=createNetResource();
				if (ok) {
					//下载文件
					downFileItem();
					//销毁网络连接资源
					destoryNetResource();
					//更新下载状态
					updateCompeleted();
				}
			}
		}
	}
	
	/**
	* 初始化文件资源
	*/
	private boolean initFileResource(){
		// The remote length is queried again on every attempt.
		long fileSize=0;
		boolean temp=false;
		if (mFileSize<=0) 
			fileSize=getUriFileSize(mDownloadUrl);
		
		else
			fileSize=getUriFileSize(mDownloadUrl);
		
		Log.e("data", "DownloadThread 243 fileSize=="+fileSize);
		Log.e("data", "DownloadThread 243 mDownloadUrl=="+mDownloadUrl);
		Log.e("data", "DownloadThread 243 mFileSize=="+mFileSize);
		// A positive server size that differs from the stored one replaces it and is reported. Any
		// other mismatch, for example a stored 5000 with the server giving 0, aborts the attempt.
		// Equal sizes of 0 or less also abort, because the length is unknown.
		if (mFileSize!=fileSize&&fileSize>0) {
			mFileSize=fileSize;
			if (getOnDownloadChangedListener()!=null) {
				getOnDownloadChangedListener().onUpdateFileSize(this,mFileSize);
			}
		}else if (mFileSize!=fileSize) {
			return temp;
		}else if (mFileSize<=0) {
			return temp;
		}else if(fileSize<=0){
			return temp;
		}
		// A temp file already at full length counts as success and returns false, so no connection
		// is opened and the loop ends.
		if (mLoadedFileSize==mFileSize) {
			mIsSuccess=true;
		}else{
			// A temp file longer than expected is deleted and recreated, restarting the download
			// from offset 0.
			if (mLoadedFileSize>mFileSize) {
				synchronized (DownloadThread.this) {
					mDownFile.delete();
					if (!mDownFile.exists()) {
						try {
							mDownFile.createNewFile();
						} catch (IOException e) {
							return temp;
						}
						mLoadedFileSize=0;
					}
				}
			}
			temp=true;
		}
		return temp;
	}
	
	/**
	* 创建新的网络资源
	*/
	private boolean createNetResource(){
		boolean temp=false;
		URL u = null;
		try {
			u = new URL(mDownloadUrl);
		} catch (MalformedURLException e) {
			return temp;
		}
		HttpURLConnection connection=getURLConnection(u);
		if(connection!=null){
			// The Range header is sent only when resuming.
			if(mLoadedFileSize>0)
			{
				connection.setRequestProperty("User-Agent", "NetFox");
				connection.setRequestProperty("Range", "bytes=" + mLoadedFileSize + "-");
			}
			
			connection.setRequestProperty("Keep-Alive", "300");
			connection.setRequestProperty("Connection", "keep-alive");
		  
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			  
			try {
				connection.connect();
			} catch (IOException ex) {
				return temp;
			}
			
			try {
				int ResponseCode=connection.getResponseCode();
				if(ResponseCode==HttpURLConnection.HTTP_OK || ResponseCode==HttpURLConnection.HTTP_PARTIAL)
				{
					// A 200 reply means the server ignored the range and sends the whole file, so
					// writing restarts at offset 0.
					if (ResponseCode==HttpURLConnection.HTTP_OK) mLoadedFileSize=0;
					
				}else{
					connection.disconnect();
					return temp;
				}
			} catch (IOException ex) {
				return temp;
			}
			
			mReadNetStream=null;
			
			try {
				mReadNetStream=connection.getInputStream();
			} catch (IOException ex) {
				connection.disconnect();
				return temp;
			}
			
			// Locked because kill() may close and null the writer concurrently.
			synchronized (this) {
				mWriterLocalStream=null;
				try {
					//根据可读已有文件句柄创建mWriteLocalFile，就可以使用mWriteLocalFile.seek()
					mWriterLocalStream = new RandomAccessFile(mDownFile, "rw");
				} catch (FileNotFoundException ex) {
					// Closes the network stream opened above.
					destoryNetResource();
					connection.disconnect();
					return temp;
				}
				
				//设置追加方式写本地文件
				try {
					// Positions the writer after the bytes already held, so new data is appended.
					mWriterLocalStream.seek(mLoadedFileSize);
				} catch (IOException ex) {
					if (mWriterLocalStream!=null) {
						try {
							mWriterLocalStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						mWriterLocalStream=null;
					}
					return temp;
				}
				temp=true;
			}
		}
		return temp;
	}
	
	/**
	* 销毁网络资源
	*/
	private void destoryNetResource(){
		// Each stream is closed and nulled under the lock, and close errors are ignored.
		if(mReadNetStream!=null){
			synchronized (this) {
				/*关闭并置空网络读取流*/
				try {
					mReadNetStream.close();
				} catch (IOException ex) {
					
				}
				mReadNetStream=null;
			}
		}
		if (mWriterLocalStream!=null) {
			synchronized (this) {
				try {
					mWriterLocalStream.close();
				} catch (IOException e) {
					
				}
				mWriterLocalStream=null;
			}
		}
	}
	
	private void updateCompeleted(){
		// Equal or larger loaded size ends the retry loop. For example, 5000 of 5000 succeeds,
		// while 3000 of 5000 waits 5 seconds and retries.
		if (mLoadedFileSize==mFileSize) {
			 mIsSuccess=true;
		}else if (mLoadedFileSize>mFileSize) {
			mIsSuccess=true;
		}else{
			mIsSuccess=false;
		}
		if (!mIsSuccess&&!isExit()) {
			sleep(TIME_RETRY_DELAY);
		}
	}
	/**
	 * 下载项
	 */
	private void downFileItem(){
		
		// Reads 1 KB chunks until end of stream, a read or write error, or exit; each of these
		// ends the attempt without throwing.
		while (!isExit()) {
			byte[] buf=new byte[1024];
			int numread;
			try {
				/*读网络*/
				numread = mReadNetStream.read(buf);
				if (numread <= 0) {
					return;
				}
			} catch (IOException ex) {
				return;
			}
			
			if (!isExit()) {
				synchronized (DownloadThread.this) {
					// The writer may already have been nulled by kill(); the chunk is then
					// dropped.
					if (mWriterLocalStream!=null) {
						try {
							/*写本地*/
							mWriterLocalStream.write(buf, 0, numread);
							// Progress grows only after a successful write, and onChangedDownLoad
							// fires once per chunk.
							mLoadedFileSize+=numread;
						} catch (IOException ex) {
							return;
						}
					}
				}
			}
			if (getOnDownloadChangedListener()!=null && !isExit()) {
				getOnDownloadChangedListener().onChangedDownLoad(this);
			}
		}
	}

	private void moveTempFileToFile(){
		try {
			//判断文件是否下载完成,如果完成则改名.
			Log.e("data", "DownloadThread mIsSuccess= 452"+mIsSuccess+mDownFile.length()+"---"+mFileSize);
			// Renaming needs both the success flag and an exact length match, for example a temp
			// length of 5000 with mFileSize at 5000.
			if (mIsSuccess && mDownFile!=null && mDownFile.length()==mFileSize) {
				//最终下载文件对象
				File finalzeFile=new File(mFileFullName);
				
				if (finalzeFile.exists()) {
					// An existing final file is removed first, so the rename can take its place.
					finalzeFile.delete();
				}
				boolean renamed;
				synchronized (DownloadThread.this) {
					//移动文件
					renamed=mDownFile.renameTo(finalzeFile);
				}
				// The rename result alone decides between completed and error.
				mState=renamed?STATE_COMPLETED:STATE_ERROR;
			}else if (mIsSuccess && mDownFile!=null && mDownFile.length()>mFileSize) {
				mDownFile.delete();
				
				mState=STATE_ERROR;
				mLoadedFileSize=0;
				Log.e("data", "DownloadThread 468");
			}else{
				Log.e("data", "DownloadThread 470");
				mState=STATE_ERROR;
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * An interruption is printed and swallowed, so the wait can end early.
	 */
	private void sleep(int time){
		try {
			Thread.sleep(time);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 结束下载线程
	 */
	public void kill(){
		// The flag is set first so the loops stop; closing the writer makes any pending write fail
		// and end the attempt.
		mExit=true;
		synchronized (DownloadThread.this) {
			if (mWriterLocalStream!=null) {
				try {
					mWriterLocalStream.close();
				} catch (IOException e) {
					
				}
				mWriterLocalStream=null;
			}
		}
		// The kill callback fires only if completion has not already been claimed.
		if (getOnDownloadChangedListener()!=null&&claimCompletion()) {
			getOnDownloadChangedListener().onUserKillDownLoad(this);
		}
	}
	/**
	 * 获取文件大小.
	 * 
	 * @return
	 */
	public long getFileSize(){
		return mFileSize;
	}
	public long getLoadFileSize(){
		return mLoadedFileSize;
	}
	/**
	 * 获取文件下载状态(进行中/完成/错误)
	 * @return
	 */
	public int getLoadState(){
		return mState;
	}
	/**
	 * 
	 * 当前更新是否退出
	 */
	private boolean isExit() {
		// FrameHelper.getExit() is a static check, so every instance honours it.
		return mExit||FrameHelper.getExit();
	}
	
	
	/**
	 * 设置下载监听回调接口
	 */
	public void setOnDownloadChangedListener(final OnDownloadChangedListener l) {
		mDownloadListener=l;
	}
	
	/**
	 * 获取下载监听回调接口
	 */
	public OnDownloadChangedListener getOnDownloadChangedListener() {
		return mDownloadListener;
	}
	
	/**
	 * 下载监听回调接口对象
	 */
	public static interface OnDownloadChangedListener {
		/**
		 * 下载开始
		 * @param downloadThread
		 */
		void  onStartDownLoad(DownloadThread downloadThread);
		/**
		 * 下载进度调用
		 * @param downloadThread
		 */
		void  onChangedDownLoad(DownloadThread downloadThread);
		/**
		 * 下载完成调用
		 * @param downloadThread
		 */
		void  onCompeletedDownLoad(DownloadThread downloadThread,boolean success);
		/**
		 * 用户终止时回调
		 * @param downloadThread
		 */
		void onUserKillDownLoad(DownloadThread downloadThread);
		/**
		 * 更新文件大小回调
		 * */
		void onUpdateFileSize(DownloadThread downloadThread,final long fileSize);
	}
	/**
	 * 获取本地缓存文件的名称 
	 * 
	 * @param sourceUrl
	 *            ：下载链接
	 * @param filePreFullPathName
	 *            ：放置文件的路径
	 * @param tmpCacheFileExtName
	 *            ：缓存文件后缀
	 * @return
	 */
	public static String getLocalCacheFileName(final String sourceUrl,final String filePreFullPathName, final String tmpCacheFileExtName) {
		final String sourceFileName = PathOperator.getFileName(sourceUrl);
		// The strings are joined with no separator, so the prefix must end with one.
		return filePreFullPathName+sourceFileName+tmpCacheFileExtName;
	}
	
	/**
	 * Returns Content-Length only for a 200 reply whose final URL, after any redirect, has the
	 * same file name, compared trimmed and case-insensitively. Any other reply or any exception,
	 * such as a missing header or a null connection, gives 0.
	 */
	public static long getUriFileSize(final String downloadUrl) {
		/*获取远程文件大小*/
		URL myURL=null;
		long fileSize = 0;
		HttpURLConnection conn=null;
		try {
			myURL =new URL(downloadUrl);
			/*获取远程连接对象*/
			conn =getURLConnection(myURL);
			conn.setRequestProperty("Keep-Alive", "300");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.connect();
			int ResponseCode=conn.getResponseCode();
			if(ResponseCode==HttpURLConnection.HTTP_OK)
			{
				//判断跳转情况
				String tempUrl=conn.getURL().toString();
				String inFileName=PathOperator.getFileName(downloadUrl);
				String outFileName=PathOperator.getFileName(tempUrl);
				if(inFileName!=null&&outFileName!=null&& inFileName.toLowerCase().trim().equals(outFileName.toLowerCase().trim()))
				{
					fileSize=Long.parseLong(conn.getHeaderField("Content-Length"));
					conn.disconnect();
				}
			}
		} catch (Exception e) {
		} finally {
			if (conn!=null) {
				conn.disconnect();
			}
		}
		return fileSize;
	}
	
	/**
	 * 获取本地文件已下载大小 .
	 * 
	 * @param downloadUrl
	 *            下载链接
	 * @param filePreFullPathName
	 *            放置文件的路径
	 * @param tmpCacheFileExtName
	 *            缓存文件后缀
	 * @return
	 */
	public static long getUriLocalFileSize(final String downloadUrl,final String filePreFullPathName, final String tmpCacheFileExtName){
		// Creates the directory as a side effect, then returns the temp file's length, or 0 when
		// the file is absent.
		long fileSize = 0;
		File path = new File(filePreFullPathName);
		if (!path.exists()) {
			path.mkdirs();
		}
		
		String tmpUrl=PathOperator.getFileName(downloadUrl);
		File tempFile = new File(path,tmpUrl+tmpCacheFileExtName);
		//判断目前是已经下载的文件大小.
		if (tempFile.exists()) {
			fileSize = tempFile.length();
		}
		return fileSize;
	}
	
	
	/**
	 * 获取本地文件大小 .
	 * 
	 * @param fileFullName
	 *            文件的全路径名称
	 * @return
	 */
	public static long getFileSize(final String fileFullName){
		// Returns 0 for a missing file.
		long fileSize = 0;
		
		File tempFile = new File(fileFullName);
		//判断目前是已经下载的文件大小.
		if (tempFile.exists()) {
			fileSize = tempFile.length();
		}
		return fileSize;
	}
	

	private static HttpURLConnection getURLConnection(final URL url){
		//判断是否用代理联网模式
		java.net.Proxy myProxy=null;
		HttpURLConnection myUrlConn=null;
		String proxyHost=android.net.Proxy.getDefaultHost();
		// A proxy is used only when a default proxy host exists and NetInfoUtil reports a mobile
		// link. A port of -1 becomes 80, and if opening through the proxy fails a direct
		// connection is tried; the result may still be null.
		if(proxyHost!=null && NetInfoUtil.getInstance().isMobileLinked())
		{
			myProxy=new java.net.Proxy(java.net.Proxy.Type.HTTP,new InetSocketAddress(android.net.Proxy.getDefaultHost(),android.net.Proxy.getDefaultPort()==-1?80:android.net.Proxy.getDefaultPort()));
			try {
				myUrlConn=(HttpURLConnection) url.openConnection(myProxy);
			} catch (IOException e) {
				
			}	
		}
		if(myUrlConn==null){
			try {
			//非代理联网模式
				myUrlConn=(HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				
			}
		}
		return myUrlConn;
	}
}
