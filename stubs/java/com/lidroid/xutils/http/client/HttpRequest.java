// Replacement for the xUtils HTTP request type (no registry serves xUtils): only the methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
