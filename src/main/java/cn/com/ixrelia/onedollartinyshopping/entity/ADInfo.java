/*
 * Holds one carousel item's id, url and content strings; each is set and read through its accessor
 * with no checks or conversion.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 轮播图
 */
public class ADInfo {
	private String id;
	private String url;
	private String content;

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
