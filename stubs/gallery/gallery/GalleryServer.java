// Stand-in for the photo gallery server, which can't be had here. It serves a folder of pictures:
// /indiangirlfriends.xml lists what the folder's subfolders hold, as subfolder/name entries, and
// /subfolder/name gives that picture's bytes; anything else is 404. The app reaches it when
// http.proxyHost and http.proxyPort point at it.
//   java stubs/gallery/gallery/GalleryServer.java <port> <folder>
package gallery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class GalleryServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Gallery stand-in on port " + args[0] + " serving " + args[1]);
	}

	/** Starts serving folder on 127.0.0.1:port (0 takes a free port). */
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange, folder);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, File folder) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.equals("/indiangirlfriends.xml")) {
			body = list(folder).getBytes(StandardCharsets.UTF_8);
		} else {
			String[] parts = path.substring(1).split("/", -1);
			File file = parts.length == 2 ? new File(new File(folder, parts[0]), parts[1]) : null;
			if (file != null && !parts[0].startsWith(".") && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Every file in the folder's subfolders (hidden ones left out), sorted by subfolder and name. */
	private static String list(File folder) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<pics>\n");
		File[] subfolders = folder.listFiles(f -> f.isDirectory() && !f.getName().startsWith("."));
		Arrays.sort(subfolders);
		for (File subfolder : subfolders) {
			File[] files = subfolder.listFiles(File::isFile);
			Arrays.sort(files);
			for (File file : files) {
				String entry = subfolder.getName() + "/" + file.getName();
				xml.append("  <pic>").append(entry.replace("&", "&amp;").replace("<", "&lt;")).append("</pic>\n");
			}
		}
		return xml.append("</pics>\n").toString();
	}
}
