/*
 * Maps the remote configuration reply onto a tree of nested objects. data holds componentMap,
 * which holds a block of service URLs and a charger block. The charger block leads to Android FOD
 * settings with a version string, an all-devices value, and make and model lists. Callers walk the
 * tree one getter at a time, and any level missing from the JSON is null, so each step needs a
 * null check before the next call.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** RemoteConfig describes the remote configuration response body. */
public final class RemoteConfig {
  public ConfigData getData() {
    return data;
  }

  /** The top level configuration object. */
  public final class ConfigData {

    public ComponentMap getComponentMap() {
      return componentMap;
    }

    /** Same as getComponentMap. */
    public ComponentMap getConfig() {
      return componentMap;
    }

    @Expose
    @SerializedName("componentMap")
    private ComponentMap componentMap;
  }

  /** The component map containing component configurations. */
  public final class ComponentMap {
    public ChargerComponent getCharger() {
      return charger;
    }

    /** Same as getCharger. */
    public ChargerComponent getChargerComponent() {
      return charger;
    }

    public ServiceUrls getServiceUrls() {
      return serviceUrls;
    }

    /**
     * Gson matches the whole dotted string as one literal JSON key, not as a path into nested
     * objects. The reply must carry a key spelled exactly this way, and the same holds for the
     * charger key below.
     */
    @Expose
    @SerializedName("cloud.service.urls")
    private ServiceUrls serviceUrls;

    @Expose
    @SerializedName("com.valtalix.ixpandcharger")
    private ChargerComponent charger;
  }

  /**
   * The root of the tree; null when the reply has no data key, in which case every later getter
   * call would fail.
   */
  @Expose
  @SerializedName("data")
  private ConfigData data;

  public static final class ChargerComponent {
    public FodAttributes getFodAttributes() {
      return fodAttributes;
    }

    @Expose
    @SerializedName("fod_attributes")
    private FodAttributes fodAttributes;
  }

  public static final class ServiceUrls {
    public String getDorrezaUrl() {
      return dorrezaUrl;
    }

    public String getServiceUrl() {
      return serviceUrl;
    }

    /** Same as getServiceUrl: the Upthere service base URL. */
    public String getUpthereUrl() {
      return serviceUrl;
    }

    @Expose
    @SerializedName("analytics.device.dorreza.url")
    private String dorrezaUrl;

    @Expose
    @SerializedName("service.upthere.url")
    private String serviceUrl;
  }

  /** Contains the Android FOD configuration. */
  public static final class FodAttributes {
    public AndroidFodConfig getAndroid() {
      return android;
    }

    @Expose
    @SerializedName("android")
    private AndroidFodConfig android;
  }

  /** The Android-specific FOD configuration. */
  public static final class AndroidFodConfig {
    public String getAllAndroid() {
      return allAndroid;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes an element changes
     * this object as well. It is null when make_list is absent.
     */
    public MakeEntry[] getMakeList() {
      return makeList;
    }

    public ModelEntry[] getModelList() {
      return modelList;
    }

    public String getConfigVersion() {
      return configVersion;
    }

    @Expose
    @SerializedName("fod_config_version")
    private String configVersion;

    /**
     * Kept as a plain string, so Gson reads the value as text and does not turn it into a flag.
     */
    @Expose
    @SerializedName("android_all")
    private String allAndroid;

    @Expose
    @SerializedName("make_list")
    private MakeEntry[] makeList;

    @Expose
    @SerializedName("model_list")
    private ModelEntry[] modelList;
  }

  /** A specific make/model entry with separate 'make' and 'model' fields. */
  public static final class ModelEntry {
    public String[] getDwModels() {
      return dwModels;
    }

    public String getMake() {
      return make;
    }

    public String getModel() {
      return model;
    }

    @Expose
    @SerializedName("make")
    private String make;
    @Expose
    @SerializedName("model")
    private String model;

    @Expose
    @SerializedName("dw_models")
    private String[] dwModels;
  }

  /** A make entry. */
  public static final class MakeEntry {
    /**
     * Shares the stored array in the same way as the list getters above.
     */
    public String[] getDwModels() {
      return dwModels;
    }

    public String getMake() {
      return make;
    }

    @Expose
    @SerializedName("make")
    private String make;

    @Expose
    @SerializedName("dw_models")
    private String[] dwModels;
  }
}
