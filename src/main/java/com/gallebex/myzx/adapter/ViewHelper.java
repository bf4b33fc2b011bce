package com.gallebex.myzx.adapter;

/**
 * OrderDetailActivity2 declares a field of this type and calls nothing on it.
 */
public class ViewHelper {
}
