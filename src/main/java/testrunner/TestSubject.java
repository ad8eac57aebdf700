package testrunner;

/**
 * What a failed check is about; MultiProvider's kind 2 prints it before the failure's message.
 */
public interface TestSubject {
}
