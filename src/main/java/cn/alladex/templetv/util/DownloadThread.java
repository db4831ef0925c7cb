/*
 * Downloads one URL to a local file on its own thread, resuming from a partial .tmp file. download
 * first requests the URL to learn its length, then asks for the rest with a Range header starting
 * at the temp file's current size, appends to the temp file, and broadcasts the caller's Intent
 * each time the whole-number percentage changes. stopDownload makes the copy loop remove this
 * thread's URL entry from threadMap and exit, leaving the temp file for a later resume. On
 * completion the temp file is renamed to filePath.
 */
package cn.alladex.templetv.util;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class DownloadThread extends Thread {

	public static ConcurrentMap<String, DownloadThread> threadMap = new ConcurrentHashMap<String, DownloadThread>();

	private Context context;
	private String downloadUrl;
	private String filePath;
	private int progress;
	private Intent intent;
	private boolean downloadState;

	public DownloadThread(Context context, String downloadUrl, String filePath, Intent intent) {
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.filePath = filePath;
		this.intent = intent;
	}

	public int getProgress() {
		return progress;
	}

	public boolean getDownloadState() {
		return downloadState;
	}

	public void stopDownload() {
		downloadState = false;
	}

	@Override
	public void run() {
		// run sets the flag to true before downloading, so a stopDownload call made before run
		// starts has no effect.
		downloadState = true;
		download();
	}

	private void download() {
		try {
			LogUtils.i("歌词开始下载....");
			HttpClient client = new DefaultHttpClient();
			// 测试文件大小
			HttpGet request_test = new HttpGet(downloadUrl);
			HttpResponse response_test = client.execute(request_test);
			HttpEntity httpEntity_test = response_test.getEntity();
			// 文件总大小
			long filesize = httpEntity_test.getContentLength();
			// 只要大小：放掉这次连接，同一个client才能发下面的请求
			request_test.abort();
			// 本地临时文件
			File file = new File(filePath + ".tmp");
			// 获取已经下载了多少字节
			long temp_len = file.length();
			HttpGet httpGet = new HttpGet(downloadUrl);
			// A temp file of 4096 bytes and a length of 10000 give Range bytes=4096-10000, and
			// writing then starts at offset 4096.
			BasicHeader header_size = new BasicHeader("Range", "bytes="
					+ temp_len + "-" + filesize);
			httpGet.addHeader(header_size);
			HttpResponse response = client.execute(httpGet);
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			if (is != null) {
				// 下载到本地文件
				byte[] buf = new byte[1024 * 16];
				int len = 0;
				// 累计写入多少字节
				long total_len = temp_len;
				int temp_progress = 0;
				// 随机写文件
				RandomAccessFile fos = new RandomAccessFile(file, "rw");
				// 设置写入位置
				fos.seek(temp_len);
				while ((len = is.read(buf)) != -1) {
					if (!downloadState) {
						threadMap.remove(downloadUrl);
						fos.close();
						return;
					}
					fos.write(buf, 0, len);
					total_len += len;
					// total_len includes the bytes already in the temp file, so after 1000 more
					// bytes the example above gives 5096 * 100 / 10000 = 50.
					progress = (int) (total_len * 100 / filesize);
					if (progress != temp_progress) {
						intent.putExtra("download_view_tag", downloadUrl);
						intent.putExtra("download_progress", progress);
						context.sendBroadcast(intent);
						temp_progress = progress;

					}
				}
				LogUtils.i("歌词下载完毕....");
				fos.close();
				File newFile = new File(filePath);
				file.renameTo(newFile);
			}
		} catch (Exception e) {
			LogUtils.i("歌词下载异常....");
			e.printStackTrace();
			MobclickAgent.reportError(context, e);
		}
	}
}
