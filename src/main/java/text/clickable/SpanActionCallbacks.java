/*
 * Declares six no-argument actions and an isShowing query for an implementing component.
 */
package text.clickable;

public interface SpanActionCallbacks {
    void cancel();

    void hide();

    void init();

    boolean isShowing();

    void load();

    void open();

    void reset();
}
