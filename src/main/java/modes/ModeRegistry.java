/*
 * Static registry that maps each mode name to its factory.
 */
package modes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mode factories by name; a mode is created by the factory registered under its name.
 */
public final class ModeRegistry {

    /**
     * LinkedHashMap keeps the registration order for code that iterates the map.
     */
    public static final Map<String, ModeFactory> factories = new LinkedHashMap<>();

    public static void register(ModeFactory factory) {
        // Registering a second factory under an existing name replaces the first one.
        factories.put(factory.getName(), factory);
    }

    public static Mode create(String name) {
        ModeFactory factory = factories.get(name);
        // An unregistered name gives null, not an exception.
        return factory == null ? null : factory.create();
    }

    /** Base for factories: keeps the name the factory registers under. */
    public abstract static class ModeFactoryBase {

        public final String name;

        public ModeFactoryBase(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
