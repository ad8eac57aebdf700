/*
 * Manages AES-SIV keys for Tink's registry: it creates, parses and validates key formats and keys,
 * and turns a stored key into an AesSiv deterministic AEAD. The key factory makes keys from a
 * format holding only a size, and stamps each key with version 0. Keys and formats are both
 * accepted only when they are exactly 64 bytes, and keys must also pass the version check. The
 * class declares itself symmetric and not FIPS-compatible.
 */
package crypto.aessiv;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.internal.KeyTypeManager;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.AesSivKeyFormat;
import com.google.crypto.tink.proto.KeyData;

import com.google.crypto.tink.subtle.AesSiv;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;

/**
 * This key manager generates new {@code AesSivKey} keys and produces new instances of {@link DeterministicAead}
 */
public final class AesSivKeyManager extends KeyTypeManager {
  public AesSivKeyManager() {
    // The factory passed to the superclass builds the primitive for a parsed key; the AesSiv
    // constructor receives the raw key bytes, so key length errors surface there as well as in
    // validateKey.
    super(
        AesSivKey.class,
        new com.google.crypto.tink.internal.PrimitiveFactory<DeterministicAead, AesSivKey>(DeterministicAead.class) {
          @Override
          public DeterministicAead getPrimitive(AesSivKey o) throws GeneralSecurityException {
            AesSivKey key = o;
            return new AesSiv(key.getKeyValue().toByteArray());
          }
        });
  }

  @Override
  public String getKeyType() {
    return "type.googleapis.com/google.crypto.tink.AesSivKey";
  }

  @Override
  public KeyTypeManager.KeyFactory<AesSivKeyFormat, AesSivKey> keyFactory() {
    return new KeyTypeManager.KeyFactory<AesSivKeyFormat, AesSivKey>(AesSivKeyFormat.class) {
      @Override
      public AesSivKey createKey(AesSivKeyFormat format) throws GeneralSecurityException {
        GeneratedMessageLite.Builder builder = AesSivKey.newBuilder();
        // The byte count comes straight from the format; nothing here checks it, as the 64-byte
        // rule lives in validateKeyFormat.
        byte[] key = Random.randBytes(format.getKeySize());
        AesSivKey.Builder keyBuilder = (AesSivKey.Builder) builder;
        keyBuilder.setKeyValue(ByteString.copyFrom(key, 0, key.length));
        keyBuilder.clearVersion();
        // The version set here must match getVersion(), 0, or validateKey rejects the key it just
        // produced.
        keyBuilder.setVersion(getVersion());
        return (AesSivKey) builder.build();
      }

      @Override
      public AesSivKeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
        // An empty extension registry is used because these messages carry no extensions.
        return AesSivKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
      }

      @Override
      public void validateKeyFormat(AesSivKeyFormat format) throws GeneralSecurityException {
        // Only 64 is accepted, so a format asking for 32 or 48 bytes is refused before any key is
        // generated.
        if (format.getKeySize() != 64) {
          throw new InvalidAlgorithmParameterException(
              "invalid key size: " + format.getKeySize() + ". Valid keys must have 64 bytes.");
        }
      }
    };
  }

  @Override
  public KeyData.KeyMaterialType keyMaterialType() {
    return KeyData.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public AesSivKey parseKey(ByteString byteString) throws InvalidProtocolBufferException {
    return AesSivKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public void validateKey(MessageLite message) throws GeneralSecurityException {
    AesSivKey key = (AesSivKey) message;
    // The version check runs before the size check, so a key with a wrong version fails here even
    // if its length is right.
    Validators.validateVersion(key.getVersion(), getVersion());
    if (key.getKeyValue().size() != 64) {
      throw new InvalidKeyException(
          "invalid key size: " + key.getKeyValue().size() + ". Valid keys must have 64 bytes.");
    }
  }

  /** Version of the keys this manager makes and accepts. */
  @Override
  public int getVersion() {
    return 0;
  }

  /** AES-SIV is not a FIPS-approved algorithm. */
  @Override
  public com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility fipsStatus() {
    return com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;
  }
}
