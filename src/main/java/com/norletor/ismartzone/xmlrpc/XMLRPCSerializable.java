package com.norletor.ismartzone.xmlrpc;

/**
 * Lets an object supply its own value for XML-RPC serialization.
 */
public interface XMLRPCSerializable {
	/**
	 * Get the object to be serialized to XML.
	 */
	Object getSerializable();
}
