/*
 * Tests the flight screen's effects once the live preview runs and the AR render thread holds an
 * initialised filter. Each test gets its own flight screen in setUp and pauses it in leave.
 * Render-thread and listener state is read through private fields by reflection, and every check
 * polls, since the render thread changes its filter on its own schedule.
 */
package com.hy.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.arControl.EGLARThread;
import com.hy.five.filter.GPUImageBinaryFilter;
import com.hy.five.filter.GPUImageYUVTLookupFilter;
import com.hy.five.ui.main.presenter.MainPresenter;
import com.hy.five.ui.main.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Jobs 14 and 15: the flight screen's live effects on its AR render thread, visual follow and
 * gesture shots. libGDX runs instrumented, its GL calls answered by GLStandIn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land", instrumentedPackages = "com.badlogic.gdx", shadows = GLStandIn.class)
public class EffectsTest {

    private ActivityController<MainActivity> flight;
    private MainActivity main;
    private MainPresenter presenter;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // An empty file is enough for the picker to list one AR model, which a later test expects
        // to be the model chosen.
        File model = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ar/box.g3db");
        model.getParentFile().mkdirs();
        model.createNewFile(); // an AR effect the picker lists
        // the AR view's first model set has no music: MVMusicHelper opens files/null, which a phone doesn't find
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication().getFilesDir() + "/null"),
                new FileNotFoundException());
        flight = DroneLinkTest.flightScreen();
        main = flight.get();
        presenter = startPreview(main);
        // Tests start only after the render thread has a filter whose mIsInitialized is true.
        DroneLinkTest.await(() -> renderFilter() != null && (boolean) field(renderFilter(), "mIsInitialized"), 5000);
    }

    /** Once the drone is linked, the decoder's first picture starts the preview; the system then gives the AR view its surface. */
    static MainPresenter startPreview(MainActivity main) {
        // The presenter is private to the activity, so it is read by reflection.
        MainPresenter presenter = (MainPresenter) field(main, "mainPresenter");
        DroneLinkTest.await(presenter::isPreviewing, 20000); // the link, then the drone's next picture
        // The AR surface view is taken to be the first child of main_layout.
        SurfaceView view = (SurfaceView) ((ViewGroup) main.findViewById(R.id.main_layout)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        // Robolectric's fake holder does not call its callbacks itself, so each one is called
        // here, created before changed, at 1600 by 800.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 1, 1600, 800);
        }
        return presenter;
    }

    @After
    public void leave() {
        // Only pauses; setUp builds a new screen for every test.
        flight.pause();
    }

    private Object renderFilter() {
        return field(main.getMainGLARThread(), "mFilter");
    }

    static Object field(Object object, String name) {
        // Walks from the runtime class up through its superclasses, so a field declared in a
        // parent class is found.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // Primitive fields come back boxed, which the casts to boolean and float at each
                // call unbox.
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares the field, so this throws with its name.
        throw new IllegalArgumentException(name);
    }

    @Test
    public void effectMenuSetsTheChosenFilterOnTheRenderThread() {
        // Opens the MV bar, then its filter page, then the filter list.
        main.findViewById(R.id.mv_img).performClick();
        main.findViewById(R.id.mv_filter_img).performClick();
        main.findViewById(R.id.mv_filter_tv).performClick();
        RecyclerView list = main.findViewById(R.id.mv_filter_view);
        click(list, 10);
        // The new filter must be in place and initialised on the render thread, not only chosen in
        // the list.
        DroneLinkTest.await(() -> renderFilter() instanceof GPUImageBinaryFilter
                && (boolean) field(renderFilter(), "mIsInitialized"), 3000);
        assertEquals(0.35f, (float) field(renderFilter(), "mThreshold"), 0f);
        // the colour-lookup filters take their table from the raw art
        click(list, 3);
        DroneLinkTest.await(() -> renderFilter() instanceof GPUImageYUVTLookupFilter, 3000);
        assertEquals(1f, (float) field(renderFilter(), "mIntensity"), 0f);
        assertNotNull(field(renderFilter(), "mBitmap"));
    }

    private static void click(RecyclerView list, int position) {
        // Scrolling first makes the holder bound; after the settle, an unbound position would give
        // null and throw.
        list.scrollToPosition(position);
        AppHost.settle(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void splitScreenThenAnARModelInOneScreen() {
        main.findViewById(R.id.mv_img).performClick();
        main.findViewById(R.id.mv_filter_img).performClick();
        main.findViewById(R.id.mv_split_screen_tv).performClick();
        EGLARThread render = main.getMainGLARThread();
        click(main.findViewById(R.id.mv_split_screen_view), 2);
        // Position 2 of the split list sets the render thread's count to 2.
        assertEquals(2, render.getCount());
        // Picking an AR model must drop the split back to 0 and mark the AR view selected.
        click(main.findViewById(R.id.mv_ar_view), 1);
        Object game = field(main, "listener");
        // The listener's asset list must hold just the one model file from setUp.
        DroneLinkTest.await(() -> Arrays.asList("ar/box.g3db").equals(field(game, "assetNameList")), 3000);
        assertTrue(((ViewGroup) main.findViewById(R.id.main_layout)).getChildAt(0).isSelected());
        assertEquals(0, render.getCount());
    }

    /** The MV bar's frame button opens the frame picker; a finger on its background beside the frames closes it, back to the bar. */
    @Test
    public void framePickerClosesFromItsBackground() {
        main.findViewById(R.id.mv_img).performClick();
        main.findViewById(R.id.mv_buoy_img).performClick();
        View picker = main.findViewById(R.id.mv_frame_layout);
        assertEquals(View.VISIBLE, picker.getVisibility());
        AppHost.settle(100);
        int[] at = new int[2];
        picker.getLocationInWindow(at);
        // The touch lands 5 px inside the picker's right edge at its vertical middle, where there
        // are no frames.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            main.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + picker.getWidth() - 5, at[1] + picker.getHeight() / 2f, 0));
        }
        // A settle of 0 runs only what is already due, so the picker must close at once.
        AppHost.settle(0);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mv_main_layout).getVisibility());
    }

    @Test
    public void visualFollowHandsTheTapToTheTracker() {
        main.findViewById(R.id.master_follow_img).performClick();
        AppHost.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The follow button first asks for confirmation; only after submit does the selection
        // layer show.
        dialog.findViewById(R.id.submit_tv).performClick();
        AppHost.settle(200);
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_select_master_layout).getVisibility());
        assertEquals(7, SDLActivity.getKcf()[0]);
        View arView = ((ViewGroup) main.findViewById(R.id.main_layout)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A 300 ms press from (400, 200) to (402, 201); the tracker must get the up position.
        arView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 200, 0));
        arView.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 402, 201, 0));
        assertArrayEquals(new int[]{7, 402, 201}, SDLActivity.getKcf());
    }

    @Test
    public void gestureShotTakesAPhotoOnTheDrone() {
        File photos = new File(AppHost.drone.getSdDir(), "photo");
        String[] before = photos.list();
        // A missing photo folder gives null, which counts as 0 photos.
        int count = before == null ? 0 : before.length;
        main.findViewById(R.id.gesture_photo_img).performClick();
        // Called directly, in place of the native gesture detector.
        presenter.onTakePhoto(); // the native gesture detector saw the photo gesture
        DroneLinkTest.await(() -> main.findViewById(R.id.number_tv).getVisibility() == View.VISIBLE, 3000); // the countdown
        DroneLinkTest.await(() -> photos.list() != null && photos.list().length > count, 8000);
    }
}
