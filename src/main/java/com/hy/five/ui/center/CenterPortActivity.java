/*
 * Runs the user centre screen with CenterActivity's behaviour unchanged.
 */
package com.hy.five.ui.center;

public class CenterPortActivity extends CenterActivity{

}
