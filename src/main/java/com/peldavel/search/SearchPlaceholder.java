/*
 * Declares an empty class with no fields or methods.
 */
package com.peldavel.search;

public class SearchPlaceholder {
}
