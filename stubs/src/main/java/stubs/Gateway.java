package stubs;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the shop's iZoneGateway XML-RPC server (handler "iZoneGateway"). Terminals,
 * operators and bills come from data.txt; it issues each terminal's Blowfish key at activation,
 * decrypts the fields sent with it, checks PINs and balances, deducts, and answers with serials,
 * references, tokens and the fixed-width or "|" layouts the client reads.
 */
public class Gateway {

	static final class Terminal {
		String id, activation, name, pin, key;
		long balance;
	}

	static final class Bill {
		String product, payee, name, period;
		long amount, admin;
		String[] extras;

		long total() {
			return amount + admin;
		}
	}

	static final Map<String, Terminal> TERMINALS = new HashMap<>();
	static final Map<String, String> OPERATORS = new HashMap<>();
	static final List<Bill> BILLS = new ArrayList<>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static long reference = System.currentTimeMillis() % 100000000L;

	/** A refusal with its response code. */
	static final class Refused extends Exception {
		final String code;

		Refused(String code) {
			this.code = code;
		}
	}

	public synchronized Map<String, Object> activateClient(Map<String, Object> request) {
		Terminal terminal = TERMINALS.get(field(request, "TerminalID"));
		if (terminal == null || !terminal.activation.equals(field(request, "ActivationKey"))) {
			return reply("05");
		}
		terminal.key = digits(16);
		Map<String, Object> reply = reply("00");
		reply.put("EncryptionKey", terminal.key);
		reply.put("FirstName", terminal.name);
		reply.put("TerminalID", terminal.id);
		reply.put("PIN", terminal.pin);
		return reply;
	}

	/** Login; the FirstName "balance" is the balance check and also answers TerminalBalance. */
	public synchronized Map<String, Object> loginClient(Map<String, Object> request) {
		try {
			Terminal terminal = checkPin(request);
			String user = decrypt(terminal, request, "FirstName");
			if (!user.equals(terminal.name) && !user.equals("balance")) {
				throw new Refused("55");
			}
			Map<String, Object> reply = reply("00");
			if (user.equals("balance")) {
				reply.put("TerminalBalance", Long.toString(terminal.balance));
			}
			return reply;
		} catch (Refused e) {
			return reply(e.code);
		}
	}

	/** Phone credit: CardNumber names the operator, Amount the nominal. */
	public synchronized Map<String, Object> topupRequest(Map<String, Object> request) {
		return voucher(request, OPERATORS.containsKey(field(request, "CardNumber")));
	}

	/** Game voucher: ItemID is "<product> v<denomination>". */
	public synchronized Map<String, Object> tokenRequest(Map<String, Object> request) {
		return voucher(request, field(request, "ItemID").matches("[a-z0-9]+ v[0-9]+"));
	}

	public synchronized Map<String, Object> presentmentInquiry(Map<String, Object> request) {
		try {
			Terminal terminal = terminal(request);
			Bill bill = bill(field(request, "ProductCode"), decrypt(terminal, request, "Payee"));
			Map<String, Object> reply = reply("00");
			String data = inquiryData(bill);
			boolean message = bill.product.equals("TEL") || bill.product.equals("WOM");
			reply.put("AdditionalData", data);
			reply.put("ResponseData", message ? inquiryMessage(bill) : data);
			reply.put("Amount", Long.toString(bill.product.equals("GPPLN") ? 0
					: bill.product.equals("ADR") ? bill.amount : bill.total()));
			reply.put("Collection", Long.toString(bill.admin));
			reply.put("Payee", bill.payee);
			reply.put("ProductCode", bill.product);
			return reply;
		} catch (Refused e) {
			return reply(e.code);
		}
	}

	/**
	 * Pays a bill, or buys a PLN prepaid token of the Amount sent. A bill's Amount must be its
	 * total, bill and admin fee.
	 */
	public synchronized Map<String, Object> paymentRequest(Map<String, Object> request) {
		try {
			Terminal terminal = checkPin(request);
			Bill bill = bill(field(request, "ProductCode"), decrypt(terminal, request, "Payee"));
			long amount = amount(decrypt(terminal, request, "Amount"));
			boolean prepaid = bill.product.equals("GPPLN");
			if (prepaid ? amount <= bill.admin : amount != bill.total()) {
				throw new Refused("13");
			}
			pay(terminal, amount);
			String ref = reference();
			Map<String, Object> reply = reply("00");
			reply.put("SerialNo", digits(16));
			reply.put("ReferenceNo", ref);
			reply.put("Amount", Long.toString(amount));
			reply.put("Payee", bill.payee);
			reply.put("ProductCode", bill.product);
			reply.put("TerminalID", terminal.id);
			reply.put("AdditionalData", prepaid ? tokenData(bill, amount)
					: bill.product.equals("GPLN") ? plnReceiptData(bill) : inquiryData(bill));
			reply.put("Message", paymentMessage(bill, ref));
			return reply;
		} catch (Refused e) {
			return reply(e.code);
		}
	}

