// Discovery test: finds a stand-in reader started in the peer test namespace that stubs/netns/bin/java makes.
package com.zalratec.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.jupiter.api.Test;

class DiscoverTest
{
	@Test
	void FindsStandInOnThePeerHost() throws Exception
	{
		// Multicast leaves this JVM only when it runs inside the test namespace.
		String peer = System.getenv("SDK_TEST_PEER_ADDRESS");
		// The variable is set only by the stubs/netns/bin/java launcher; without it the test fails
		// with this message instead of silently finding nothing.
		assertNotNull(peer, "discovery tests run only in the JVM that stubs/netns/bin/java starts");
		// Runs stubs/standin/ReaderStandIn.java in the peer namespace with this JVM's own java
		// binary, so discovery traffic crosses the namespace link.
		Process standIn = new ProcessBuilder("ip", "netns", "exec", System.getenv("SDK_TEST_PEER_NETNS"),
			ProcessHandle.current().info().command().get(), "stubs/standin/ReaderStandIn.java", "--address", peer, "--discovery")
			.redirectErrorStream(true).start();
		
		try
		{
			BufferedReader output = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
			// Blocks until the ready line so discovery does not start before the reader can
			// answer.
			while (!output.readLine().startsWith("reader stand-in ready"))
			{
			}
			
			DiscoverData[] found = new Discover().DiscoverReaders();
			assertEquals(1, found.length);
			assertEquals(peer, found[0].GetIpAddress());
			assertEquals("02:5A:52:00:00:01", found[0].GetMacAddress());
			assertEquals("dock-door-1", found[0].GetHostname());
			assertEquals("ZR44-000123", found[0].GetInfoSerialNumber());
			assertEquals("ZR-4400", found[0].GetModel());
			
			// Leading and trailing spaces in the hostname are trimmed before matching; an unknown
			// name yields null.
			assertEquals(peer, new Discover().DiscoverIpAddress(" dock-door-1 "));
			assertNull(new Discover().DiscoverIpAddress("dock-door-9"));
		}
		finally
		{
			// destroy runs in finally so the process does not outlive a failed assertion.
			standIn.destroy();
		}
	}
	
	@Test
	void ShortReplyLeavesOptionalFieldsEmpty()
	{
		// A reply with only three slash-separated parts leaves serial number and model null; with
		// five parts, the fifth becomes the model.
		DiscoverData data = new DiscoverData("reader-9-ip/02:00:00:00:00:09/reader-9");
		assertEquals("reader-9", data.GetHostname());
		assertNull(data.GetInfoSerialNumber());
		assertNull(data.GetModel());
		assertEquals("e", new DiscoverData("a/b/c/d/e").GetModel());
	}
}
