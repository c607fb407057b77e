/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.alritix.reader.model;

public class FinishNewsEntity {
}
