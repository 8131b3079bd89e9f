/*
 * Plain holder for one dictionary entry's text fields and a view count; the constructor copies
 * each argument into the field of the same name.
 */
package com.mitarel;

/**
 * This is a holder for a particular item.
 * */
public class Card {
	
	
	String word;
	String POS;
	String PREP;
	String example;
	String explan;
	int numwatch;
	String prepred;
	String expred;
	String expr;
	String examred;
	String frame;
	
	
	/**
	 * All arguments but the last are Strings in this exact order, so a swapped argument compiles
	 * silently and lands in the wrong field.
	 */
	public Card(String word, String frame, String POS, String PREP, String expr, String prepred, String example, String examred, String expred, String explan, int numwatch) {
		this.word = word;
		this.POS = POS;
		this.PREP = PREP;
		this.example =example;
		this.explan =explan;
		this.numwatch =numwatch;
		this.prepred = prepred;
		this.expred = expred;
		this.expr = expr;
		this.examred = examred;
		this.frame = frame;
	}
		

}
