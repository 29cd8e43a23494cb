/*
 * Record of one host found by the subnet scan, holding its IP plus the MAC, hostname and vendor
 * strings that the host list shows.
 */
package com.fendeto.wifiprov5;

public class HostInfo {
	private String ip;
	private String mac;
	private String hostname;
	private String vendor;
	final IpScannerFragment owner;

	/**
	 * A null MAC, hostname or vendor falls back to "Unknown", so those three getters never return
	 * null. The IP is stored exactly as given.
	 */
	public HostInfo(IpScannerFragment owner, String ipString, String macString, String hostnameString, String 	vendorString) {
		this.owner = owner;
		hostname = "Unknown";
		mac = "Unknown";
		vendor = "Unknown";
		ip = ipString;
		if (macString != null)
			mac = macString;
		if (hostnameString != null)
			hostname = hostnameString;		
		if (vendorString != null)
			vendor = vendorString;
	}
	
	public String getIp() {
		return ip;
	}

	public String getHostname() {
		return hostname;
	}
	
	public String getMac() {
		return mac;
	}
	
	public String getVendor() {
		return vendor;
	}
}
