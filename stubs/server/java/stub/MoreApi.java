/*
 * Stand-in server (see StubServer): what the calendar, notice, temple and master screens (ActivityNewsWithEmptyContent, GetApps, their images and pages) call.
 */
package stub;

class MoreApi {

	static void register() {
	}
}
