/*
 * Forwards each received chunk to the split callback as its own array, together with a progress
 * report, and keeps the download going on every chunk. Completion needs no extra step here.
 */
package app.connection;

import android.content.Context;

import com.tencent.qqmusicplayerprocess.conn.RequestMsg;

import java.io.IOException;

public class FileDownloadTask extends BaseDownloadTask {

	public FileDownloadTask(Context context, RequestMsg request, SplitCallbackListener listener) {
		super(context, request, listener);
	}
	
	@Override
	public boolean writeChunk(byte[] buffer, int offset, int length)
			throws IOException, Exception {
		if(callback != null) {
			byte[] writeData;
			// Copying exactly length bytes from offset gives the callback an array of that size
			// rather than the whole buffer.
			writeData = new byte[length];
			System.arraycopy(buffer, offset, writeData, 0, length);
			
			callback.onChunkReceived(bundle, writeData);
			callback.onDownloading(bundle, downloadedSize, this.totalSize);
		}
		// Returns true even when there is no callback, so the chunk counts as written.
		return true;
	}

	@Override
	public boolean shouldContinue() {
		return true;
	}

	@Override
	public void onComplete() {
	}

}