	/** Sells a voucher of the Amount to the Destination, when the product is known. */
	private Map<String, Object> voucher(Map<String, Object> request, boolean known) {
		try {
			Terminal terminal = checkPin(request);
			String destination = decrypt(terminal, request, "Destination");
			if (!known) {
				throw new Refused("12");
			}
			long amount = amount(decrypt(terminal, request, "Amount"));
			if (destination.isEmpty()) {
				throw new Refused("14");
			}
			pay(terminal, amount);
			Map<String, Object> reply = reply("00");
			reply.put("VoucherSN", digits(16));
			reply.put("ReferenceNo", reference());
			reply.put("TerminalID", terminal.id);
			return reply;
		} catch (Refused e) {
			return reply(e.code);
		}
	}

	// ---- layouts read by ParsMes, ParsAdd and Token ----

	private static String inquiryData(Bill bill) {
		Layout data = new Layout(bill.product);
		switch (bill.product) {
		case "GPLN":
			return data.put(4, pad(bill.payee, 13)).put(17, "1").put(84, pad(bill.name, 30)).put(147, num(bill.admin, 9))
					.put(156, num(bill.amount, 12)).put(172, pad(bill.period, 6)).toString();
		case "GPPLN":
			return prepaid(bill).toString();
		case "ADR":
		case "FMOB":
			return data.put(4, pad(bill.payee, 16)).put(21, pad(bill.extras[0], 4)).put(25, num(bill.amount, 12))
					.put(37, pad(bill.extras[1], 20)).put(57, pad(bill.name, 30)).put(87, pad(bill.period, 10))
					.put(133, num(Long.parseLong(bill.extras[3]), 12))
					.put(169, num(Long.parseLong(bill.extras[2]), 12)).toString();
		case "PGN":
			return data.put(4, pad(bill.payee, 13)).put(28, num(bill.amount, 12))
					.put(40, num(Long.parseLong(bill.extras[0]), 10)).put(50, pad(bill.name, 30))
					.put(89, num(Long.parseLong(bill.extras[1]), 6)).put(95, num(Long.parseLong(bill.extras[2]), 6))
					.put(174, num(months(bill.period), 2)).put(176, pad(bill.period, 9)).toString();
		default:
			return data.put(4, bill.payee).put(50, bill.name).toString();
		}
	}

	private static Layout prepaid(Bill bill) {
		return new Layout("PPLN").put(4, pad(bill.extras[0], 11)).put(15, pad(bill.payee, 12)).put(29, pad(bill.name, 25))
				.put(54, pad(bill.extras[1], 4)).put(58, num(Long.parseLong(bill.extras[2]), 9));
	}

	/** Receipt data of a paid PLN postpaid bill. */
	private static String plnReceiptData(Bill bill) {
		return new Layout(bill.product).put(4, bill.payee).put(55, pad(bill.name, 25)).put(100, pad(bill.extras[0], 4))
				.put(104, num(Long.parseLong(bill.extras[1]), 9)).put(118, num(bill.admin, 4)).put(122, pad(bill.period, 6))
				.put(149, num(bill.amount, 6)).put(187, num(Long.parseLong(bill.extras[2]), 6))
				.put(195, num(Long.parseLong(bill.extras[3]), 7)).toString();
	}

	/**
	 * Token data: admin fee, stamp duty, taxes, installment, the power bought, its kWh at the tariff
	 * price and a new 20-digit token. Money is eight rupiah digits and two of cents.
	 */
	private static String tokenData(Bill bill, long amount) {
		long ppj = (amount - bill.admin) * 3 / 100;
		long power = amount - bill.admin - ppj;
		long kwhHundredths = power * 100 * 100 / 144470;
		return prepaid(bill).put(192, num(bill.admin * 100, 10)).put(203, num(0, 10)).put(214, num(0, 10))
				.put(225, num(ppj * 100, 10)).put(236, num(0, 10)).put(249, num(power * 100, 10))
				.put(260, num(kwhHundredths, 10)).put(270, digits(20)).toString();
	}

