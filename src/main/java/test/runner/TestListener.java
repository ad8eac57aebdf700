package test.runner;

/**
 * A <code>TestListener</code> defines the interface to observe the execution of a test run.
 *
 * @see TestResult
 */
public interface TestListener {

  /**
   * An error occurred.
   *
   * @param test the failing test.
   * @param throwable the error.
   */
  public void addError(Test test, Throwable throwable);

  /**
   * A failure occurred.
   *
   * @param test the failed test.
   * @param assertionFailure the assertion failure.
   */
  public void addFailure(Test test, AssertionFailure assertionFailure);

  /**
   * A test ended.
   *
   * @param test the test which run.
   */
  public void endTest(Test test);

  /**
   * A test started.
   *
   * @param test the test which started.
   */
  public void startTest(Test test);
}
