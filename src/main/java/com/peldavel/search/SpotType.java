/*
 * Kinds of spot, stored as their names; declaration order sets the order between types in
 * Spot.compareSpots.
 */
package com.peldavel.search;

public enum SpotType {
    FAVORITE, HISTORY, GOOGLE_PREDICTION, MANUAL_SPOT
}
