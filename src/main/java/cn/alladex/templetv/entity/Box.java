package cn.alladex.templetv.entity;

/**
 * The box record the server keeps for a unique code (GetBox). UID is the member the box is bound
 * to, 0 while unbound.
 */
public class Box {

	private int UID;

	public int getUID() {
		return UID;
	}
}
