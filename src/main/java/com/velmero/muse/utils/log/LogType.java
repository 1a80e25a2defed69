package com.velmero.muse.utils.log;

/**
 * Log types
 *
 */
public enum LogType {
	/**
	 * Levels rise by one, from V at 2 to NULL at 11, and intValue returns them unchanged.
	 */
	V(2), D(3), I(4), W(5), E(6), A(7), JSON(8), XML(9), FILE(10), NULL(11);

	/**
	 * The initial 1 is always replaced by the constructor.
	 */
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
		case 16:
			return "NULL";
		case 1:
			return "V";
		case 2:
			return "D";
		case 3:
			return "I";
		case 4:
			return "W";
		case 5:
			return "E";
		case 6:
			return "A";
		case 7:
			return "JSON";
		case 8:
			return "XML";
		case 9:
			return "FILE";
		}
		return super.toString();
	}
}
