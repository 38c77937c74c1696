/*
 * Fetches the XML document at the URL given at construction and collects the trimmed text of every
 * pic element into a list. Any failure while opening, reading or parsing becomes one
 * RuntimeException naming the URL, so callers get the whole list or an exception.
 */
package xml;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Reads the gallery's picture list: one pic element per picture, holding its path on the gallery
 * (like girls/a.jpg). Throws an unchecked exception when the list can't be fetched or read.
 */
public class XmlParser {
	private String url;

	public XmlParser(String url) {
		this.url = url;
	}

	/** Returns the paths in document order. */
	public ArrayList<String> readPicList() {
		ArrayList<String> list = new ArrayList<String>();
		try {
			InputStream in = new URL(url).openStream();
			try {
				// getElementsByTagName matches pic elements at any depth, not only under the root.
				NodeList pics = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("pic");
				for (int i = 0; i < pics.getLength(); i++) {
					list.add(pics.item(i).getTextContent().trim());
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("Can't read the picture list at " + url, e);
		}
		return list;
	}
}
