/*
 * Downloads one song's lyric file and then its audio file over HTTP into app storage, and reports
 * the audio's progress by broadcast. run() calls downloadLyric() and then downloadMusic(). Each
 * one builds a URL from the encoded file name, streams the response in 16 KB chunks into a ".tmp"
 * file, and renames that file to its final name when the stream ends. Before writing each chunk,
 * both loops check the pause flag while holding mPauseLock, so paused() and restart() called from
 * another thread suspend and resume them.
 */
package cn.alladex.templetv.constant;

import android.content.Context;
import android.content.Intent;

import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.util.FileManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MusicDownloadThread extends Thread
{
	private Context context;
	private Music music;
	private int progress;	
	/**
	 * Read and written only while holding mPauseLock; when true, the download loops block before
	 * writing their next chunk.
	 */
	private boolean mPauseFlag;
	private Object mPauseLock;

	public MusicDownloadThread(Context context, Music music)
	{
		this.context = context;
		this.music = music;
		this.mPauseLock = new Object();
		this.mPauseFlag = false;
	}
	/**
	 * Builds the audio URL from the unencoded file name and returns null when there is no Music or
	 * no file name. The pool uses this value as its map key, and the progress broadcasts carry it
	 * as the view tag.
	 */
	public String getTag()
	{
		if(music == null || music.getMusic() == null)
			return null;
		else
			return "http://media.example/Music/"+music.getMusic();
	}
	public int getProgress()
	{
		return this.progress;
	}
	/**
	 * Splits on "/" or "\" and rejects any segment that is exactly "..". For example, "a/../b.mp3"
	 * throws, while "a..b.mp3" and null pass and are returned unchanged.
	 */
	private static String checkFileName(String name) throws IOException
	{
		if(name != null)
		{
			for(String part : name.split("[/\\\\]"))
			{
				if(part.equals(".."))
					throw new IOException("Invalid file name: " + name);
			}
		}
		return name;
	}
	public void paused()
	{
		synchronized (mPauseLock) 
		{
			mPauseFlag = true;
		}
	}
	/**
	 * Clears the flag and wakes every loop waiting on the lock.
	 */
	public void restart()
	{
		synchronized(mPauseLock)
		{
			mPauseFlag = false;
		    mPauseLock.notifyAll();
		}
	}
	
	@Override
	public void run()
	{
		// A failed lyric download is caught inside downloadLyric, so the audio download still
		// runs.
		downloadLyric();
		downloadMusic();
	}
	public void downloadLyric()
	{
		try 
		{
			checkFileName(music.getLyric());
			HttpClient httpClient = new DefaultHttpClient();
			String url = "http://media.example/Lyric/"+music.getLyric();
			// The file name is URL-encoded (a space as %20), so any name makes a valid URL.
			url = "http://media.example/Lyric/"+URLEncoder.encode(music.getLyric(), "UTF-8").replace("+", "%20");
			System.out.println("http://media.example/Lyric/"+music.getLyric());
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			InputStream is = httpResponse.getEntity().getContent();

			if (is != null) 
			{
				File tempFile = FileManager.getFile(context, MusicConstant.MUSIC_FOLDER +"/"+ MusicConstant.LYRIC_FOLDER, music.getLyric()+".tmp");
				FileOutputStream fos = new FileOutputStream(tempFile);
				byte[] buffer = new byte[16384];
				int ch = 0;
				FileInputStream input = new FileInputStream(tempFile);
				long tempSize = input.available();
				input.close();
				is.skip(tempSize);
				while ((ch = is.read(buffer)) != -1)
				{
					// The flag is checked once per chunk, so a chunk that was already read when
					// the pause began is written after restart().
					synchronized (mPauseLock)
					{
						if(mPauseFlag)
						{
							try 
							{
								mPauseLock.wait();
							} 
							catch (InterruptedException e) 
							{
								e.printStackTrace();
							}
						}
					}
					fos.write(buffer, 0, ch);
				}
				File file = FileManager.getFile(context, MusicConstant.MUSIC_FOLDER +"/"+MusicConstant.LYRIC_FOLDER, music.getLyric());
				tempFile.renameTo(file);
				fos.flush();
				fos.close();
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	private void downloadMusic()
	{
		try
		{
			// Both names become parts of file paths, so a ".." segment in either one ends the
			// audio download before any request is made.
			checkFileName(music.getMusic());
			checkFileName(music.getName());
			HttpClient httpClient = new DefaultHttpClient();
			String url = "http://media.example/Music/"+music.getMusic();
			url = "http://media.example/Music/"+URLEncoder.encode(music.getMusic(), "UTF-8").replace("+", "%20");
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			InputStream is = httpResponse.getEntity().getContent();
			if(is != null)
			{
				File tempFile = FileManager.getFile(context, MusicConstant.MUSIC_FOLDER, music.getMusic()+".tmp");
				FileOutputStream fos = new FileOutputStream(tempFile);

				byte[] buffer = new byte[16384];

				int ch = 0;
				int hasRead = 0;
				int lastSentProgress = 0;
				// getContentLength() returns a negative value when the server sends no length, and
				// the progress step below turns that into 0.
				long totalSize = httpResponse.getEntity().getContentLength();
				
				FileInputStream input = new FileInputStream(tempFile);
				long tempSize = input.available();
				input.close();
				is.skip(tempSize);
				

				while ((ch = is.read(buffer)) != -1)
				{
					synchronized (mPauseLock)
					{
						if(mPauseFlag)
						{
							try 
							{
								mPauseLock.wait();
							} 
							catch (InterruptedException e) 
							{
								e.printStackTrace();
							}
						}
					}
					fos.write(buffer, 0, ch);
					hasRead += ch;
					// The 100L makes the multiplication a long. For example, 30,000,000 bytes read
					// of 60,000,000 gives 3,000,000,000 / 60,000,000 = 50, and that product would
					// overflow an int.
					int progress = totalSize > 0 ? (int)(hasRead * 100L / totalSize) : 0;
					this.progress = progress;
					// Broadcasts only when the whole percentage changes, so there are at most 99
					// such broadcasts per song; 100 is held back for the final one.
					if(progress != lastSentProgress && progress < 100)						//减小发送广播的频率
					{
						Intent intent = new Intent(MusicConstant.ACTION_MUSIC_DOWNLOAD);
						intent.putExtra(MusicConstant.DOWNLOAD_VIEW_TAG, getTag());
						intent.putExtra(MusicConstant.DOWNLOAD_PROGRESS, progress);
						context.sendBroadcast(intent);
						lastSentProgress = progress;
					}
				}
				fos.flush();
				fos.close();
				File file = FileManager.getFile(context, MusicConstant.MUSIC_FOLDER, music.getMusic());
				tempFile.renameTo(file);
				// The song's metadata is stored as JSON in Music/Data under the song name plus
				// ".txt".
				String content = new Gson().toJson(music);
				FileManager.saveData(context, content, MusicConstant.MUSIC_FOLDER +"/" + MusicConstant.DATA_FOLDER, music.getName()+MusicConstant.DATA_TYPE);
				// 100% is sent only now, when the song's files are all in place.
				Intent intent = new Intent(MusicConstant.ACTION_MUSIC_DOWNLOAD);
				intent.putExtra(MusicConstant.DOWNLOAD_VIEW_TAG, getTag());
				intent.putExtra(MusicConstant.DOWNLOAD_PROGRESS, 100);
				context.sendBroadcast(intent);
			}

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
