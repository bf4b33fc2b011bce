/*
 * Declares an empty class with no fields or methods.
 */
package com.gallebex.myzx.presenter;

public class DialogHelper {
}