	private static String inquiryMessage(Bill bill) {
		if (bill.product.equals("TEL")) {
			return "TEL|ID PELANGGAN: " + bill.payee + "|NAMA: " + bill.name + "|TAGIHAN: " + bill.amount + "|ADMIN: "
					+ bill.admin + "|TOTAL: " + bill.total() + "|";
		}
		return "WOM|NO KONTRAK: " + bill.payee + "|NAMA: " + bill.name + "|JATUH TEMPO: " + bill.period
				+ "|ANGSURAN KE: " + bill.extras[0] + "|TAGIHAN: " + bill.amount + "|BAYAR: " + bill.total() + "|";
	}

	private static String paymentMessage(Bill bill, String ref) {
		if (bill.product.equals("TEL")) {
			return "TEL|LUNAS|NAMA: " + bill.name + "|NO TELP: " + bill.payee + "|TAGIHAN: Rp." + bill.amount + "|BL 1: "
					+ bill.period + " Rp " + bill.amount + "|BL 2: - Rp 0|BL 3: - Rp 0|ADMIN: Rp." + bill.admin
					+ "|TOTAL: Rp." + bill.total() + "|";
		}
		if (bill.product.equals("WOM")) {
			return inquiryMessage(bill) + "REF: " + ref + "|";
		}
		return "LUNAS " + bill.product + " " + bill.payee + " REF " + ref;
	}

	// ---- checks ----

	private static Terminal terminal(Map<String, Object> request) throws Refused {
		Terminal terminal = TERMINALS.get(field(request, "TerminalID"));
		if (terminal == null || terminal.key == null) {
			throw new Refused("58");
		}
		return terminal;
	}

	private static Terminal checkPin(Map<String, Object> request) throws Refused {
		Terminal terminal = terminal(request);
		if (!decrypt(terminal, request, "PIN").equals(terminal.pin)) {
			throw new Refused("55");
		}
		return terminal;
	}

	private static Bill bill(String product, String payee) throws Refused {
		for (Bill bill : BILLS) {
			if (bill.product.equals(product) && bill.payee.equals(payee)) {
				return bill;
			}
		}
		throw new Refused("14");
	}

	private static long amount(String text) throws Refused {
		try {
			long amount = Long.parseLong(text);
			if (amount > 0) {
				return amount;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refused("13");
	}

	private static void pay(Terminal terminal, long amount) throws Refused {
		if (terminal.balance < amount) {
			throw new Refused("51");
		}
		terminal.balance -= amount;
	}

	/** The field as the client encrypted it: Blowfish (ECB, PKCS5) in Base64, with the terminal's key. */
	private static String decrypt(Terminal terminal, Map<String, Object> request, String name) throws Refused {
		try {
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(terminal.key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
			byte[] plain = cipher.doFinal(Base64.getDecoder().decode(field(request, name)));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Refused("58");
		}
	}

	// ---- helpers ----

	private static String field(Map<String, Object> request, String name) {
		Object value = request.get(name);
		return value == null ? "" : value.toString();
	}

	private static Map<String, Object> reply(String code) {
		Map<String, Object> reply = new HashMap<>();
		reply.put("ResponseCode", code);
		return reply;
	}

	/** Months that a PGN period "MMyy" or "MMyy-MMyy" covers. */
	private static long months(String period) {
		String first = period.substring(0, 4), last = period.substring(period.length() - 4);
		return (Long.parseLong(last.substring(2)) - Long.parseLong(first.substring(2))) * 12
				+ Long.parseLong(last.substring(0, 2)) - Long.parseLong(first.substring(0, 2)) + 1;
	}

	private static String reference() {
		return String.format("%012d", ++reference);
	}

	private static String digits(int count) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < count; i++) {
			digits.append(RANDOM.nextInt(10));
		}
		return digits.toString();
	}

	private static String num(long value, int width) {
		return String.format("%0" + width + "d", value);
	}

	private static String pad(String text, int width) {
		return String.format("%-" + width + "." + width + "s", text);
	}

	/** Fixed-width record: text put at offsets, spaces elsewhere. */
	static final class Layout {
		private final StringBuilder text = new StringBuilder();

		Layout(String product) {
			put(0, pad(product, 4));
		}

		Layout put(int offset, String value) {
			while (text.length() < offset + value.length()) {
				text.append(' ');
			}
			text.replace(offset, offset + value.length(), value);
			return this;
		}

		@Override
		public String toString() {
			return text.toString();
		}
	}
}
