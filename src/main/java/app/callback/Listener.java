/*
 * Open and close callbacks, plus a call returning an opaque session token.
 */
package app.callback;

public interface Listener {

    interface Token {
    }

    void onOpen();
    void onClose();
    Token openSession();
}
