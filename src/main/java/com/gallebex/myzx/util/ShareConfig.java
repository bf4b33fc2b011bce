package com.gallebex.myzx.util;

public class ShareConfig {
}
