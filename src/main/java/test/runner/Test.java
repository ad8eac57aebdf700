package test.runner;

/** A test that can be counted and run. */
public interface Test {

  /**
   * Returns the number of test cases that this run will execute.
   *
   * @return the number of test cases
   */
  public int countTestCases();

  /**
   * Runs the tests collecting their result in a TestResult.
   *
   * @param testResult the result collector.
   */
  public void run(TestResult testResult);
}
