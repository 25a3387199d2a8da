/*
 * Portrait variant of FolderActivity that adds no behaviour of its own.
 */
package com.hy.five.ui.folder;

public class FolderPortActivity extends FolderActivity {
}
