/*
 * Subclass of MainActivity that adds no members and inherits all of its behavior unchanged.
 */
package com.hy.five.ui.main.view;

public class MainPortActivity extends MainActivity {
}
