package com.belsaro.xfleet.host;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Host part: on a device android.util.Xml.parse runs the native Expat parser, which the JVM
 * host lacks; here the same SAX events come from the JDK's parser (namespace aware, so
 * localName is set, and its names are interned as Expat's are).
 */
@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler) throws IOException, SAXException {
		final InputSource source = new InputSource(in);
		source.setEncoding(encoding.name().replace('_', '-'));
		reader(contentHandler).parse(source);
	}

	private static XMLReader reader(ContentHandler contentHandler) throws SAXException {
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			final XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			return reader;
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
