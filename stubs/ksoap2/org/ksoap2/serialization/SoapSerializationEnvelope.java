/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by Maven Central): writes a
 * SOAP 1.1 request for a SoapObject and reads the single return value of the answer, or its fault.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET services take the parameters in the method's namespace; others take them unqualified. */
	public boolean dotNet;

	private SoapObject bodyOut;
	private Object response;

	/**
	 * The version argument is ignored and write produces SOAP 1.1 in this stub, unlike ksoap2,
	 * which keeps the version for its envelope.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	/** The text of the answer's return value, or null when the answer has none. */
	public Object getResponse() {
		// A String is returned here, where ksoap2 gives a SoapPrimitive for a simple value. ksoap2
		// also throws a fault from getResponse, not from parse.
		return response;
	}

	/** The request document. */
	public String write() {
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><");
		xml.append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		for (int i = 0; i < bodyOut.propertyNames.size(); i++) {
			Object value = bodyOut.propertyValues.get(i);
			String name = bodyOut.propertyNames.get(i);
			xml.append('<').append(name).append('>').append(value == null ? "" : escape(value.toString()))
					.append("</").append(name).append('>');
		}
		xml.append("</").append(tag).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	/**
	 * Reads an answer: the text of the first element inside the body's response element becomes
	 * the response. A fault throws an IOException with the fault's text.
	 */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		response = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		int bodyDepth = 0;
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if (bodyDepth == 0) {
				if ("Body".equals(parser.getName())) {
					bodyDepth = parser.getDepth();
				}
			} else if ("faultstring".equals(parser.getName())) {
				throw new IOException("SOAP fault: " + parser.nextText());
			} else if (parser.getDepth() == bodyDepth + 2) {
				response = parser.nextText();
				return;
			}
		}
		if (bodyDepth == 0) {
			throw new XmlPullParserException("The answer has no SOAP body");
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
