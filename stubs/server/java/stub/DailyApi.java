/*
 * Stand-in server (see StubServer): what the daily content screens call. Talks (EveryDaySpeakingInfo, data/everydays),
 * daily words (BuddhistWordsInfo, the splash's table data/innerwords), Q&A (PractiseMeditationQuizInfo,
 * data/questions) and master footprints (MasterFootprintInfo, data/footmarks): each as seeded (newest first), in
 * pages of 10, "empty" past the end. Their covers, images and media are static files under files/EveryDaySpeaking/,
 * files/Images/Apps/ and files/MasterFootprint/.
 */
package stub;

class DailyApi {

	static void register() {
		StubServer.api("EveryDaySpeakingInfo", p -> StubServer.page(StubServer.rows("everydays"), p, 10));
		StubServer.api("BuddhistWordsInfo", p -> StubServer.page(StubServer.rows("innerwords"), p, 10));
		StubServer.api("PractiseMeditationQuizInfo", p -> StubServer.page(StubServer.rows("questions"), p, 10));
		StubServer.api("MasterFootprintInfo", p -> StubServer.page(StubServer.rows("footmarks"), p, 10));
	}
}
