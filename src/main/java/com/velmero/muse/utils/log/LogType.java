/*
 * Enumerates log categories, each carrying a fixed integer from 2 to 11 returned by intValue;
 * toString maps each level back to the constant's own name and falls back to the default.
 */
package com.velmero.muse.utils.log;

/**
 * Log types
 *
 */
public enum LogType {
	V(2), D(3), I(4), W(5), E(6), A(7), JSON(8), XML(9), FILE(10), NULL(11);

	private int level = 1;
	LogType(int level){
		this.level = level;
	}
	public int intValue() {
		return this.level;
	}

	@Override
	public String toString() {
		switch (level) {
		case 11:
			return "NULL";
		case 2:
			return "V";
		case 3:
			return "D";
		case 4:
			return "I";
		case 5:
			return "W";
		case 6:
			return "E";
		case 7:
			return "A";
		case 8:
			return "JSON";
		case 9:
			return "XML";
		case 10:
			return "FILE";
		}
		return super.toString();
	}
}
