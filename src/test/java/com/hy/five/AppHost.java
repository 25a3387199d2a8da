package com.hy.five;

import android.app.Application;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * What the start command and the tests set up around the app, as a device would have it: the
 * media player's knowledge of the app's sounds (Robolectric decodes no audio; a sound's length
 * follows from its 16 kHz 16-bit mono WAV file).
 */
final class AppHost {

    private AppHost() {
    }

    static void prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            try (InputStream in = app.getResources().openRawResource(id)) {
                Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + id);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
                        new ShadowMediaPlayer.MediaInfo((in.readAllBytes().length - 44) * 1000 / 32000, 0));
            }
        }
    }
}
