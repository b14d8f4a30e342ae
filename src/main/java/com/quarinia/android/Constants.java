/*
 * Holds a base URL that is set at runtime, and builds absolute URLs by appending a relative path
 * to it with no separator added.
 */
package com.quarinia.android;

public final class Constants {	public static String BASE_URL;
	
	public final static String REGIST_ID		=	"register_id.jsp";
	
	public static String getAbsURL (final String url){
		final StringBuilder builder = new StringBuilder();
		builder.append(BASE_URL);
		builder.append(url);
		return builder.toString();
	}
}
