/*
 * Stand-in server (see StubServer): what the account screens (MemberLogin, GetUser, communityLogin, the phone side of box login and binding) call.
 */
package stub;

class AccountApi {

	static void register() {
	}
}
