package json;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

import com.google.gson.internal.LazilyParsedNumber;

/**
 * This class provides the ability to store a primitive in JSON.
 */
public final class PrimitiveValue extends TreeElement {

    /**
     * Holds exactly one of Number, Boolean or String, and each constructor throws
     * NullPointerException on null input.
     */
    public final Serializable value;

    public PrimitiveValue(Number number) {
        this.value = Objects.requireNonNull(number);
    }

    public PrimitiveValue(Boolean bool) {
        this.value = Objects.requireNonNull(bool);
    }

    public PrimitiveValue(String str) {
        this.value = Objects.requireNonNull(str);
    }

    /**
     * Only BigInteger, Long, Integer, Short and Byte count as integral. Any other Number,
     * including a LazilyParsedNumber made from a string, does not.
     */
    public static boolean isIntegral(PrimitiveValue primitive) {
        Serializable value = primitive.value;
        if (value instanceof Number) {
            Number num = (Number) value;
            return (num instanceof BigInteger)
                    || (num instanceof Long) || (num instanceof Integer)
                    || (num instanceof Short) || (num instanceof Byte);
        }
        return false;
    }

    /**
     * A value that is not a Boolean is read through its text, so only "true" in any letter case
     * gives true. The number 1 gives false.
     */
    public boolean getAsBoolean() {
        return value instanceof Boolean
                ? (Boolean) value : Boolean.parseBoolean(getAsString());
    }

    /**
     * A string value comes back as a LazilyParsedNumber built from its text. A Boolean value throws.
     */
    public Number getAsNumber() {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (!(value instanceof String)) {
            throw new UnsupportedOperationException("Primitive is neither a number nor a string");
        }
        return new LazilyParsedNumber((String) value);
    }

    public String getAsString() {
        if (value instanceof Number) {
            return getAsNumber().toString();
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        }
        throw new AssertionError("Unexpected value type: " + value.getClass());
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PrimitiveValue other = (PrimitiveValue) obj;
        if (value == null) {
            return other.value == null;
        }

        // Integral values compare by longValue, so Integer 5 equals Long 5.
        if (isIntegral(this) && isIntegral(other)) {
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        // Any other pair of numbers compares as doubles, so Integer 1 equals Double 1.0. NaN
        // equals NaN here, unlike with ==.
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        if (value == null) return 31;
        // Integral values hash from their long widened to a double, the same way other numbers do,
        // so Integer 5, Long 5 and Double 5.0 share a hash.
        if (isIntegral(this)) {
            long value = Double.doubleToLongBits((double) getAsNumber().longValue());
            return (int) (value ^ (value >>> 32));
        }
        if (value instanceof Number) {
            long value = Double.doubleToLongBits(getAsNumber().doubleValue() + 0.0);
            return (int) (value ^ (value >>> 32));
        }
        return value.hashCode();
    }
}
