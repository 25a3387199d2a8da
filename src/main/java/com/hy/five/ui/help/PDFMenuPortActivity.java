package com.hy.five.ui.help;

/**
 * 竖屏
 */
public class PDFMenuPortActivity extends PDFMenuActivity{

}
