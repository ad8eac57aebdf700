/*
 * Subclass that takes current before total and passes them to the parent's total-first constructor
 * in swapped order.
 */
package progress;

import preparation.PreparationInfo;

/**
 * Preparation progress given as current item and total.
 */
public final class ProgressCount extends PreparationInfo {
    public ProgressCount(int current, int total) {
        super(total, current);
    }
}
