/*
 * Probes a run of consecutive host numbers under a three-octet prefix and collects the addresses
 * that answer within 4000 ms.
 */
package com.fendeto.wifiprov5;

import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

public class SubnetProber implements Runnable {
	private String prefix;
	private Integer start;
	private Integer count;
	/**
	 * Filled only by run. Callers read it after joining the thread.
	 */
	private List hosts;
	final IpScannerFragment owner;

	public SubnetProber(IpScannerFragment owner, String prefixString, Integer offset, Integer range) {
		this.owner = owner;
		prefix = prefixString;
		start = offset;
		count = range;
		hosts = new LinkedList();
	}
	
	public List getHosts() {
		return hosts;
	}
	
	@Override
	public void run() {
		// Covers start through start + count - 1, e.g. prefix 192.168.1, start 5 and count 1 probe
		// only 192.168.1.5.
		for (int i = start; i < start + count; i++) {
			String address = prefix + "." + i;
			InetAddress inetAddress;
			try {
				inetAddress = InetAddress.getByName(address);
				// A failed resolution or probe is logged, and the loop moves on to the next
				// address.
				if (inetAddress.isReachable(4000))
					hosts.add(inetAddress);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}	
		}
	}
}
