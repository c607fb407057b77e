/*
 * An empty class: it declares no fields, no methods and no superclass.
 */
package com.alritix.reader.model;

public class News {
}
