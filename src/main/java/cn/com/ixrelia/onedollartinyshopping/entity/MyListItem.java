/*
 * Holds the name and pcode strings of one region list entry, set and read with no checks.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 省市区列表项
 */
public class MyListItem {
	private String name;
	private String pcode;

	public void setName(String name) {
		this.name = name;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getName() {
		return name;
	}

	public String getPcode() {
		return pcode;
	}
}
