package cn.alladex.templetv;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import cn.alladex.templetv.entity.Video;
import stub.StubServer;

public class DailyDebugTest extends AppTestBase {
	@Test
	public void dismissEarly() {
		List<Video> videos = new Gson().fromJson(StubServer.table("everydays"), new TypeToken<List<Video>>() {}.getType());
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
		intent.putExtra("videos", new ArrayList<>(videos.subList(0, 3)));
		intent.putExtra("index", 0);
		android.app.Activity player = tv.start(intent);
		ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView));
		video.getOnPreparedListener().onPrepared(null);
		tv.settle();
		System.out.println("D1 " + ShadowDialog.getLatestDialog().isShowing());
		video.getOnCompletionListener().onCompletion(null);
		video.getOnPreparedListener().onPrepared(null);
		tv.settle();
		System.out.println("D2 " + ShadowDialog.getLatestDialog().isShowing() + tv.screen());
		video.getOnCompletionListener().onCompletion(null);
		tv.settle();
		System.out.println("D3 " + ShadowDialog.getLatestDialog().isShowing() + tv.screen());
		video.getOnPreparedListener().onPrepared(null);
		tv.settle();
		System.out.println("D4 " + ShadowDialog.getLatestDialog().isShowing() + tv.screen());
	}
}
