/*
 * Registers, once per class load, the AES-SIV key manager and its deterministic AEAD wrapper with
 * Tink's global registry; reading STATUS is one way to trigger that load.
 */
package crypto.aessiv;

import com.google.crypto.tink.Registry;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.proto.RegistryConfig;

public final class AesSivRegistrar {
	public static final int STATUS;

	// Registers the AES-SIV key manager and the deterministic AEAD wrapper.
	static {
		STATUS = 0;
		new AesSivKeyManager();
		int index = RegistryConfig.CONFIG_NAME_FIELD_NUMBER;

		try {
			// Passing true lets the registry create new keys of this type, not just use existing
			// ones.
			Registry.registerKeyManager(new AesSivKeyManager(), true);
			Registry.registerPrimitiveWrapper(new AesSivWrapper());
		} catch (GeneralSecurityException e) {
			// A registration failure makes the class fail to initialize, so later uses throw
			// instead of running unregistered.
			throw new ExceptionInInitializerError(e);
		}
	}
}
