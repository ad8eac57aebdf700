/*
 * An OkHttp DNS resolver that sends lookups over a chosen Android Network once one is set, and
 * uses the system resolver otherwise. A single shared instance is created lazily.
 */
package rest;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public final class NetworkDns implements Dns {

	public Network network;
	public static NetworkDns instance;

	public static NetworkDns getInstance() {
		if (instance == null) {
			instance = new NetworkDns();
		}
		return instance;
	}

	@Override
	public List<InetAddress> lookup(String hostname) throws UnknownHostException {
		// Resolving through the Network object binds the lookup to that network's interface and
		// DNS servers.
		if (network != null) {
			return Arrays.asList(network.getAllByName(hostname));
		}
		return Dns.SYSTEM.lookup(hostname);
	}
}
