package com.norletor.ismartzone.xmlrpc;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import java.net.MalformedURLException;
import java.net.URI;

/**
 * XML-RPC client of the gateway, handed on to Apache XML-RPC. Structs come back as HashMap.
 */
public class XMLRPCClient {

	private final XmlRpcClient client = new XmlRpcClient();

	public XMLRPCClient(URI uri) {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		try {
			// toURL throws MalformedURLException for an unknown scheme and
			// IllegalArgumentException for a relative URI.
			config.setServerURL(uri.toURL());
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
		client.setConfig(config);
	}

	/**
	 * Calls the method with the one param as its single argument.
	 */
	public Object call(String method, Object param) throws XMLRPCException {
		try {
			// param is always sent as exactly one argument, even when it is itself an array.
			return client.execute(method, new Object[] { param });
		} catch (XmlRpcException e) {
			// The library's exception is kept as the cause.
			throw new XMLRPCException(e);
		}
	}
}
