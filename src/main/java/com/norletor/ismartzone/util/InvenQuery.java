/*
 * Declares an empty class with no fields or methods.
 */
package com.norletor.ismartzone.util;

public class InvenQuery {

}
