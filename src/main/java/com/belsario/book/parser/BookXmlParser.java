/*
 * Turns the portal's book-list XML into BookInfo objects, one per book child of the root and in
 * document order. Each state is left at its default until refresh is called.
 */
package com.belsario.book.parser;

import com.belsario.book.entity.BookInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Reads the portal's book list:
 * &lt;books&gt;&lt;book&gt;&lt;name/&gt;&lt;startDate/&gt;&lt;endDate/&gt;&lt;/book&gt;…&lt;/books&gt;
 */
public class BookXmlParser {

	public static List parse(String xml) throws DocumentException {
		List books = new ArrayList();
		// Only direct book children of the root are read. Text that is not well-formed XML throws
		// DocumentException to the caller.
		Iterator it = DocumentHelper.parseText(xml).getRootElement().elementIterator("book");
		while (it.hasNext()) {
			Element element = (Element) it.next();
			BookInfo book = new BookInfo();
			// elementText gives null for a missing child, so a book without endDate keeps its
			// state when refresh runs.
			book.bookName = element.elementText("name");
			book.startDate = element.elementText("startDate");
			book.endDate = element.elementText("endDate");
			books.add(book);
		}
		return books;
	}
}
