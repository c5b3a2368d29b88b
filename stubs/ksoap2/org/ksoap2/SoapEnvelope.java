/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served by Maven Central): only the member
 * that the app calls.
 */
package org.ksoap2;

public class SoapEnvelope {

	/** SOAP 1.1, the only version the stand-in writes. */
	public static final int VER11 = 110;
}
