/*
 * Stand-in server (see StubServer): what the book and knowledge screens (Lore, KnowledgeNewsWithEmptyContent, the book texts, covers and pages) call.
 */
package stub;

class BooksApi {

	static void register() {
	}
}
