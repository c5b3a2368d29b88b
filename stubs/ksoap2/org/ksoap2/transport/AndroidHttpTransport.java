/*
 * Stand-in for ksoap2's AndroidHttpTransport (ksoap2 is not served by Maven Central): posts the
 * envelope's request to the service over HTTP and has the envelope read the answer.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class AndroidHttpTransport {

	/** Set by callers; the stand-in keeps no dumps of requests or answers. */
	public boolean debug;

	private final String url;
	private final int timeout;

	public AndroidHttpTransport(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(envelope.write().getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			if (status < 400) {
				try (InputStream in = connection.getInputStream()) {
					envelope.parse(in);
				}
				return;
			}
			// A SOAP fault comes with status 500, and parse throws it with its text.
			try (InputStream in = connection.getErrorStream()) {
				if (in != null) {
					envelope.parse(in);
				}
			} catch (XmlPullParserException e) {
				// Not a SOAP answer: the status below tells of the failure.
			}
			throw new IOException("HTTP status " + status + " from " + url);
		} finally {
			connection.disconnect();
		}
	}
}
