package test.runner;

/** Helper class for making assertions. */
@Deprecated
public class AssertionHelper {

  /** Throws an AssertionFailure error with the specified message */
  public static void fail(String message) {
    // A null message takes the no-argument constructor, so the failure has no detail message
    // rather than the text "null".
    if (message != null) {
      throw new AssertionFailure(message);
    }
    throw new AssertionFailure();
  }
}
