package cn.alladex.templetv.entity;

/**
 * One tile of the main menu: its icon, its label and the class name of the screen it opens.
 */
public class MenuItem {

	private int imgRes;
	private String name;
	private String intentName;

	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntentName() {
		return intentName;
	}

	public void setIntentName(String intentName) {
		this.intentName = intentName;
	}
}
