/*
 * A process-wide holder that runs MusicDownloadThread tasks on three pooled worker threads and
 * keeps each task in a map under its tag.
 */
package cn.alladex.templetv.constant;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicDownloadThreadPool 
{
	private static MusicDownloadThreadPool pool;
	public ConcurrentMap<String, MusicDownloadThread> threadMap;
	public ExecutorService executorService;
	public MusicDownloadThreadPool()
	{
		threadMap = new ConcurrentHashMap<String, MusicDownloadThread>();
		executorService = Executors.newFixedThreadPool(3);
	}
	public static MusicDownloadThreadPool getPool()
	{
		if(pool == null)
			pool = new MusicDownloadThreadPool();
		return pool;
	}
	public void execute(MusicDownloadThread thread)
	{
		// The task runs as a Runnable on a pool worker. A second task with the same tag replaces
		// the map entry, and a null tag makes ConcurrentHashMap throw.
		threadMap.put(thread.getTag(), thread);
		executorService.submit(thread);
	}
	public void onDestory()
	{
		threadMap.clear();
		// shutdownNow interrupts running downloads; setting pool to null makes the next getPool()
		// build a fresh one.
		executorService.shutdownNow();
		pool = null;
	}
}
