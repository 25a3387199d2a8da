/*
 * Records a short video from the flight screen and checks the MP4 that the app leaves in its media
 * folder. Setup adds, on top of prepare(), a failing data source for the music file the AR view
 * asks for. The test starts the preview, switches to video and starts recording, then waits for a
 * new file in storage directory 0. It records about one second more, stops, and polls the app's
 * video list until the newest entry parses with JCodec and has frames.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;

import com.hy.five.model.MediaItemInfo;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.MediaFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Job 9: a video recorded on the phone. The AR view's render thread draws each decoded frame on
 * the encoder's input surface (EncoderSurfaceStandIn) and VideoEncoder writes what the encoder
 * gives through the native face's MP4 calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land", instrumentedPackages = "com.badlogic.gdx",
        shadows = {GLStandIn.class, EncoderSurfaceStandIn.Codec.class, EncoderSurfaceStandIn.Egl.class})
public class CameraRecordTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // the AR view's first model set has no music: MVMusicHelper opens files/null, which a phone doesn't find
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication().getFilesDir() + "/null"),
                new FileNotFoundException());
    }

    @Test
    public void recordingLeavesAnMp4InTheMediaFolder() throws Exception {
        ActivityController<MainActivity> flight = DroneLinkTest.flightScreen();
        MainActivity main = flight.get();
        // the decoder's first picture starts the preview, then the AR view gets its surface
        EffectsTest.startPreview(main);
        // Counts taken before recording, so the waits below can tell the new video and file from
        // earlier ones.
        int before = MediaFileUtil.getVideosFromVcopter(main).size();
        File folder = new File(DevMountUtil.getDir(0));
        // list() is null for a missing folder, which counts as zero files.
        int files = folder.list() == null ? 0 : folder.list().length;
        try {
            main.findViewById(R.id.switch_bg).performClick();
            main.findViewById(R.id.control_img).performClick();
            // records until the encoder writes its first frame, which takes the drone's next picture (one a second)
            DroneLinkTest.await(() -> folder.list() != null && folder.list().length > files, 10000);
            AppHost.settle(1000); // a second's recording on from there
            main.findViewById(R.id.control_img).performClick();
            // A one-element array lets the lambda hand the parsed demuxer out of the wait.
            MP4Demuxer[] file = {null};
            DroneLinkTest.await(() -> {
                if (MediaFileUtil.getVideosFromVcopter(main).size() <= before) return false;
                // Index 0 is taken as the newest video.
                MediaItemInfo video = MediaFileUtil.getVideosFromVcopter(main).get(0);
                try (InputStream in = main.getContentResolver().openInputStream(video.getUri())) {
                    // The whole file is read into memory and demuxed from a byte buffer.
                    file[0] = MP4Demuxer.createMP4Demuxer(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(in.readAllBytes())));
                    return file[0].getVideoTrack().getMeta().getTotalFrames() > 0;
                } catch (IOException | RuntimeException e) {
                    return false; // listed before its file is in place
                }
            }, 10000);
            // an MP4 file of the encoder's frames alone (no music), the SPS and PPS split from its config in the track's header
            assertEquals(1, file[0].getTracks().size());
            // The first byte of each NAL unit masked with 0x1F gives its type. In H.264, 7 is SPS
            // and 8 is PPS, so the codec private data must hold exactly those two, in that order.
            assertEquals(List.of(7, 8), H264Utils.splitFrame(file[0].getVideoTrack().getMeta().getCodecPrivate()).stream()
                    .map(nal -> nal.get(nal.position()) & 0x1F).collect(Collectors.toList()));
        } finally {
            // Runs even when an assertion fails, so the screen is paused before the next test.
            flight.pause();
        }
    }
}
