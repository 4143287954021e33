// Connection tests: CLI exchange and timeout, login and probe through ReaderInterface, reader identity.
package com.zalratec.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Semaphore;

import org.junit.jupiter.api.Test;

class ConnectionTest extends StandInTest
{
	@Test
	void CommandAndTimeout()
	{
		// A separate CLIInterface with no login, so its timeout changes do not touch the shared
		// cli.
		CLIInterface own = new CLIInterface();
		own.Connect("127.0.0.1");
		assertTrue(own.IsConnected());
		assertEquals("ZR-4400", own.Command("info.model"));
		assertEquals(10000, own.GetCmdRespTimeout());
		own.SetCmdRespTimeout(20000);
		// After the timeout is set to 20000, the reader key is expected to hold 19500 while the
		// getter still returns 20000.
		assertEquals("19500", own.Command("com.modem.timeout"));
		assertEquals(20000, own.GetCmdRespTimeout());
		
		ReaderException range = assertThrows(ReaderException.class, () -> own.SetCmdRespTimeout(1499));
		assertTrue(range.error.contains("1499"));
		// A value outside the accepted range written straight to the reader makes the getter
		// throw, so stored values are checked on read as well as on write.
		own.Command("com.modem.timeout=70000");
		assertThrows(ReaderException.class, own::GetCmdRespTimeout);
		ReaderException failure = assertThrows(ReaderException.class, () -> own.Command("no.such.key"));
		// Failures carry the prefix "CLI Response Failure: (" followed by the command and the
		// reader's error.
		assertTrue(failure.getMessage().startsWith("CLI Response Failure: (no.such.key --> error"));
	}
	
	@Test
	void LoginProbeAndClose() throws Exception
	{
		assertEquals("127.0.0.1", reader.GetIpAddress());
		assertThrows(ReaderException.class, () -> new ReaderInterface().Connect("127.0.0.1", "admin", "wrong"));
		
		ReaderInterface probe = new ReaderInterface();
		// IsReaderUp connects without logging in; the probe is closed straight away so it holds no
		// socket.
		assertTrue(probe.IsReaderUp("127.0.0.1", 1000));
		probe.close();
		reader.close();
		// cli stops working once reader is closed.
		assertThrows(ReaderException.class, () -> cli.Command("info.model"));
		standIn.close();
		// With the reader gone, the probe is expected to return false within its 1000 ms timeout
		// rather than throw.
		assertFalse(new ReaderInterface().IsReaderUp("127.0.0.1", 1000));
	}
	
	@Test
	void FailedExchangesAndConnects() throws Exception
	{
		// An interrupted command must not hand back a permit that it never took.
		Thread.currentThread().interrupt();
		assertThrows(ReaderException.class, () -> cli.Command("info.model"));
		// Thread.interrupted clears the flag so the rest of the test runs uninterrupted.
		Thread.interrupted();
		// Reflection reads the private cmdMutex to prove its single permit is still available
		// after the failed command.
		Field mutex = CLIInterface.class.getDeclaredField("cmdMutex");
		mutex.setAccessible(true);
		assertEquals(1, ((Semaphore) mutex.get(cli)).availablePermits());
		
		// A second Connect closes the first one's sockets.
		CLIInterface own = new CLIInterface();
		own.Connect("127.0.0.1");
		Socket first = own.GetEventClient();
		own.Connect("127.0.0.1");
		assertTrue(first.isClosed());
		own.Close();
		
		// A reader that drops the command connection is reported as a ReaderException.
		standIn.close();
		assertThrows(ReaderException.class, () -> cli.Command("info.model"));
		
		// A Connect that fails on the event port closes the command socket it opened.
		try (ServerSocket commandOnly = new ServerSocket(50007, 1, InetAddress.getByName("127.0.0.2")))
		{
			assertThrows(ReaderException.class, () -> new CLIInterface().Connect("127.0.0.2"));
			Socket accepted = commandOnly.accept();
			// The timeout makes a socket that was left open fail the read instead of hanging; -1
			// shows the client closed it.
			accepted.setSoTimeout(2000);
			assertEquals(-1, accepted.getInputStream().read());
		}
	}
	
	@Test
	void Identity()
	{
		// These expected values are what the reader reports for its preset identity.
		Info info = new Info(cli);
		assertEquals("ZR-4400", info.GetModel());
		assertEquals("ZR44-000123", info.GetSerialNumber());
		assertEquals("DSP-55821", info.GetDspSerialNumber());
		assertEquals("2.4.1", info.GetSWVersion());
		assertEquals("B", info.GetHWVersion());
		// Name and time are written and read back unchanged.
		info.SetName("dock-door-7");
		info.SetTime("2026-12-12T10:30:00");
		assertEquals("dock-door-7", info.GetName());
		assertEquals("2026-12-12T10:30:00", info.GetTime());
	}
}
