// Replacement for the xUtils request parameters (no registry serves xUtils): form fields, or a
// whole body entity.
package com.lidroid.xutils.http;

import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, String> bodyParams = new LinkedHashMap<>();
	private StringEntity bodyEntity;

	public void addBodyParameter(String name, String value) {
		// A repeated name replaces the earlier value here, whereas xUtils keeps every pair and
		// sends both.
		bodyParams.put(name, value);
	}

	public void setBodyEntity(StringEntity entity) {
		bodyEntity = entity;
	}

	public StringEntity getBodyEntity() {
		return bodyEntity;
	}

	public String getFormString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : bodyParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
