package com.prirara.basic.utils;

/**
 * Kept for its name, which the app's update code logs under.
 */
public class UpdateManager {
}
