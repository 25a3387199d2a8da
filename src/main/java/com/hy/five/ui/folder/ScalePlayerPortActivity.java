/*
 * Subclass of ScalePlayerActivity that adds no members of its own.
 */
package com.hy.five.ui.folder;

public class ScalePlayerPortActivity extends ScalePlayerActivity {

}
