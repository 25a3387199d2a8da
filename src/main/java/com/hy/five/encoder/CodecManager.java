/*
 * Scans the platform's full codec list for codecs of one direction that handle a MIME type, and
 * wraps each codec's name in a Codec; both public methods share that one scan.
 */
package com.hy.five.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's codecs for a MIME type, in the order the platform ranks them.
 */
public class CodecManager {

    public static Codec[] findEncodersForMimeType(String mimeType) {
        return find(mimeType, true);
    }

    public static Codec[] findDecodersForMimeType(String mimeType) {
        return find(mimeType, false);
    }

    private static Codec[] find(String mimeType, boolean encoder) {
        List<Codec> codecs = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            // Decoders are skipped when looking for encoders, and the reverse.
            if (info.isEncoder() != encoder) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    codecs.add(new Codec(info.getName()));
                    // Matching ignores case, and the break adds a codec only once even if it lists
                    // the type under several spellings.
                    break;
                }
            }
        }
        // No match gives an empty array, never null.
        return codecs.toArray(new Codec[0]);
    }
}
