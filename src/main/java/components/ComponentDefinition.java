/*
 * Holds a fixed description of one component, plus a Builder that collects dependencies in order
 * and then freezes them. build copies the list before wrapping it, so later add calls on the same
 * builder do not change definitions already built.
 */
package components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A component: the type it provides, what it needs from the container, its kind (type) and the
 * factory that builds it.
 */
public final class ComponentDefinition<T> {

    public final Class<T> providedType;
    public final List<DependencySpec> dependencies;
    public final int type;
    public final InstanceFactory factory;

    public ComponentDefinition(Class<T> providedType, List<DependencySpec> dependencies, int type, InstanceFactory factory) {
        this.providedType = providedType;
        this.dependencies = dependencies;
        this.type = type;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> providedType) {
        return new Builder<>(providedType);
    }

    public static final class Builder<T> {
        public final Class<T> providedType;
        public final List<DependencySpec> dependencies = new ArrayList<>();
        public int type;
        public InstanceFactory factory;

        public Builder(Class<T> providedType) {
            this.providedType = providedType;
        }

        public Builder<T> add(DependencySpec dependency) {
            dependencies.add(dependency);
            return this;
        }

        public ComponentDefinition<T> build() {
            // Copying first and then wrapping means the definition's list cannot be changed
            // through it and does not follow later builder changes. type stays 0 and factory stays
            // null unless the builder's public fields are set before build.
            return new ComponentDefinition<>(providedType, Collections.unmodifiableList(new ArrayList<>(dependencies)), type, factory);
        }
    }
}
