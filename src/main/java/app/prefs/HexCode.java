/*
 * Holds a named, labelled code with its position and its lowercase hex text. isZeroHex is true
 * when that text is "0" or two digits ending in "0". For example, code 0x20 gives "20" and true,
 * 0x2 gives "2" and false, and 0x100 gives "100" and false.
 */
package app.prefs;

public final class HexCode {
    public final int code;
    public final int index;
    public final boolean isZeroHex;
    public final String label;
    public final String hexCode;
    public final String name;

    public HexCode(String str, String str2, int i, int i2) {
        this.name = str;
        this.label = str2;
        this.index = i;
        this.code = i2;
        this.hexCode = Integer.toHexString(this.code);
        boolean z = true;
        if ((this.hexCode.length() != 1 || !this.hexCode.equalsIgnoreCase("0")) && (this.hexCode.length() != 2 || !String.valueOf(this.hexCode.charAt(1)).equalsIgnoreCase("0"))) {
            z = false;
        }
        this.isZeroHex = z;
    }

    /** The security mode as hex text, as the charger reports it: 2 gives "2". */
    public String getSecurityModeHexString() {
        return hexCode;
    }
}
