package cn.alladex.templetv;

import java.io.File;
import android.os.Environment;
import android.view.KeyEvent;
import org.junit.Test;
import cn.alladex.templetv.util.FileManager;

public class MusicDebugTest extends AppTestBase {
	@Test
	public void debug() throws Exception {
		FileManager.FilePath = Environment.getExternalStorageDirectory().getPath() + "/TempleTV/";
		File d = new File(FileManager.FilePath + "0/Music/Data"); d.mkdirs();
		new File(FileManager.FilePath + "0/Music/Lyric").mkdirs();
		java.nio.file.Files.copy(new File("stubs/server/files/Music/morning-bell.mp3").toPath(), new File(FileManager.FilePath + "0/Music/morning-bell.mp3").toPath());
		java.nio.file.Files.write(new File(d, "晨钟偈.txt").toPath(), "{\"ID\":301,\"Name\":\"晨钟偈\",\"Music\":\"morning-bell.mp3\",\"Lyric\":\"morning-bell.lrc\"}".getBytes("UTF-8"));
		android.app.Activity a = tv.start(MusicActivity.class);
		System.out.println("DBG local=" + MusicService.musicsLocal.size() + " focus=" + a.getCurrentFocus() + " screen=" + tv.screen()+ " user=" + FileManager.getUserFolder(a));
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		System.out.println("DBG state=" + MusicService.state + " cur=" + MusicService.currentMusic + " screen=" + tv.screen());
		tv.waitSeconds(1);
		System.out.println("DBG state=" + MusicService.state + " cur=" + MusicService.currentMusic + " screen=" + tv.screen());
	}
}
