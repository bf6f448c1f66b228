/*
 * Declares an empty final class with no members.
 */
package com.galberia.library.manager;

public final class MyLocationManagerTemp {
}
