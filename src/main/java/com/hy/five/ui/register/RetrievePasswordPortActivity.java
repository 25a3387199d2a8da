/*
 * Portrait variant that reuses every behaviour of RetrievePasswordActivity unchanged.
 */
package com.hy.five.ui.register;

public class RetrievePasswordPortActivity extends RetrievePasswordActivity {
}
