/*
 * Stand-in server (see StubServer): what the music screen and service (SamadiTollInfo, the song and lyric files) call.
 */
package stub;

class MusicApi {

	static void register() {
	}
}
