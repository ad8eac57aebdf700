/*
 * Stand-in: the dispatch table names ExoPlayer's pre-acquired DRM session reference
 * (DefaultDrmSessionManager's private PreacquiredSessionReference) by this short name and reads
 * its fields. The library keeps that class private, so this stand-in carries the same state:
 * j = released, i = the session (null until acquired), h = the event dispatcher passed on release,
 * this$0 = the owner whose set o holds the live references.
 */
package com.google.android.exoplayer2.drm;

import java.util.Set;

/**
 * This class carries fields only, while the library's reference also acquires and releases its
 * session itself.
 */
public final class c_2 {
    public boolean j;
    public DrmSession i;
    public final DrmSessionEventListener.EventDispatcher h;
    public final Owner this$0;

    public c_2(Owner owner, DrmSessionEventListener.EventDispatcher eventDispatcher) {
        this.this$0 = owner;
        this.h = eventDispatcher;
    }

    /** The session manager side: the references not yet released. */
    public static final class Owner {
        public final Set<c_2> o;

        public Owner(Set<c_2> references) {
            this.o = references;
        }
    }
}
