/*
 * Stand-in for the app's server (the update host and the customer API behind CustomerDataFromNet),
 * which can't be had here. It works from the data files in stubs/server/data: drivers near the
 * given position with their computed distance, orders by the customer's phone number, complaints
 * checked and kept, comments paged, starts counted. The app's own URLs stay as written: the JVM's
 * http.proxyHost/http.proxyPort point them at this server (useAsProxy).
 */
package djserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DJServer {

	/** Drivers farther than this, in metres, are not near. */
	static final double NEAR_METRES = 5000;
	static final int COMMENTS_PAGE_SIZE = 3;
	static final List<Map<String, String>> NONE = Collections.emptyList();

	private final Path dataDir;
	private final HttpServer server;
	/** The complaints received, each with its fields. */
	public final List<Map<String, String>> complaints = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The API methods called, in order. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private int starts = 0;

	public DJServer(Path dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The data files that ship with the stand-in. */
	public static Path defaultData() {
		return Paths.get(System.getProperty("djserver.data", "stubs/server/data"));
	}

	public synchronized int getStarts() {
		return starts;
	}

	/** Sends the app's HTTP requests, whatever their host, to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		try {
			if (path.endsWith("/interface")) {
				body = api(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
						.getBytes(StandardCharsets.UTF_8);
			} else {
				Path file = dataDir.resolve(path.substring(path.lastIndexOf('/') + 1));
				if (!Files.isRegularFile(file)) {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
				body = Files.readAllBytes(file);
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(500, -1);
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	static Map<String, String> form(String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	String api(Map<String, String> params) throws Exception {
		String method = String.valueOf(params.get("method"));
		calls.add(method);
		switch (method) {
		case "statistics":
			synchronized (this) {
				starts++;
			}
			return result(1, "ok", NONE);
		case "get_driver_list":
			return result(1, "ok", driversNear(Double.parseDouble(params.get("gps_x")), Double.parseDouble(params.get("gps_y"))));
		case "get_customer_info":
			return result(1, "ok", select(items("orders.xml"), "customer", params.get("tel")));
		case "complain":
			if (params.get("content") == null || params.get("content").trim().isEmpty()) {
				return result(0, "反馈内容为空", NONE);
			}
			if (params.get("tel") == null || !params.get("tel").matches("1\\d{10}")) {
				return result(0, "电话号码不正确", NONE);
			}
			complaints.add(params);
			return result(1, "反馈成功", NONE);
		case "get_driver_comments":
			if (select(items("drivers.xml"), "d_id", params.get("d_id")).isEmpty()) {
				return result(0, "没有这个司机", NONE);
			}
			List<Map<String, String>> comments = select(items("comments.xml"), "d_id", params.get("d_id"));
			comments.sort(Comparator.comparing((Map<String, String> c) -> Long.parseLong(c.get("create_time"))).reversed());
			int from = Math.min(comments.size(), (Integer.parseInt(params.get("page")) - 1) * COMMENTS_PAGE_SIZE);
			return result(1, "ok", comments.subList(from, Math.min(comments.size(), from + COMMENTS_PAGE_SIZE)));
		default:
			return result(0, "未知的接口", NONE);
		}
	}

	/** The drivers within NEAR_METRES of the position, nearest first, each with its distance. */
	List<Map<String, String>> driversNear(double lat, double lon) throws Exception {
		List<Map<String, String>> near = new ArrayList<Map<String, String>>();
		for (Map<String, String> driver : items("drivers.xml")) {
			double metres = distance(lat, lon, Double.parseDouble(driver.get("gps_x")), Double.parseDouble(driver.get("gps_y")));
			if (metres <= NEAR_METRES) {
				driver.put("distance", String.format(Locale.US, "%.2f", metres));
				near.add(driver);
			}
		}
		near.sort(Comparator.comparing((Map<String, String> d) -> Double.parseDouble(d.get("distance"))));
		return near;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	static List<Map<String, String>> select(List<Map<String, String>> items, String key, String value) {
		List<Map<String, String>> selected = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : items) {
			if (item.get(key).equals(value)) {
				selected.add(item);
			}
		}
		return selected;
	}

	/** Every items element of a data file, as its children's texts. */
	List<Map<String, String>> items(String file) throws Exception {
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(dataDir.resolve(file).toFile()).getElementsByTagName("items");
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Map<String, String> item = new LinkedHashMap<String, String>();
			for (Node child = nodes.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element) {
					item.put(child.getNodeName(), child.getTextContent());
				}
			}
			items.add(item);
		}
		return items;
	}

	static String result(int flag, String msg, List<Map<String, String>> items) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result><flag>")
				.append(flag).append("</flag><msg>").append(escape(msg)).append("</msg><data>");
		for (Map<String, String> item : items) {
			xml.append("<items>");
			for (Map.Entry<String, String> field : item.entrySet()) {
				xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
						.append("</").append(field.getKey()).append('>');
			}
			xml.append("</items>");
		}
		return xml.append("</data></result>").toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
