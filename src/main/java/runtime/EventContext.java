package runtime;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * The transport context events are stored and uploaded under (backend name, extras, priority).
 */
public abstract class EventContext extends TransportContext {
}
