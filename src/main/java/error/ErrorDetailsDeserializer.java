package error;

import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.Set;

import ma.i_2;
import ma.m_2;
import ma.n_2;

/**
 * The error object is expected to be wrapped in a single outer member whose name is ignored.
 */
public final class ErrorDetailsDeserializer implements m_2<ErrorDetails> {
    public static final i_2 gson = new i_2();

    @Override
    public final ErrorDetails a(n_2 element) throws JsonParseException {
        Set<?> entries = element.b().h.entrySet();
        ErrorDetails details;
        // The error details are read from the value of the first member.
        if (entries.size() > 0) {
            // Any members after the first are never read.
            n_2 value = (n_2) ((Map.Entry<?, ?>) entries.iterator().next()).getValue();
            details = gson.e(value, ErrorDetails.class);
        } else {
            // An empty object gives details with every field null rather than failing.
            details = new ErrorDetails();
        }
        return details;
    }
}
