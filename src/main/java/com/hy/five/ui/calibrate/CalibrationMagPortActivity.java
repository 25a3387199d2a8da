/*
 * Portrait variant of the magnetometer calibration screen, reusing all its behaviour unchanged.
 */
package com.hy.five.ui.calibrate;

public class CalibrationMagPortActivity extends CalibrationMagActivity {
}
