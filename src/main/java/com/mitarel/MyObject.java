/*
 * Holds the text of one autocomplete suggestion, which the adapter reads as objectName.
 */
package com.mitarel;

public class MyObject {
	public String objectName;
	public MyObject(String objectName) {
		this.objectName = objectName;
	}
	
	
}
