/*
 * Holds the two TCP connections to a reader and runs its line-based text command protocol. Connect
 * opens a command socket on port 50007 and an event socket on 50008, then reads the event socket's
 * greeting to learn the event channel ID. Command sends one CRLF-terminated line on the command
 * socket and collects text until a blank line. It returns what follows a leading "ok" or throws
 * ReaderException. A one-permit semaphore keeps Command calls from overlapping, and Connect must
 * succeed first because it creates both the sockets and the semaphore.
 */
package com.zalratec.sdk;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.Semaphore;

public class CLIInterface implements Closeable
{
	/**
	 * Lets the class be used with try-with-resources; it only delegates to Close.
	 */
	@Override
	public void close() throws IOException
	{
		Close();
	}
	
	@Override
	protected void finalize() throws Throwable 
	{
		Close();
    }
	
	public final String Command(String cliCommand) throws ReaderException
	{
		byte[] cmd = (cliCommand + "\r\n").getBytes();
		byte[] resp = new byte[4096];
		String cliResponse = "";
		int readCount = 0;
		String termString = "\r\n\r\n";
		// The overall deadline is the socket timeout plus 100 ms, checked before each read.
		long waitTime = System.currentTimeMillis() + (CmdRespTimeout + 100);
		boolean acquired = false;
		
		try
		{
			InputStream inStream = cmdClient.getInputStream();
			OutputStream outStream = cmdClient.getOutputStream();
			
			cmdMutex.acquire();
			acquired = true;
			
			// Bytes left over from an earlier reply are drained so they are not read as part of
			// this command's reply.
			while (inStream.available() > 0)
			{
				inStream.read(resp, readCount, resp.length);
			}
			
			// Each blocking read waits at most CmdRespTimeout; a socket timeout is an IOException
			// and turns into a ReaderException below.
			cmdClient.setSoTimeout(CmdRespTimeout);
			
			outStream.write(cmd, 0, cmd.length);
			
			// A reply ends with an empty line, and it can arrive in pieces, so text is accumulated
			// across reads until that terminator appears.
			while (!cliResponse.contains(termString))
			{
				if (waitTime > System.currentTimeMillis())
				{
					readCount = inStream.read(resp, 0, resp.length);
					
					if (readCount < 0)
					{
						ReaderException ex = new ReaderException();
						ex.error = String.format("CLI connection closed by the reader: (%1$s --> %2$s).", cliCommand, cliResponse);
						throw ex;
					}
					
					cliResponse = cliResponse + new String(resp,0, readCount);
				}
				else
				{
					ReaderException ex = new ReaderException();
					ex.error = String.format("CLI Response Timeout: (CmdRespTimeout == %1$s)",  CmdRespTimeout);
					throw ex;
				}
			}
		}
		catch (InterruptedException ie)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("InterruptedException Received: %1$s", ie.getMessage());
			throw ex;
		}
		catch (IOException ie)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("IOException Received: %1$s", ie.getMessage());
			throw ex;
		}
		finally
		{
			// Only a permit that this call took is handed back.
			if (acquired)
			{
				cmdMutex.release();
			}
		}
		
		// Example: "ok 4\r\n\r\n" trims to "ok 4" and returns "4". A reply not starting with ok
		// throws, with both the command and the reply in the message.
		cliResponse = cliResponse.trim();
		
		if (cliResponse != null && cliResponse.startsWith("ok"))
		{
			return cliResponse.substring(2).trim();
		}
		else
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("CLI Response Failure: (%1$s --> %2$s).", cliCommand, cliResponse);
			throw ex;
		}
	}
	
	public final boolean IsConnected()
	{
		return connected;
	}
	
	public final void Connect(String IpAddress) throws ReaderException
	{
		// Uses a 10000 ms connect timeout for each socket.
		Connect(IpAddress, 10000);
	}
	
	public final void Connect(String IpAddress, int ConnectionTimeout) throws ReaderException
	{
		byte[] buf = new byte[64];
		String greeting = "";
		int bytes = 0;
		// The greeting is polled up to 5000 times with a 1 ms sleep, so a missing greeting gives
		// up after at least five seconds.
		int maxLoop = 5000;
		int timeout = 1;
		int loopCnt = 0;
		String termString = "\r\n\r\n";
		
		try
		{
			// The sockets of an earlier Connect are closed before new ones are opened.
			Close();
			cmdClient = new Socket();
			cmdClient.connect(new InetSocketAddress(IpAddress, 50007), ConnectionTimeout);
			eventClient = new Socket();
			eventClient.connect(new InetSocketAddress(IpAddress, 50008), ConnectionTimeout);
			// Each Connect creates a fresh one-permit semaphore for Command.
			cmdMutex = new Semaphore(1);
			
			InputStream inStream = eventClient.getInputStream();

			while (greeting.contains(termString) == false && loopCnt++ < maxLoop)
			{	
				Thread.sleep(timeout);
				
				if (inStream.available() > 0)
				{
					// One of the 64 bytes is kept for the zero terminator, so the whole greeting
					// must fit in 63 bytes.
					bytes += inStream.read(buf, bytes, (buf.length - 1 - bytes));
				
					if (bytes >= 0)
					{
						buf[bytes] = 0;
						greeting = new String(buf);
					}
					else
					{
						ReaderException ex = new ReaderException();
						ex.error = "Failed getting event channel ID: stream.read returned " + bytes;
						throw ex;
					}
				}
				
			}

			int index;
			
			if (loopCnt >= maxLoop || (index = greeting.indexOf("event.connection id = ")) < 0)
			{
				ReaderException ex = new ReaderException();
				ex.error = String.format("Event channel ID not found. (%1$s, %2$s).", loopCnt, greeting);
				throw ex;
			}

			// index is offset to start of id string
			index += GlobalMembers.EVENT_CONNECTION_ID_PREFIX_LENGTH;

			// Grab the substring that makes up the event channel ID
			int len = greeting.indexOf(termString) - index;
			// Example: "event.connection id = 17\r\n\r\n" gives 17. The length added above is
			// that of "event.connection id = ".
			eventChannelID = Integer.parseInt(greeting.substring(index, index + len));

			this.IpAddress = IpAddress;
			
			connected = true;
		}
		catch (UnknownHostException ue)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("UnknownHostExcpetion Received: %1$s", ue.getMessage());
			throw ex;
		}
		catch (IOException ie)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("IOException Received: %1$s", ie.getMessage());
			throw ex;
		}
		catch (InterruptedException ie)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("InterruptedException Received: %1$s", ie.getMessage());
			throw ex;
		}
		finally
		{
			// A Connect that fails closes whatever sockets it had opened.
			if (!connected)
			{
				try
				{
					Close();
				}
				catch (IOException ce)
				{
				}
			}
		}
	}
	
	public final void Close() throws IOException
	{
		// The sockets are closed but still referenced, so a later Command fails with an
		// IOException until Connect runs again.
		connected = false;
		
		if (cmdClient != null)
		{
			cmdClient.close();
		}
		
		if (eventClient != null)
		{
			eventClient.close();
		}
	}
	
	public final int GetCmdRespTimeout() throws ReaderException
	{
		String cmd = "com.modem.timeout";
		String cliRet = Command(cmd);

		// The reader holds a value 500 ms below the client timeout: a reply of 9500 gives 10000,
		// which must lie within 1500 to 60000.
		int ret = Integer.parseInt(cliRet)+500;

		if(ret >= 1500 && ret <= 60000)
		{
			CmdRespTimeout = ret;	
		}
		else
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("Invalid timeout value returned from modem %1$s.", cliRet);
			throw ex;
		}

		return CmdRespTimeout;
	}
	
	/**
	 * The local timeout is stored before the command is sent, so it changes even if the reader
	 * rejects the command; for example, 10000 sends com.modem.timeout=9500.
	 */
	public final void SetCmdRespTimeout(int cmdRespTimeout) throws ReaderException
	{
		if (cmdRespTimeout >= 1500 && cmdRespTimeout <= 60000)
		{
			CmdRespTimeout = cmdRespTimeout;
		}
		else
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("CmdRespTimeout needs to be between 1500 and 60000 milliseconds, not %1$s.", cmdRespTimeout);
			throw ex;
		}

		String cmd = String.format("com.modem.timeout=%1$s",CmdRespTimeout - 500);
		Command(cmd);
	}
	
	public final Socket GetEventClient()
	{
		return eventClient;
	}
	
	public final int GetEventChannelID()
	{
		return eventChannelID;
	}
	
	public final String GetIpAddress()
	{
		return IpAddress;
	}
	
	private Socket cmdClient;
	private Socket eventClient;
	private int eventChannelID;
	private Semaphore cmdMutex;
	private boolean connected = false;
	private int CmdRespTimeout = 10000;
	private String IpAddress;
}
