/*
 * Checks the gallery's create mode, which turns two chosen photos or two phone clips into a music
 * video, with the encoder surface shadows installed. Photos or clips are first written into the
 * app's gallery folder and the gallery is opened. Two items are then chosen in create mode, and
 * the CreateAddActivity started by Next is launched. That screen is given a preview surface by
 * calling its surface callbacks by hand. Tests then read the raw frames file and the MVVideoInfo
 * lists, or press save and demux the one new MP4 in the gallery. The create field links open() to
 * tearDown.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.hy.five.fragment.FolderBaseFragment;
import com.hy.five.fragment.FolderPhotoFragment;
import com.hy.five.fragment.FolderVideoFragment;
import com.hy.five.helper.SettingHelper;
import com.hy.five.model.MVVideoInfo;
import com.hy.five.model.MediaItemInfo;
import com.hy.five.stub.DroneStandIn;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.folder.CreateAddActivity;
import com.hy.five.ui.folder.FolderActivity;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.MediaFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.libsdl.app.MVFringeTextureInfo;
import org.libsdl.app.SDLActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

/** Job 20: a music video made in the gallery's create mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land", shadows = {EncoderSurfaceStandIn.Codec.class, EncoderSurfaceStandIn.Egl.class})
public class CreateMVTest {
    // One 1280x720 YUV 4:2:0 frame: a full-size luma plane plus two quarter-size chroma planes,
    // 1280 × 720 × 3 / 2 = 1,382,400 bytes.
    private static final int FRAME = 1280 * 720 * 3 / 2;
    // a phone clip's parameter sets and picture: 1280x720 H.264 (SPS, PPS, IDR)
    private static final byte[][] PICTURE = DroneStandIn.h264Picture(1280, 720);
    // The IDR unit of PICTURE with a four-byte Annex B start code in front; it is written into the
    // clips and expected in the MV's units file. The hex round trip only joins the two byte
    // arrays.
    private static final byte[] FRAME_UNIT = ConverterUtil.hexStringToBytes("00000001" + ConverterUtil.bytes2HexNoBlank(PICTURE[2]));
    private Application app;
    // Set by open(), and ended by tearDown only when a test got that far.
    private CreateAddActivity create;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        app = RuntimeEnvironment.getApplication();
        // the phone's player knows the template's music (a second, looped)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DevMountUtil.getInstance(app).getMusicParentPath() + "/mv_normal.aac"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The system ends the screen (its decoder and renderer threads are the process's own). */
    @After
    public void tearDown() {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // A test that failed before open() has no screen to end.
        if (create == null) return;
        // Pause, stop and destroy are called in the platform's order.
        system.callActivityOnPause(create);
        system.callActivityOnStop(create);
        system.callActivityOnDestroy(create);
    }

    @Test
    public void twoPhotosBecomeAnMVFileInTheGallery() throws Exception {
        // The gallery's videos before creating, so save() can tell the single new file apart by
        // name.
        List<MediaItemInfo> before = MediaFileUtil.getVideosFromVcopter(app);
        openCreate();
        // the frames: one per photo, in the order chosen (red, then blue, as brightness)
        byte[] frames = Files.readAllBytes(new File(create.getMvVideoInfo().getVideoPath()).toPath());
        // Exactly two raw frames: 2 × 1,382,400 bytes.
        assertEquals(2 * FRAME, frames.length);
        // The first byte of each frame is its top-left luma sample: 81 for pure red and 41 for
        // pure blue. This also checks that the photos kept the order they were chosen in.
        assertEquals(81, frames[0]);
        assertEquals(41, frames[FRAME]);

        // an MP4 file: the encoder's H.264 frames and the template's music for as long
        MP4Demuxer file = save(before);
        DemuxerTrackMeta video = file.getVideoTrack().getMeta();
        assertEquals(2, file.getTracks().size());
        assertTrue(video.getTotalFrames() > 0);
        // The music, one second long and looped, must be cut to the video's length, to within
        // 0.05.
        assertEquals(video.getTotalDuration(), file.getAudioTracks().get(0).getMeta().getTotalDuration(), 0.05);
    }

    @Test
    public void twoPhoneClipsBecomeTheMVsFrames() throws Exception {
        // Three plus two frames, so the MV must list five.
        clip("a.mp4", 3);
        clip("b.mp4", 2);
        List<MediaItemInfo> before = MediaFileUtil.getVideosFromVcopter(app);
        FolderActivity gallery = GalleryTest.openGallery();
        // Switches the gallery to its video page; settle lets it load before its items are
        // clicked.
        gallery.findViewById(R.id.video_tv).performClick();
        AppHost.settle(300);
        Intent next = createFromTwo(gallery, FolderVideoFragment.class);
        MVVideoInfo mv = next.getParcelableExtra("MV_VIDEO_INFO");
        // both clips' frames, one after the other in one stream, each clip's SPS beside it
        assertEquals(5, mv.getFrameInfoList().size());
        byte[] units = Files.readAllBytes(new File(mv.getVideoPath()).toPath());
        // The file holds only the five IDR units with their start codes, while each clip's SPS is
        // kept apart in getSpss, one per clip.
        assertEquals(5 * FRAME_UNIT.length, units.length);
        assertEquals(2, mv.getSpss().size());

        // Next, then save: an MP4 file beside the clips, with their frames and the template's music
        open(next);
        assertEquals(2, save(before).getTracks().size());
    }

    /** Presses save and waits for the screen to close; the one new video in the gallery, demuxed. */
    private MP4Demuxer save(List<MediaItemInfo> before) throws Exception {
        create.findViewById(R.id.save_tv).performClick();
        // Up to 600 rounds of AppHost.settle(100) are allowed for the encoding to finish and close
        // the screen; a timeout shows as the failed assertion below.
        for (int i = 0; i < 600 && !create.isFinishing(); i++) {
            AppHost.settle(100);
        }
        assertTrue(create.isFinishing());
        List<MediaItemInfo> after = MediaFileUtil.getVideosFromVcopter(app);
        // Drops every video whose name existed before, so exactly one must remain.
        after.removeIf(video -> before.stream().anyMatch(old -> old.getName().equals(video.getName())));
        assertEquals(1, after.size());
        // The whole file is read by its Uri through the content resolver and demuxed from memory.
        byte[] mp4 = app.getContentResolver().openInputStream(after.get(0).getUri()).readAllBytes();
        return MP4Demuxer.createMP4Demuxer(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(mp4)));
    }

    @Test
    public void chosenSpeedStaysMarkedWhenTheBarIsTouched() throws Exception {
        openCreate();
        create.findViewById(R.id.mv_storyboard_tv).performClick();
        RecyclerView speeds = create.findViewById(R.id.mv_storyboard_view);
        AppHost.settle(200);
        // The first storyboard entry's state becomes 2 after item 1 is picked.
        speeds.findViewHolderForAdapterPosition(1).itemView.performClick(); // 2x
        assertEquals(2, create.getDecodeBaseThread().getMvStoryboardInfos().get(0).getState());

        View bar = create.findViewById(R.id.mv_storyboard_bar);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and place, in the middle of the bar, make a tap; it
        // must not clear the chosen speed's mark.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5, 0));
        AppHost.settle(200);
        assertEquals(View.VISIBLE, speeds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_img).getVisibility());
    }

    @Test
    public void aTapOnThePreviewKeepsTheEffectStrength() throws Exception {
        openCreate();
        View preview = create.findViewById(R.id.main_layout);
        long now = SystemClock.uptimeMillis();
        // A tap at (300, 100) on the preview; the private mvFringeTextureCopy, read by reflection,
        // must still be at MIDDLE afterwards.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 100, 0));
        AppHost.settle(100);
        Field effect = CreateAddActivity.class.getDeclaredField("mvFringeTextureCopy");
        effect.setAccessible(true);
        assertEquals(MVFringeTextureInfo.FringeLevel.MIDDLE, ((MVFringeTextureInfo) effect.get(create)).getFringeLevel());
    }

    /** The gallery's create mode with the first two items of the page of that type chosen: the screen it starts. */
    private static Intent createFromTwo(FolderActivity gallery, Class<? extends FolderBaseFragment> pageType) {
        FolderBaseFragment page = null;
        // Finds the gallery page of the requested type; if more than one matches, the last one
        // wins.
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            if (pageType.isInstance(f)) page = (FolderBaseFragment) f;
        }
        // Create mode comes first, then the first two items in order; that order is the order of
        // the MV.
        gallery.findViewById(R.id.create_layout).performClick();
        AppHost.settle(300);
        GalleryTest.item(page, 0).performClick();
        GalleryTest.item(page, 1).performClick();
        gallery.findViewById(R.id.create_next_tv).performClick();
        // The intent is returned without being launched, so callers can read its extras before
        // opening it.
        Intent next = AppHost.nextStarted(gallery);
        assertEquals(CreateAddActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Two photos of the phone's gallery chosen in create mode, and the screen that makes them a
     * music video, with its preview surface made.
     */
    private void openCreate() throws Exception {
        photo("a.jpg", Color.RED);
        photo("b.jpg", Color.BLUE);
        open(createFromTwo(GalleryTest.openGallery(), FolderPhotoFragment.class));
    }

    /** The screen that makes the chosen items a music video, with its preview surface made. */
    private void open(Intent next) throws Exception {
        create = (CreateAddActivity) AppHost.start(next);
        SurfaceHolder holder = create.getSurfaceView().getHolder();
        // Every callback registered on the shadow's holder is told the surface was created, then
        // changed to 640x360, so rendering can start; the settle then lets the first frames be
        // decoded.
        for (SurfaceHolder.Callback callback : shadowOf(create.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 640, 360);
        }
        AppHost.settle(500);
    }

    /** A photo in the phone's gallery folder. */
    private void photo(String name, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A 64x36 JPEG filled with one colour; moveToVcopterFolder must return non-null for it to
        // count as in the gallery.
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertNotNull(MediaFileUtil.moveToVcopterFolder(app, file, name));
    }

    /** A clip of the given number of H.264 frames in the phone's gallery folder, as the app records one. */
    private void clip(String name, int frames) throws Exception {
        File file = new File(app.getCacheDir(), name);
        byte[] sps = PICTURE[0], pps = PICTURE[1];
        // The app's own recorder calls are made in their order (init at 25 frames per second,
        // parameter sets, frames, close), and every frame is the same IDR unit.
        SDLActivity.onRecordMp4Init(file.getPath(), 1280, 720, 25);
        SDLActivity.onRecordSetSPSPPS(sps, sps.length, pps, pps.length);
        for (int i = 0; i < frames; i++) {
            SDLActivity.onRecordMp4WriteVideo(FRAME_UNIT, FRAME_UNIT.length);
        }
        SDLActivity.onRecordMp4Close();
        assertNotNull(MediaFileUtil.moveToVcopterFolder(app, file, name));
    }
}
