/*
 * Maps a MAC address to a vendor name using a table of prefixes loaded from an XML asset. The
 * constructor reads the asset through the owner fragment's context, so that context must already
 * be set. Each VendorMapping element contributes its mac_prefix and vendor_name attributes.
 * lookupVendor reduces a MAC to an uppercase six-character prefix and reads the map, returning
 * null for a null MAC or an unknown prefix.
 */
package com.fendeto.wifiprov5;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VendorLookup {
	private String vendorFileName;
	/**
	 * Keys are the mac_prefix strings exactly as the asset has them. They match only if they are
	 * uppercase hex without separators, like the keys lookupVendor builds.
	 */
	private Map vendorByPrefix;
	private String assetPath;
	final IpScannerFragment owner;
	
	public VendorLookup(IpScannerFragment owner) {
		this.owner = owner;
		vendorFileName = "vendorMacs-generated.xml";
		vendorByPrefix = new HashMap();
		assetPath = vendorFileName;
		BufferedReader isr = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			isr = new BufferedReader(new InputStreamReader(owner.context.getResources().getAssets().open(assetPath)));
			xpp.setInput(isr);

			int event = xpp.next();
			// A parse or read failure is logged and keeps only the entries read so far, so lookups
			// for the rest return null.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Elements with other names are skipped. A missing attribute is stored as
					// null.
					if ("VendorMapping".equals(xpp.getName())) {
						String prefixValue = xpp.getAttributeValue(null, "mac_prefix");
						String vendorValue = xpp.getAttributeValue(null, "vendor_name");
						vendorByPrefix.put(prefixValue, vendorValue);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = xpp.next();
			}
		} catch (XmlPullParserException xppe) {
			Log.e("WiFi Pro", "XmlPullParserException exception!");
			xppe.printStackTrace();
		} catch (FileNotFoundException fnfe) {
			Log.e("WiFi Pro", "File Not Found: " + assetPath);
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}
	
	public String lookupVendor(String mac) {
		if (mac != null) {
			// Uppercasing makes lookups independent of the MAC's letter case.
			mac = mac.toUpperCase();
		} else {
			return null;
		}
		String prefixString = "";
		
		// The vendor is keyed by the first three octets (OUI) without separators
		if (mac.contains(":")) {
			// With colons, takes the first 8 characters, e.g. 00:1a:2b:3c:4d:5e gives 00:1A:2B.
			// Without colons, takes the first 6 characters. A shorter string makes substring
			// throw.
			prefixString = mac.substring(0, 8);
		} else {
			prefixString = mac.substring(0, 6);
		}
		// Tokenising on colons removes them, so 00:1A:2B becomes the key 001A2B. A six-character
		// prefix passes through unchanged.
		StringTokenizer st = new StringTokenizer(prefixString, ":");
		String prefix = "";
		while (st.hasMoreTokens()) {
			prefix = prefix + st.nextToken();
		}
		return (String) vendorByPrefix.get(prefix);
	}
}
