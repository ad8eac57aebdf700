/*
 * Wraps one value so Hamcrest can describe it, rendered through Description.appendValue.
 */
package iterators;

import org.hamcrest.Description;
import org.hamcrest.SelfDescribing;

public final class DescribedValue <T>  implements SelfDescribing {

    public T value;

    @Override
    public final void describeTo(Description description) {
        description.appendValue(value);
    }
}
