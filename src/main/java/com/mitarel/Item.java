/*
 * Pairs a word, fixed once built, with a watch count that can change.
 */
package com.mitarel;

public class Item {
	
	final String word;
	int numwatch;
	
	public Item(String word, int numwatch) {
	    this.word = word;
	    this.numwatch = numwatch;
	}

}
