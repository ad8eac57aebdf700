/*
 * Every create call returns the object stored at construction and ignores the container, so all
 * requesters share one instance.
 */
package components;

/**
 * Factory that always hands out the same instance, made before registration.
 */
public final class ConstantFactory implements InstanceFactory {

    public final int kind;
    public final Object value;

    public ConstantFactory(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object create(Container container) {
        return value;
    }
}
