package discovery;

import java.util.HashSet;

import storage.StorageLocation;

/**
 * Interface for listeners that need to be aware of all available cloud
 * storage services that can be used within the app.
 * 
 */
public interface ServiceDiscoveryListener {
  /**
   * Receives the full set of known locations, as built by getAllServices.
   */
  public void onServicesListed(HashSet<StorageLocation> allServices);
  /**
   * Called after the file system cache has been updated for the changed location.
   */
  public void onServiceUpdated(StorageLocation storageModel);
}
