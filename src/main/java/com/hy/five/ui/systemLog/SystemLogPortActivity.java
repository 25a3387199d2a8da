/*
 * Runs SystemLogActivity unchanged; SystemLogFolderActivity starts it when isPortrait is true.
 */
package com.hy.five.ui.systemLog;

public class SystemLogPortActivity extends SystemLogActivity {

}
