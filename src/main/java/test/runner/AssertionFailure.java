package test.runner;

/** Thrown when an assertion fails. */
public final class AssertionFailure extends AssertionError {

  /** Creates a failure without a message. */
  public AssertionFailure() {}

  /**
   * Creates a failure with a message.
   *
   * @param message additional information about the assertion details.
   */
  public AssertionFailure(Object message) {
    // AssertionError turns an Object message into its string form and uses it as the cause if it
    // is a Throwable.
    super(message);
  }
}
