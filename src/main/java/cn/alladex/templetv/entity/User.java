package cn.alladex.templetv.entity;

/**
 * A member as the server sends it (GetUser, MemberLogin, communityLogin). Type 0 is an own
 * account, whose Head is a path on the image server; 1 is QQ and 2 Weibo, whose Head is a full
 * URL. Role 1 is a high-tier member. LoginState 1 means the member has signed in on this box by
 * scanning its code.
 */
public class User {

	private int ID;
	private int AppID;
	private String NickName;
	private String Email;
	private String Head;
	private int Type;
	private int Role;
	private String SDate;
	private int LoginState;

	public int getID() {
		return ID;
	}

	public int getAppID() {
		return AppID;
	}

	public String getNickName() {
		return NickName;
	}

	public String getEmail() {
		return Email;
	}

	public String getHead() {
		return Head;
	}

	public int getType() {
		return Type;
	}

	public int getRole() {
		return Role;
	}

	public String getSDate() {
		return SDate;
	}

	public int getLoginState() {
		return LoginState;
	}
}
