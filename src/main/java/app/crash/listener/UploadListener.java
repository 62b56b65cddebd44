package app.crash.listener;

/**
 * 上传文件监听
 * 
 */
public interface UploadListener {

	/**
	 * 上传进度监听
	 * 
	 * @param transRate
	 *            传输进度
	 */
	public void onUploadProgress(int transRate);

	/**
	 * 上传文件结束监听
	 * 
	 * @param uploadType
	 *            上传类型
	 * @param resultCode
	 *            返回结果码
	 * @param tipsString
	 *            返回信息
	 */
	public void onUploadEnd(int uploadType, int resultCode, long flow, long beginTime, boolean byNet, String tipsString);

}
