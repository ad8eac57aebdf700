/*
 * A test that always fails, reporting its message, so a warning shows up as a failure.
 */
package test.runner;

public final class WarningTest extends AbstractTest {

  public WarningTest(String message) {
    super(0);
    name = "warning";
    this.message = message;
  }

  @Override
  public void runTest() {
    AssertionHelper.fail(message);
  }

  private final String message;
}
