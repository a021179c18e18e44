package com.norletor.ismartzone.printer;

/**
 * Commands of the P25 receipt printer.
 */
public class Printer {

	/**
	 * The font command (ESC 'K' with the font, size, code page and style bytes) followed by the
	 * text.
	 */
	public static byte[] printfont(String text, byte font, byte size, byte codepage, byte style) {
		byte[] content = text.getBytes();
		byte[] command = new byte[6 + content.length];
		command[0] = 0x1B;
		command[1] = 'K';
		command[2] = font;
		command[3] = size;
		command[4] = codepage;
		command[5] = style;
		System.arraycopy(content, 0, command, 6, content.length);
		return command;
	}
}
