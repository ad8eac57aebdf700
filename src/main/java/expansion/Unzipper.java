/*
 * The private constructor blocks new instances, so callers use the inherited INSTANCE.
 */
package expansion;

/**
 * The zip extractor under the name ProductGuideActivity uses; Unzipper.INSTANCE is
 * ZipExtractor.INSTANCE.
 */
public final class Unzipper extends ZipExtractor {
    private Unzipper() {
    }
}
