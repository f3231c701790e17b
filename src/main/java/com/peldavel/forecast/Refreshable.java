/*
 * Contract for objects that can be told, without arguments, to refresh.
 */
package com.peldavel.forecast;

public interface Refreshable {
    void refresh();
}
