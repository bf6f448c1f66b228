/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.galberia.library.abs;

public abstract class AbsAuthHelper {
}
