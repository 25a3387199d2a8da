/*
 * Portrait entry point reusing all LoginActivity behaviour unchanged.
 */
package com.hy.five.ui.login;

public class LoginPortActivity extends LoginActivity{
}
