/*
 * Encodes bytes as MIME Base64, which splits the output into lines of at most 76 characters joined
 * by CRLF.
 */
package cn.com.ixrelia.common.security;

/**
 * Base64 编码（按行分隔）
 */
public class Base64 {

	public static String encodeLines(byte[] data) {
		return java.util.Base64.getMimeEncoder().encodeToString(data);
	}
}
