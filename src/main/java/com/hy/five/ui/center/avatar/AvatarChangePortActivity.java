/*
 * Reuses AvatarChangeActivity unchanged under a portrait-specific class name.
 */
package com.hy.five.ui.center.avatar;

public class AvatarChangePortActivity extends AvatarChangeActivity {

}
