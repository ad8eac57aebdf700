/*
 * run() adds the test to the shared TestResult before calling runTest(), so a test that throws is
 * still counted; every list access locks the result, so tests may share one result across threads.
 */
package test.runner;

/**
 * Base for a runnable test: it has a name, runs its body in runTest() and records the outcome in a
 * TestResult (assertion failures as failures, anything else thrown as an error).
 */
public abstract class AbstractTest implements Test {

  public String name;

  public final int caseCount;

  public AbstractTest(int caseCount) {
    this.caseCount = caseCount;
  }

  public abstract void runTest() throws Throwable;

  @Override
  public int countTestCases() {
    return caseCount;
  }

  @Override
  public void run(TestResult testResult) {
    synchronized (testResult) {
      testResult.tests.add(this);
    }
    try {
      runTest();
    } catch (AssertionFailure failure) {
      synchronized (testResult) {
        testResult.failures.add(failure);
      }
    } catch (Throwable throwable) {
      synchronized (testResult) {
        testResult.errors.add(throwable);
      }
    }
  }

  @Override
  public String toString() {
    return name;
  }
}
