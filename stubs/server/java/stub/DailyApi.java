/*
 * Stand-in server (see StubServer): what the daily content screens (talks, daily words, Q\&A, footprints, videos) call.
 */
package stub;

class DailyApi {

	static void register() {
	}
}
