/*
 * Portrait screen class that declares no members of its own.
 */
package com.hy.five.ui.center.recorder;

public class FlyRecorderPortActivity extends FlyRecorderActivity {
}
