package spans;

/**
 * ClickableSpanBase for spans that name their long-press action onSpanClicked.
 */
public abstract class ClickableTextSpan extends ClickableSpanBase {

    public abstract void onSpanClicked();

    @Override
    public void onSpanClick() {
        onSpanClicked();
    }
}
