package com.garbevia.tools;

/** Class to hold id's similarly to how they are held in the main Android project. */
public final class R {

	private R() {
		// Disable default constructor.
	}
}
