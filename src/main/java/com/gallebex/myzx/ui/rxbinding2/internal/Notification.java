/*
 * Enum with a single constant, INSTANCE, limited to the library group.
 */
package com.gallebex.myzx.ui.rxbinding2.internal;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public enum Notification {
  INSTANCE
}
