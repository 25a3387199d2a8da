/*
 * Drives the portrait flight screen at a 400 by 800 dp portrait size and checks its layout. Every
 * shown text in the top bar must fit on one line, and closing the zoom bar must not move the
 * gimbal bar. The menu must cover no word, and the big map must start at the window's top. The
 * application-wide portrait flag and the fly count are set before the screen opens, and the flag
 * is reset in a finally block after the screen is paused.
 */
package com.hy.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 5, 10, 11 and 13 on the portrait flight screen: the top bar's words, the gimbal bar, the big map and the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // words take their real width
public class FlightScreenPortraitTest {

    @Test
    public void wordsShowWholeTheGimbalBarStaysAndTheBigMapFitsTheScreen() throws Exception {
        AppHost.prepare();
        HyApplication.getInstance().setPortrait(true);
        SettingHelper.getInstance(RuntimeEnvironment.getApplication()).setFlyCount(3); // rampage and flip make the menu its longest
        ActivityController<MainActivity> flight = DroneLinkTest.flightScreen();
        try {
            MainActivity main = flight.get();
            assertWordsOnOneLine(main.findViewById(R.id.head_layout));
            View ptz = main.findViewById(R.id.ptz_layout);
            // The gimbal bar's window position is taken before the zoom bar closes, so equal
            // arrays afterwards mean the bar did not move.
            int[] before = location(ptz);
            DroneLinkTest.press(main, R.id.sight_close_img); // the zoom bar closes
            assertFalse(main.findViewById(R.id.scale_layout).isShown());
            assertArrayEquals(before, location(ptz));
            GpsModesTest.menuCoversNoWord(main);
            FlightScreenTest.bigMapPanel(main);
            // Index 1 is the y coordinate, so 0 means the enlarged map begins at the window's top
            // edge.
            assertEquals(0, location(main.findViewById(R.id.map_layout))[1]);
        } finally {
            flight.pause();
            // The portrait flag is application-wide, so it is reset even when an assertion fails,
            // and later tests start in landscape.
            HyApplication.getInstance().setPortrait(false);
        }
    }

    /**
     * Recursively walks the view tree and checks only shown text views. The text is the failure
     * message, so a wrapped word is named.
     */
    private static void assertWordsOnOneLine(View view) {
        if (view instanceof TextView && view.isShown())
            assertEquals(((TextView) view).getText().toString(), 1, ((TextView) view).getLineCount());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertWordsOnOneLine(((ViewGroup) view).getChildAt(i));
    }

    private static int[] location(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }
}
