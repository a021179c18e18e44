package com.norletor.ismartzone.printer;

/**
 * Printer state shared by the screens, and the receipts' logos and footers.
 */
public class Global {
	public static String cardinfo = "";
	/** MAC address of the chosen printer. */
	public static String P25103 = "";
	/** Placeholder logos: a solid black bar each, of different widths. */
	public static byte[] izone = bar(24);
	public static byte[] paymo = bar(12);
	public static byte[] iSmart_foot = Printer.printfont(
			"\nUNTUK KELUHAN/GANGGUAN HUBUNGI\n        021-55500001\n        Terima Kasih\n", (byte) 0x01,
			(byte) 0x31, (byte) 0x1A, (byte) 0);
	public static byte[] iZone_foot = Printer.printfont(
			"\nUNTUK KELUHAN/GANGGUAN HUBUNGI\n        021-55500002\n        Terima Kasih\n", (byte) 0x01,
			(byte) 0x31, (byte) 0x1A, (byte) 0);

	/**
	 * Raster image command (GS 'v' '0') of a black bar, the given bytes wide and 16 dots high.
	 */
	private static byte[] bar(int widthBytes) {
		byte[] image = new byte[8 + widthBytes * 16];
		byte[] head = { 0x1D, 'v', '0', 0, (byte) widthBytes, 0, 16, 0 };
		System.arraycopy(head, 0, image, 0, head.length);
		for (int i = head.length; i < image.length; i++) {
			image[i] = (byte) 0xFF;
		}
		return image;
	}
}
