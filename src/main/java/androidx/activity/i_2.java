package androidx.activity;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.List;

/**
 * Bridges several interfaces to library calls and string joins.
 */
public final class i_2
    implements com.google.android.exoplayer2.mediacodec.MediaCodecSelector {
    public static String e( String prefixV3, String ip, String month ) {
        return new StringBuilder(prefixV3).append( ip ).append( month ).toString();
    }

    @Override
    public List getDecoderInfos(String str, boolean v1, boolean v2 ) throws MediaCodecUtil.DecoderQueryException {
        // Passes decoder lookup straight through; its checked exception propagates.
        return MediaCodecUtil.getDecoderInfos( str, v1, v2 );
    }

    // Two library pieces R8 merged in here are left out: a component factory of the Firebase
    // sessions library (not a dependency of this build) and the player library's factory of one
    // obfuscated extractor, which its public API can't name. The app used neither.

    public static void g( int obj1, int obj2, Class obj3 ) {
        // Always throws NullPointerException.
        throw null;
    }

    public static String d( String str, String str2 ) {
        // A null argument is rendered as "null" in the result.
        return str + str2;
    }

}
