/*
 * Stand-in server (see StubServer): what the music screen and service (SamadiTollInfo, the song and lyric files) call.
 * SamadiTollInfo answers every song of the app (data/songs.json, shared with the albums' AlbumMusicList) as one JSON
 * array; the songs' audio and lyric files are the static files files/Music/<Music> and files/Lyric/<Lyric>.
 */
package stub;

class MusicApi {

	static void register() {
		// the music screen's online list (net HttpConnector.getMusics: appid only)
		StubServer.api("SamadiTollInfo", p -> StubServer.GSON.toJson(StartApi.where("songs", "AppID", p.get("appid"))));
	}
}
