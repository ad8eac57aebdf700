package model;

/**
 * The charger that answered a connect attempt; ConnectionResult.charger holds it (the charger's
 * OS3StorageLocation) and App.selectedCharger keeps the one chosen during onboarding.
 */
public interface Charger {
}
