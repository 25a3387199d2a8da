/*
 * Portrait screen that inherits everything from RegisterActivity and adds nothing.
 */
package com.hy.five.ui.register;

public class RegisterPortActivity extends RegisterActivity {
}
