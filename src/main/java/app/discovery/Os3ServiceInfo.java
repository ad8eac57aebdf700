/*
 * Holds one resolved discovery result and turns it into an OS3StorageLocation for the callbacks.
 * Identity in equals and hashCode is the pair of serviceName and serialNumber. Address, port, host
 * and model fields take no part, so the same device seen at two addresses compares equal.
 */
package app.discovery;

import callbacks.OS3StorageLocation;

import storage.ConnectionState;

public final class Os3ServiceInfo {
    public String serviceName;
    public java.net.InetAddress address;
    public int port;
    public String serialNumber;
    public String modelName;
    public String modelNumber;
    public String hostName;

    /**
     * The address must be non-null because its textual form is passed on. The port is not a
     * constructor argument, so it is set afterwards.
     */
    public final OS3StorageLocation toDeviceRecord(ConnectionState state) {
        OS3StorageLocation dr = new OS3StorageLocation(this.serviceName, this.serialNumber,
                this.address.getHostAddress(), this.hostName, this.modelName, this.modelNumber, state);
        dr.setPort(this.port);
        return dr;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (null != other && Os3ServiceInfo.class == other.getClass()) {
            Os3ServiceInfo that = (Os3ServiceInfo)other;
            if (this.serviceName != null) {
                if (!this.serviceName.equals(that.serviceName)) {
                    return false;
                }
            } else if (that.serviceName != null) {
                return false;
            }

            if (this.serialNumber != null) {
                return this.serialNumber.equals(that.serialNumber);
            } else {
                return that.serialNumber == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, with null counting as 0: 31 * hash(serviceName) +
        // hash(serialNumber).
        int result = this.serviceName != null ? this.serviceName.hashCode() : 0;
        result = 31 * result + (this.serialNumber != null ? this.serialNumber.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "OS3ServiceInfo{" + "serviceName='" + this.serviceName + '\'' + ", host=" + this.address
                + ", port=" + this.port + ", serialNumber='" + this.serialNumber
                + '\'' + ", modelNumber='" + this.modelNumber + '\'' + '}';
    }
}
