/*
 * Stand-in for the news web site, which this machine can't reach: an HTTP server on loopback that
 * builds the list pages (ten articles a page, in the div.event markup) and the article pages from
 * stubs/site/articles.tsv, serves the images named there, and answers anything else with 404.
 */
package com.melveza.guideaov;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsSite implements HttpHandler {

	static final Path DIR = Paths.get("stubs/site");
	static final int PAGE_SIZE = 10;

	final List<String[]> articles = new ArrayList<String[]>();
	final HttpServer server;

	public NewsSite() throws IOException {
		// Columns: title, date, intro, image file (may be empty), body HTML
		for (String line : Files.readAllLines(DIR.resolve("articles.tsv"))) {
			articles.add(line.split("\t", -1));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String address() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	/**
	 * The list address that MainActivity completes with the page number.
	 */
	public String listLink() {
		return address() + "/main/news/Semua?page=";
	}

	/**
	 * Address of the article on row index (0-based) of the data file.
	 */
	public String articleLink(int index) {
		return address() + "/news/" + (index + 1);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		Matcher page = Pattern.compile("(?:^|&)page=(\\d{1,4})").matcher(query);
		Matcher article = Pattern.compile("/news/(\\d{1,4})").matcher(path);
		Matcher image = Pattern.compile("/img/([\\w.]+)").matcher(path);
		byte[] body = null;

		if (path.equals("/main/news/Semua") && page.find()) {
			body = listPage(Integer.parseInt(page.group(1))).getBytes(StandardCharsets.UTF_8);
		} else if (article.matches()) {
			int index = Integer.parseInt(article.group(1)) - 1;
			if (index >= 0 && index < articles.size()) {
				String[] a = articles.get(index);
				body = ("<html><body><div id=\"main\"><div id=\"title\"><h1>" + a[0] + "</h1></div><div id=\"news_content\">" + a[4] + "</div></div></body></html>").getBytes(StandardCharsets.UTF_8);
			}
		} else if (image.matches() && Files.isRegularFile(DIR.resolve(image.group(1)))) {
			body = Files.readAllBytes(DIR.resolve(image.group(1)));
		}

		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
		exchange.close();
	}

	/**
	 * Page pos (from 1) of the list: its articles, none past the end.
	 */
	String listPage(int pos) {
		StringBuilder html = new StringBuilder("<html><body><div class=\"events\">");
		for (int i = (pos - 1) * PAGE_SIZE; i >= 0 && i < articles.size() && i < pos * PAGE_SIZE; i++) {
			String[] a = articles.get(i);
			// An article without an image has no banner.
			String banner = a[3].isEmpty() ? "" : "<div class=\"event_banner\"><a href=\"" + articleLink(i) + "\"><img src=\"" + address() + "/img/" + a[3] + "\"></a></div>";
			html.append("<div class=\"event\">" + banner);
			html.append("<a class=\"event_content\" href=\"" + articleLink(i) + "\"><div class=\"event_title event_title_text\">" + a[0] + "</div>");
			html.append("<div class=\"event_text\">" + a[2] + "</div><div class=\"event_date\">" + a[1] + "</div></a></div>");
		}
		return html.append("</div></body></html>").toString();
	}
}
