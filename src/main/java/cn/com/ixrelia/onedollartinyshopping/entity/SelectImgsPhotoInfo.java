/*
 * Holds two path strings for a chosen image. It is Serializable with a fixed serialVersionUID, so
 * instances can travel in an Intent or Bundle.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.io.Serializable;

/**
 * 选择的图片
 */
public class SelectImgsPhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path_absolute;
	private String path_file;

	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}

	public void setPath_file(String path_file) {
		this.path_file = path_file;
	}

	public String getPath_absolute() {
		return path_absolute;
	}

	public String getPath_file() {
		return path_file;
	}
}
