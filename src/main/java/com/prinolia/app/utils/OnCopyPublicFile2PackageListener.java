/*
 * Single-method callback interface whose implementers receive one untyped Object argument.
 */
package com.prinolia.app.utils;

public interface OnCopyPublicFile2PackageListener {
    void onCopyPublicFile2Package(Object obj);
}
