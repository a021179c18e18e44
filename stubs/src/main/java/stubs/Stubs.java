package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.RequestProcessorFactoryFactory;
import org.apache.xmlrpc.webserver.WebServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the stand-ins of the iZone Client's outside servers on this machine: the iZoneGateway
 * XML-RPC server (port 7055), the update host serving update/ over HTTP (7056), and an SMTP host
 * (3025) with IMAP (3143) to read what arrived. The argument is the stubs folder.
 */
public class Stubs {

	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : "stubs");
		InetAddress local = InetAddress.getByName("127.0.0.1");
		List<String[]> mail = load(new File(dir, "data.txt"));

		WebServer gateway = new WebServer(7055, local);
		PropertyHandlerMapping mapping = new PropertyHandlerMapping();
		// one Gateway serves every request, so its synchronized methods take turns
		mapping.setRequestProcessorFactoryFactory(new RequestProcessorFactoryFactory.StatelessProcessorFactoryFactory());
		mapping.addHandler("iZoneGateway", Gateway.class);
		gateway.getXmlRpcServer().setHandlerMapping(mapping);
		gateway.start();

		File update = new File(dir, "update");
		HttpServer http = HttpServer.create(new InetSocketAddress(local, 7056), 0);
		http.createContext("/izone/", exchange -> {
			File file = new File(update, new File(exchange.getRequestURI().getPath()).getName());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();

		GreenMail smtp = new GreenMail(new ServerSetup[] { new ServerSetup(3025, "127.0.0.1", "smtp"),
				new ServerSetup(3143, "127.0.0.1", "imap") });
		for (String[] account : mail) {
			smtp.setUser(account[1], account[1], account[2]);
		}
		smtp.start();

		System.out.println("stubs ready: gateway 7055, update 7056, smtp 3025, imap 3143");
		Thread.currentThread().join();
	}

	/** Reads the terminals, operators and bills into Gateway; returns the mail accounts. */
	static List<String[]> load(File data) throws Exception {
		List<String[]> mail = new ArrayList<>();
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "terminal":
				Gateway.Terminal terminal = new Gateway.Terminal();
				terminal.id = f[1];
				terminal.activation = f[2];
				terminal.name = f[3];
				terminal.pin = f[4];
				terminal.balance = Long.parseLong(f[5]);
				Gateway.TERMINALS.put(terminal.id, terminal);
				break;
			case "operator":
				Gateway.OPERATORS.put(f[1], f[2]);
				break;
			case "bill":
				Gateway.Bill bill = new Gateway.Bill();
				bill.product = f[1];
				bill.payee = f[2];
				bill.name = f[3];
				bill.amount = Long.parseLong(f[4]);
				bill.admin = Long.parseLong(f[5]);
				bill.period = f[6];
				bill.extras = Arrays.copyOfRange(f, 7, f.length);
				Gateway.BILLS.add(bill);
				break;
			case "mail":
				mail.add(f);
				break;
			default:
				throw new IllegalArgumentException("unknown record: " + line);
			}
		}
		return mail;
	}
}
