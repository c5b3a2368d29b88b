/*
 * Stand-in for the campus portal, which can't be had here: its SOAP 1.1 services for the book
 * list, the app list and the single sign-on info, and its SSO login page. JDK only. Run it from the
 * project's root as `java stubs/server/PortalStub.java [port]`, or start it in-process with
 * PortalStub.start(port). It answers from portal-data.txt beside it and from each request, and
 * answers a SOAP fault on a bad request.
 */
package com.belsario.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PortalStub {

	/** The port of the app's portal address (the string resource portal_server_url). */
	public static final int PORT = 18089;

	private static final String DATA = "stubs/server/portal-data.txt";

	private final Map<String, String> settings = new HashMap<>();
	private final List<String[]> users = new ArrayList<>();
	private final List<String[]> loans = new ArrayList<>();
	private final List<String[]> apps = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("Portal stand-in listening on http://localhost:" + port);
	}

	/** Starts the stand-in on port; stop it with stop(0). */
	public static HttpServer start(int port) throws IOException {
		PortalStub portal = new PortalStub();
		for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
			String[] words = line.trim().split(" +");
			if (words[0].equals("user")) {
				portal.users.add(words);
			} else if (words[0].equals("loan")) {
				portal.loans.add(words);
			} else if (words[0].equals("app")) {
				portal.apps.add(words);
			} else if (words.length == 2) {
				portal.settings.put(words[0], words[1]);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", portal::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		if (exchange.getRequestMethod().equals("GET")) {
			if (path.endsWith("/login_sso.aspx")) {
				Map<String, String> query = new HashMap<>();
				for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
				String key = md5(query.get("choice") + query.get("uid") + settings.get("ssoKey"));
				boolean good = key.equals(query.get("key"));
				send(exchange, good ? 200 : 403, "text/html", good ? "<html><body>单点登录成功</body></html>" : "<html><body>签名错误</body></html>");
			} else if (path.startsWith("/portal/")) {
				send(exchange, 200, "text/html", "<html><body>" + escape(path) + "</body></html>");
			} else {
				send(exchange, 404, "text/plain", "not found");
			}
			return;
		}
		String method = "";
		String namespace = "";
		Map<String, String> params = new LinkedHashMap<>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS("*", "Body").item(0);
			Element call = firstElement(body.getFirstChild());
			method = call.getLocalName();
			namespace = String.valueOf(call.getNamespaceURI());
			for (Element p = firstElement(call.getFirstChild()); p != null; p = firstElement(p.getNextSibling())) {
				params.put(p.getLocalName(), p.getTextContent());
			}
		} catch (Exception e) {
			fault(exchange, "Malformed SOAP request: " + e);
			return;
		}
		String answer;
		if (path.endsWith("/sjzx/BookXMLService") && method.equals("jyxxb")) {
			String user = params.get("username");
			if (!settings.get("appKey").equals(params.get("strKey"))) {
				fault(exchange, "Wrong strKey");
				return;
			}
			if (params.containsKey("sign") && !md5(user + settings.get("appKey")).equals(params.get("sign"))) {
				fault(exchange, "Wrong signature for " + user);
				return;
			}
			StringBuilder xml = new StringBuilder("<books>");
			for (String[] loan : loans) {
				if (namesOf(loan[1]).contains(user)) {
					xml.append("<book><name>").append(escape(loan[4])).append("</name><startDate>")
							.append(LocalDate.now().plusDays(Integer.parseInt(loan[2]))).append("</startDate><endDate>")
							.append(LocalDate.now().plusDays(Integer.parseInt(loan[3]))).append("</endDate></book>");
				}
			}
			answer = xml.append("</books>").toString();
		} else if (path.endsWith("/newmobile/MobileLoginXMLService") && method.equals("getAppItemTypeList")) {
			if (!md5(settings.get("appPackage") + settings.get("appKey")).equals(params.get("token"))) {
				fault(exchange, "Wrong token");
				return;
			}
			StringBuilder xml = new StringBuilder("<appTypes><appType type=\"" + escape(params.get("type")) + "\">");
			for (String[] app : apps) {
				if (app[1].equals(params.get("type"))) {
					xml.append("<app");
					for (int i = 2; i < app.length; i++) {
						String[] kv = app[i].split("=", 2);
						String value = kv[0].equals("url") && kv[1].startsWith("/") ? host + kv[1] : kv[1];
						xml.append(' ').append(kv[0]).append("=\"").append(escape(value)).append('"');
					}
					xml.append("/>");
				}
			}
			answer = xml.append("</appType></appTypes>").toString();
		} else if (path.endsWith("/jw/EducationalPortXMLService") && method.equals("getSsoLoginInfo")) {
			answer = "<loginInfo><baseUrl>" + escape(host) + "/sso</baseUrl></loginInfo>";
		} else {
			fault(exchange, "No method " + method + " at " + path);
			return;
		}
		send(exchange, 200, "text/xml; charset=utf-8", envelope("<ns:" + method + "Response xmlns:ns=\"" + escape(namespace)
				+ "\"><return>" + escape(answer) + "</return></ns:" + method + "Response>"));
	}

	/** The user's name and names under the cert types, or none for a user not in the data. */
	private List<String> namesOf(String name) {
		for (String[] user : users) {
			if (user[1].equals(name)) {
				return List.of(user[1], user[3], user[4]);
			}
		}
		return List.of();
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static void fault(HttpExchange exchange, String message) throws IOException {
		send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
				+ escape(message) + "</faultstring></soap:Fault>"));
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
