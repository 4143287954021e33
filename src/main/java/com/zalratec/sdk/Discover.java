/*
 * Finds devices on the local networks by UDP multicast and turns their replies into DiscoverData
 * records. DiscoverReaders resets the shared socket list and result map, calls
 * SendMulticastPackets once per network interface, then ReceiveMulticastPackets drains each socket
 * that sent successfully until one second passes without a reply. Sockets are closed afterwards,
 * whether or not receiving failed. DiscoverIpAddress runs a full discovery and picks the first
 * reader whose hostname matches.
 */
package com.zalratec.sdk;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public class Discover 
{
	private final static String TX_MCAST_GRP = "239.192.7.1";
	private final static int TX_MCAST_PORT = 3333;
	private final static String RX_MCAST_GRP = "239.192.7.2";
	private final static int RX_MCAST_PORT = 3332;
	/**
	 * Static, so every instance shares it; it is replaced at the start of each DiscoverReaders
	 * call and filled only with sockets whose query was sent.
	 */
	private static ArrayList<MulticastSocket> sockets;
	
	/**
	 * Keyed by MAC address and cleared at the start of each discovery.
	 */
	private HashMap<String, DiscoverData> discoveredReaders = new HashMap<String, DiscoverData>();
	private final static String McastMsg = "get_ip_mac_address";
	
	/**
	 * Interfaces that are down or have no address are skipped. Any exception drops the interface
	 * silently and closes its socket, so no replies are read for it.
	 */
	private void SendMulticastPackets(NetworkInterface netint)
	{
		MulticastSocket socket = null;
		
		try
		{
			if (!(netint.isUp()))
				return;
			
			List<InterfaceAddress> interfaceAddresses = netint.getInterfaceAddresses();
			
			if ( interfaceAddresses.size() < 1)
				return;
			
			//create a socket on the reply port to send the multicast packets and read the replies
			socket = new MulticastSocket(RX_MCAST_PORT);
			socket.setReuseAddress(true);
			// Only the interface's first address selects the outgoing interface.
			socket.setInterface((interfaceAddresses.get(0)).getAddress());
			// Joining the reply group lets this socket receive replies addressed to that group on
			// port 3332.
			socket.joinGroup(InetAddress.getByName(RX_MCAST_GRP));
			
			// The query is encoded with the platform default charset.
			DatagramPacket packet = new DatagramPacket(McastMsg.getBytes(), McastMsg.getBytes().length);
			packet.setPort(TX_MCAST_PORT);
			packet.setAddress(InetAddress.getByName(TX_MCAST_GRP));
			socket.send(packet);
			
		}
		catch (Exception e)
		{
			if (socket != null)
				socket.close();
			return;
		}
		
		// Reached only after a successful send, so every listed socket has a query outstanding.
		sockets.add(socket);
	}

	private void ReceiveMulticastPackets() throws IOException
	{
		
		// One 1000-byte buffer is reused for every reply; a longer datagram is truncated to 1000
		// bytes.
		byte[] buf = new byte[1000];
		DatagramPacket dp = new DatagramPacket(buf, buf.length);
		
		for (MulticastSocket socket : sockets)
		{
			try
			{
				while(true)
				{
					// Each receive waits at most one second, so a socket is abandoned after one
					// second of silence. Total time therefore grows with the number of interfaces
					// and with any steady stream of replies.
					socket.setSoTimeout(1000);
					socket.receive(dp);
					String discoverString = new String(dp.getData(), 0, dp.getLength());
					DiscoverData discoverData = new DiscoverData(discoverString);
					// If a MAC replies more than once, the first reply is kept.
					if (! discoveredReaders.containsKey(discoverData.GetMacAddress()))
					{
						discoveredReaders.put(discoverData.GetMacAddress(), discoverData);
					}
				}
			}
			catch (SocketTimeoutException e1)
			{
				// timeout, keep going
			}
		}
		
	}
	
	public String DiscoverIpAddress(String hostname) throws IOException, SocketException
	{		
		DiscoverData[] discoverData = DiscoverReaders();
		
		//find hostname in discover list
		for (DiscoverData d : discoverData)
		{
			// The requested hostname is trimmed and compared case-sensitively. The array order
			// comes from a HashMap, so which reader wins among duplicates is unspecified.
			if (d.GetHostname().compareTo(hostname.trim()) == 0)
				return d.GetIpAddress();
		}
		
		return null;
	}
	
	public DiscoverData[] DiscoverReaders() throws IOException, SocketException
	{
		sockets = new ArrayList<MulticastSocket>();
		// Each call starts from an empty result map.
		discoveredReaders.clear();
		
		// send out a multicast packet from each interface in the system
		Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
		
		for (NetworkInterface netInterface : Collections.list(nets))
		{
			SendMulticastPackets(netInterface);
		}

		try
		{
			ReceiveMulticastPackets();
		}
		finally
		{
			// Runs even when receiving throws, so no socket stays open.
			for (MulticastSocket socket : sockets)
			{
				socket.close();
			}
		}
		
		return discoveredReaders.values().toArray(new DiscoverData[discoveredReaders.size()]);
	}
	
}
