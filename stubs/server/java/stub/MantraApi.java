/*
 * Stand-in server (see StubServer): what the mantra screens (MantraInfo, MantraNews, AddPlay, the mantra files) call.
 * The mantras come from data/mantras.json, their audio from files/Mantra/. AddPlay is the play log of every player
 * (mantras, songs, talks): each call is recorded with its parameters.
 */
package stub;

class MantraApi {

	static void register() {
		// the list screen's pages (net HttpConnector.getIncans: pageIndex, pageSize)
		StubServer.api("MantraInfo", p -> StubServer.page(StubServer.rows("mantras"), p, 10));
		// the fragment's tiles (util HttpConnector.getIncantations: pageSize only)
		StubServer.api("MantraNews", p -> StubServer.page(StubServer.rows("mantras"), p, 10));
		StubServer.api("AddPlay", p -> {
			StubServer.record("AddPlay", p);
			return "success";
		});
	}
}
