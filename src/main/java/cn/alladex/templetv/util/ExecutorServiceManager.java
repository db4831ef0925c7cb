/*
 * Hands out three shared fixed pools of three threads each, for HTTP, image and download work,
 * each created on first request. shutdown stops every pool that exists and clears its field, so a
 * later getter call builds a new pool.
 */
package cn.alladex.templetv.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceManager {
	
	
	private static final int HTTP_EXECUTOR_SIZE = 3;
	private static final int IMG_EXECUTOR_SIZE = 3;
	private static final int DOWNLOAD_EXECUTOR_SIZE = 3;
	
	private static ExecutorService httpExecutorService;
	private static ExecutorService imgExecutorService;
	private static ExecutorService downloadExecutorService;
	
	public static ExecutorService getHttpExecutorService() {
		if (httpExecutorService == null) {
			httpExecutorService = Executors.newFixedThreadPool(HTTP_EXECUTOR_SIZE);
		}
		return httpExecutorService;
	}
	
	public static ExecutorService getImgExecutorService() {
		if (imgExecutorService == null) {
			imgExecutorService = Executors.newFixedThreadPool(IMG_EXECUTOR_SIZE);
		}
		return imgExecutorService;
	}
	
	public static ExecutorService getDownloadExecutorService(){
		if (downloadExecutorService == null) {
			downloadExecutorService = Executors.newFixedThreadPool(DOWNLOAD_EXECUTOR_SIZE);
		}
		return downloadExecutorService;
	}
	
	public static void shutdown() {
		if (httpExecutorService != null) {
			// Tasks already submitted still run, but the pool accepts no new ones; anyone still
			// holding the old reference gets a rejection on submit.
			httpExecutorService.shutdown();
			httpExecutorService = null;
		}
		if (imgExecutorService != null) {
			imgExecutorService.shutdown();
			imgExecutorService = null;
		}
		if (downloadExecutorService != null) {
			downloadExecutorService.shutdown();
			downloadExecutorService = null;
		}
	}
	
}
