/*
 * Holds one stored text's id and text, with a check flag that starts false.
 */
package com.quarorex.multi.copy.paste.lower.version;

public class Testo {
	
	int id;
	String testo;
	boolean check = false;

	public Testo(int id, String testo) {
		this.id=id;
	    this.testo=testo;
	}
	
}
