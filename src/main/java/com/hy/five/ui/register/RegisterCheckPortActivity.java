/*
 * Portrait screen that reuses RegisterCheckActivity's behaviour without changing anything.
 */
package com.hy.five.ui.register;

public class RegisterCheckPortActivity extends RegisterCheckActivity {


}
