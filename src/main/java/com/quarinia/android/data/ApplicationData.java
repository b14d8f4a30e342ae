/*
 * Plain holder with one public language field.
 */
package com.quarinia.android.data;

public class ApplicationData {
	public String language;
}
