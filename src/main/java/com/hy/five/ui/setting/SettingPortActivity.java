/*
 * Adds nothing to SettingActivity and only gives that screen its own activity class.
 */
package com.hy.five.ui.setting;

public class SettingPortActivity extends SettingActivity {


}
