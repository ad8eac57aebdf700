/*
 * Immutable progress value; toString gives index over total, for example 3/10 for index 3 and
 * total 10.
 */
package preparation;

/**
 * Progress of a backup or restore preparation: index items of total are prepared.
 */
public class PreparationInfo {
    public final int total;
    public final int index;

    /**
     * The constructor takes total first, then index.
     */
    public PreparationInfo(int total, int index) {
        this.total = total;
        this.index = index;
    }

    @Override
    public String toString() {
        return index + "/" + total;
    }
}
