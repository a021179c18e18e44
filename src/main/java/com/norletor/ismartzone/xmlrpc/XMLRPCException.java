package com.norletor.ismartzone.xmlrpc;

/**
 * Thrown when an XML-RPC call fails: no connection, an HTTP error or a fault from the server.
 */
public class XMLRPCException extends Exception {

	/**
	 * Fixed so the serialized form stays the same across builds.
	 */
	private static final long serialVersionUID = 1L;

	public XMLRPCException(Throwable cause) {
		super(cause);
	}
}
