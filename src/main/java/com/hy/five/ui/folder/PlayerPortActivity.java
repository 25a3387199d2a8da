/*
 * Subclass of PlayerActivity that adds no members of its own.
 */
package com.hy.five.ui.folder;

public class PlayerPortActivity extends PlayerActivity {

}
