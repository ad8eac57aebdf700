/*
 * Describes a field by name plus a map of properties keyed by class. Equality and hash cover both
 * the name and the whole map, so two descriptors match only when both agree.
 */
package util.descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
	public static FieldDescriptor withName(String name) {
		// A descriptor with only a name has an empty property map, so it equals another bare
		// descriptor of the same name.
		return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
	}

	public final String name;
	public final Map<Class<?>, Object> properties;

	public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
		this.name = name;
		this.properties = properties;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FieldDescriptor)) return false;
		FieldDescriptor other = (FieldDescriptor) o;

		return name.equals(other.name) && properties.equals(other.properties);
	}

	@Override
	public int hashCode() {
		int result = name.hashCode();
		return 31 * result + properties.hashCode();
	}

	@Override
	public String toString() {
		// Only the property values are printed, not their class keys.
		return "FieldDescriptor{" +
				"name=" + name +
				", properties=" + properties.values() +
				'}';
	}
}
