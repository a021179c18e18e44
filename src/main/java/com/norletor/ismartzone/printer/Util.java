package com.norletor.ismartzone.printer;

/**
 * Line layout of the receipts.
 */
public class Util {

	/**
	 * The name on the left and the value on the right of a line of the given width, at least one
	 * space between them, ending the line.
	 */
	public static String nameLeftValueRightJustify(String name, String value, int width) {
		return name + " " + rightJustify(value, width - name.length() - 1) + "\n";
	}

	/**
	 * The text after as many spaces as make it the given width.
	 */
	public static String rightJustify(String text, int width) {
		StringBuilder line = new StringBuilder();
		while (line.length() + text.length() < width) {
			line.append(' ');
		}
		return line.append(text).toString();
	}
}
