package wifimodel;

/**
 * Status of the charger's Wi-Fi client connection; score is the link quality as a decimal string.
 */
public final class StatusInfo {

    public Data data;

    public static final class Data {
        public String score;
    }
}
