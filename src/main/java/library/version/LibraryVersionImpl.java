/*
 * An immutable value that pairs a library name with a version string, both required to be
 * non-null. Equality holds against any LibraryVersion whose name and version are equal as strings.
 * hashCode mixes both field hashes, and toString prints both fields.
 */
package library.version;

public final class LibraryVersionImpl extends LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersionImpl(String libraryName, String version) {
        // Nulls are rejected here, so equals, hashCode and toString can use both fields without
        // null checks.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Override
    public final String libraryName() {
        return this.libraryName;
    }

    @Override
    public final String version() {
        return this.version;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return result;
        } else if (other instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) other;
            if (this.libraryName.equals(that.libraryName()) && this.version.equals(that.version())) {
                return result;
            } else {
                result = false;
                return result;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Because of precedence, the result is ((nameHash ^ 1000003) * 1000003) ^ versionHash,
        // computed in int arithmetic that wraps on overflow. Equal objects therefore get equal
        // hashes, as equals requires.
        int hash = this.libraryName.hashCode() ^ 1000003;
        int multiplier = 1000003;
        return multiplier * hash ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        // Example: the name "a" with the version "b" gives "LibraryVersion{libraryName=a,
        // version=b}".
        StringBuilder builder = new StringBuilder("LibraryVersion{libraryName=");
        builder.append(this.libraryName);
        builder.append(", version=");
        builder.append(this.version);
        builder.append("}");
        return builder.toString();
    }
}
