/*
 * Stand-in server (see StubServer): what the mantra screens (MantraInfo, MantraNews, AddPlay, the mantra files) call.
 */
package stub;

class MantraApi {

	static void register() {
	}
}
