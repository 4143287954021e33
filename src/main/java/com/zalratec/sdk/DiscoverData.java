/*
 * Parses one discovery reply of slash-separated fields into up to five trimmed strings; fields the
 * reply lacks stay null.
 */
package com.zalratec.sdk;

public class DiscoverData 
{
	private String IpAddress = null;
	private String MacAddress = null;
	private String Hostname = null;
	private String InfoSerialNumber = null;
	private String Model = null;
	
	public DiscoverData(String discoverData)
	{
		SetDiscoverData(discoverData);
	}

	public String GetIpAddress() 
	{
		return IpAddress;
	}

	public String GetMacAddress() 
	{
		return MacAddress;
	}

	public String GetHostname() 
	{
		return Hostname;
	}

	public String GetInfoSerialNumber()
	{
		return InfoSerialNumber;
	}

	public String GetModel() 
	{
		return Model;
	}

	private void SetDiscoverData(String discoverString)
	{
		//format is IP_Address/MAC address/Hostname[/Info.SerialNumber][/Info.Model]
		String[] data;
		//limit -1 keeps trailing empty fields
		data = discoverString.split("[/]", -1); 
		
		if (data.length > 0 ) IpAddress = data[0].trim();
		if (data.length > 1) MacAddress = data[1].trim();
		if (data.length > 2) Hostname = data[2].trim();
		if (data.length > 3) InfoSerialNumber = data[3].trim();
		if (data.length > 4) Model = data[4].trim();
	}
}
