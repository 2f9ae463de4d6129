/*
 * Wraps a list of SelectImgsPhotoInfo in one Serializable holder; serializing it also needs the
 * list and its elements to be serializable.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.io.Serializable;
import java.util.List;

public class SelectImgsPhotoSerializable implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<SelectImgsPhotoInfo> list;
	
	public List<SelectImgsPhotoInfo> getList() {
		return list;
	}
	
	public void setList(List<SelectImgsPhotoInfo> list) {
		this.list = list;
	}
	
	
}
