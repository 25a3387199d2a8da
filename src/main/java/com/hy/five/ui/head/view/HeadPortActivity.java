/*
 * Declares no members, so it runs entirely on inherited HeadActivity behavior.
 */
package com.hy.five.ui.head.view;

public class HeadPortActivity extends HeadActivity {


}
