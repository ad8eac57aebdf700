package test.runner;

import java.util.ArrayList;

/**
 * A <code>TestResult</code> collects the results of executing tests.
 *
 * @see Test
 */
public final class TestResult {

  /**
   * Returns a copy of the tests list.
   *
   * @return the copied list
   */
  public synchronized ArrayList getTests() {
    // The copy lets callers iterate without holding this lock; the elements themselves are shared.
    final ArrayList copy = new ArrayList();
    copy.addAll(tests);
    return copy;
  }

  public ArrayList errors;
  public ArrayList failures;
  /**
   * Public and unsynchronized, so direct access bypasses the lock taken by getTests; addAll throws
   * if tests is null.
   */
  public ArrayList tests;
}
