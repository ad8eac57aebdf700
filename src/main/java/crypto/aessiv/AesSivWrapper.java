/*
 * Combines a set of deterministic AEAD primitives into one. Encryption always uses the primary
 * entry and prepends its identifier to the ciphertext. Decryption first takes the first 5 bytes as
 * an identifier and tries each matching entry on the rest, then tries every RAW-prefix entry on
 * the whole input. The first success is returned; if none succeeds, a GeneralSecurityException is
 * thrown.
 */
package crypto.aessiv;

import com.google.crypto.tink.CryptoFormat;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveWrapper;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

import com.google.crypto.tink.subtle.Bytes;

/**
 * Wraps a {@link PrimitiveSet} of deterministic AEAD primitives into a single {@link DeterministicAead}.
 */
public final class AesSivWrapper implements PrimitiveWrapper {

	public static final class WrappedCipher implements DeterministicAead {
		/**
		 * Set by wrap to the same set object it received; every call on this cipher reads it.
		 */
		public PrimitiveSet<DeterministicAead> primitives;

		@Override
		public byte[] encryptDeterministically(final byte[] plaintext, final byte[] associatedData) throws GeneralSecurityException {
			// For a RAW primary the identifier is empty, so the output is just the bare
			// ciphertext.
			return Bytes.concat(
					primitives.getPrimary().getIdentifier(),
					(primitives.getPrimary().getPrimitive()).encryptDeterministically(plaintext, associatedData));
		}

		@Override
		public byte[] decryptDeterministically(final byte[] ciphertext, final byte[] associatedData) throws GeneralSecurityException {
			// With 5 or fewer bytes there is nothing after an identifier, so the prefix search is
			// skipped and only RAW keys are tried.
			if (ciphertext.length > 5) {
				byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
				byte[] raw = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
				// Entries sharing the prefix are tried in the set's order; a failed one is logged
				// and the next is tried.
				for (PrimitiveSet.Entry<DeterministicAead> entry : primitives.getPrimitive(prefix)) {
					try {
						return entry.getPrimitive().decryptDeterministically(raw, associatedData);
					} catch (GeneralSecurityException e) {
						logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
					}
				}
			}
			// Let's try all RAW keys.
			for (PrimitiveSet.Entry<DeterministicAead> entry : primitives.getPrimitive(CryptoFormat.RAW_PREFIX)) {
				try {
					// RAW keys get the full input, prefix included, and their failures are dropped
					// without logging.
					return entry.getPrimitive().decryptDeterministically(ciphertext, associatedData);
				} catch (GeneralSecurityException e) {
					// ignored
				}
			}
			// nothing works.
			throw new GeneralSecurityException("decryption failed");
		}
	}

	public static final Logger logger = Logger.getLogger(AesSivWrapper.class.getName());

	@Override
	public Object wrap(final PrimitiveSet primitives) throws GeneralSecurityException {
		WrappedCipher wrappedCipher = new WrappedCipher();
		wrappedCipher.primitives = primitives;
		return wrappedCipher;
	}

	@Override
	public Class<DeterministicAead> getPrimitiveClass() {
		return DeterministicAead.class;
	}

	@Override
	public Class<DeterministicAead> getInputPrimitiveClass() {
		return DeterministicAead.class;
	}
}
