/*
 * Identifies a binding by a class plus an annotation type. Key.of fills in the Unqualified marker,
 * and equals, hashCode and toString all combine both parts.
 */
package app.injection;

import java.lang.annotation.Annotation;

public final class Key<T> {
    public final Class<T>                     type;
    public final Class<? extends Annotation>  annotationType;


    public Key( Class<? extends Annotation> annotationType,  Class<T> type) {
        this.annotationType = annotationType;
        this.type = type;
    }

    public static <T> Key<T> of( Class<T> type) {
        return new Key(Unqualified.class, type);
    }

    @Override
    public final boolean equals( Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && obj.getClass() == this.getClass()) {
            Key<?> key = (Key) obj;
            if (this.type.equals(key.type)) {
                return this.annotationType.equals(key.annotationType);
            }

            return false;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.type.hashCode();
        // Combines both fields with the multiplier 31, consistent with equals, which compares the
        // same two fields.
        result = result * 31 + this.annotationType.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        Class<? extends Annotation> annotationType = this.annotationType;
        Class<T> type = this.type;
        // For example, Key.of(String.class) prints "java.lang.String", and with annotation type
        // a.B it prints "@a.B java.lang.String".
        return annotationType == Unqualified.class ? type.getName() : '@' + annotationType.getName() + ' ' + type.getName();
    }


    public @interface Unqualified {
    }
}
