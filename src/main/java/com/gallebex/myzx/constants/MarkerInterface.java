/*
 * Declares an empty interface; implementing it adds only the type, with no methods or fields.
 */
package com.gallebex.myzx.constants;

public interface MarkerInterface {
}
