package androidx.activity;

import a9.f_2;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.List;

/**
 * Bridges several interfaces to library calls and string joins.
 */
public final class i_2
    implements f_2, m4.k_2, com.google.android.exoplayer2.mediacodec.d_2 {
    public static String e( String prefixV3, String ip, String month ) {
        return new StringBuilder(prefixV3).append( ip ).append( month ).toString();
    }

    @Override
    public List a(String str, boolean v1, boolean v2 ) throws MediaCodecUtil.DecoderQueryException {
        // Passes decoder lookup straight through; its checked exception propagates.
        return MediaCodecUtil.d( str, v1, v2 );
    }

    @Override
    public Object f( a9.r_2 r2) {
        return FirebaseSessionsRegistrar.b(r2);
    }

    @Override
    public m4.h_2[] b() {
        // Offers one extractor, o4.b_2.
        return new m4.h_2[]{new o4.b_2()};
    }

    public static void g( int obj1, int obj2, Class obj3 ) {
        // Always throws NullPointerException.
        throw null;
    }

    public static String d( String str, String str2 ) {
        // A null argument is rendered as "null" in the result.
        return str + str2;
    }

}
