/*
 * The one thread value, MAIN, that RxSubscribe's observeOnThread can name.
 */
package com.gallebex.myzx.rxbus;

public enum EventThread {
    MAIN
}
