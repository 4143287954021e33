// One logged-in reader connection: its CLI channel and the thread that hands events to the callbacks.
package com.zalratec.sdk;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReaderInterface implements Closeable
{
	/**
	 * Stays null until Connect or IsReaderUp runs; each of those replaces it with a new
	 * CLIInterface, and Info, Setup and the other helpers are built on whatever it holds at that
	 * moment.
	 */
	public CLIInterface cliInterface;
	
	/**
	 * Set on the caller's thread and read on the event thread; while a handler is null,
	 * DispatchEvent drops events of that kind.
	 */
	private TagEventHandling tagEventHandler;
	private StatusEventHandling statusEventHandler;
	private ConfigChangeEventHandling configChangeEventHandler;
	
	public ReaderInterface()
	{
	}
	
	public final void Connect(String ipAddress, String userName, String password) throws ReaderException
	{
		cliInterface = new CLIInterface();
		cliInterface.Connect(ipAddress);
		// The login goes over the command channel before the event thread exists, so a failed
		// login (ConnectionTest expects a ReaderException) leaves no reader thread running.
		cliInterface.Command(String.format("reader.login(login=%1$s,pwd=%2$s)", userName, password));
		
		Thread eventThread = new Thread(this::ReadEvents, "reader-events " + ipAddress);
		// A daemon thread does not keep the JVM alive, so a program that exits without close()
		// still ends.
		eventThread.setDaemon(true);
		eventThread.start();
	}
	
	/**
	 * True when a CLIInterface connects, channel greeting included, within the timeout. The
	 * connection stays open until close().
	 */
	public final boolean IsReaderUp(String ipAddress, int timeout)
	{
		// A probe also replaces cliInterface, so calling it on a connected instance swaps the
		// channel that later calls use.
		cliInterface = new CLIInterface();
		
		try
		{
			cliInterface.Connect(ipAddress, timeout);
			return true;
		}
		catch (ReaderException ex)
		{
			// Only a ReaderException counts as down; any other exception from Connect propagates
			// to the caller.
			return false;
		}
	}
	
	public final String GetIpAddress()
	{
		// Needs cliInterface to be set by Connect or IsReaderUp first.
		return cliInterface.GetIpAddress();
	}
	
	public final void SetTagEventHandler(TagEventHandling tagEventHandler)
	{
		this.tagEventHandler = tagEventHandler;
	}
	
	public final void SetStatusEventHandler(StatusEventHandling statusEventHandler)
	{
		this.statusEventHandler = statusEventHandler;
	}
	
	public final void SetConfigChangeEventHandler(ConfigChangeEventHandling configChangeEventHandler)
	{
		this.configChangeEventHandler = configChangeEventHandler;
	}
	
	/**
	 * Closing the sockets also ends the event thread, whose read then fails.
	 */
	@Override
	public void close() throws IOException
	{
		if (cliInterface != null)
		{
			cliInterface.Close();
		}
	}
	
	private void ReadEvents()
	{
		try
		{
			// Events arrive as text lines on the event socket; readLine returns null when the
			// reader closes the stream, which ends the loop and the thread.
			BufferedReader reader = new BufferedReader(new InputStreamReader(cliInterface.GetEventClient().getInputStream()));
			String line;
			
			while ((line = reader.readLine()) != null)
			{
				// Empty lines carry no event and are skipped before any prefix test.
				if (line.length() > 0)
				{
					DispatchEvent(line);
				}
			}
		}
		catch (IOException ie)
		{
			// The connection was closed: the thread ends quietly.
		}
	}
	
	/**
	 * Example: "event.tag.arrive tag_id=0x3008, antenna=2" reaches TagCallback as a Tag with that
	 * EPC, ANTENNA_2 and the arrive flag set.
	 */
	private void DispatchEvent(String line)
	{
		if (line.startsWith("event.tag."))
		{
			// Splits at the first space only: "event.tag.report tag_id=0x30, antenna=1" gives the
			// kind "report" and the field text "tag_id=0x30, antenna=1".
			String[] kindAndFields = line.substring(GlobalMembers.EVENT_TAG_PREFIX_LENGTH).split(" ", 2);
			Tag tag = new Tag(cliInterface);
			// A "report" kind sets neither flag, so IsArriveReport and IsDepartReport are both
			// false for plain reports.
			tag.SetArrive(kindAndFields[0].equals("arrive"));
			tag.SetDepart(kindAndFields[0].equals("depart"));
			
			// Fields are separated by ", "; keys not matched below are ignored, and fields that
			// are absent leave the Tag's value unset.
			for (String field : kindAndFields[1].split(", "))
			{
				if (field.startsWith("tag_id="))
				{
					tag.SetEPC(field.substring(GlobalMembers.TAG_ID_PREFIX_LENGTH));
				}
				else if (field.startsWith("tid="))
				{
					tag.SetTID(field.substring(GlobalMembers.TID_PREFIX_LENGTH));
				}
				else if (field.startsWith("user_data="))
				{
					tag.SetUserData(field.substring(GlobalMembers.USER_DATA_PREFIX_LENGTH));
				}
				else if (field.startsWith("type="))
				{
					// The value is upper-cased to an enum name, so "isoc" becomes Protocol.ISOC; a
					// name with no matching constant throws IllegalArgumentException on the event
					// thread.
					tag.SetType(Protocol.valueOf(field.substring(GlobalMembers.TYPE_PREFIX_LENGTH).toUpperCase()));
				}
				else if (field.startsWith("antenna="))
				{
					// The port number is appended to "ANTENNA_", so "antenna=2" becomes
					// AntennaPort.ANTENNA_2.
					tag.SetReportAntenna(AntennaPort.valueOf("ANTENNA_" + field.substring(GlobalMembers.ANTENNA_PREFIX_LENGTH)));
				}
				else if (field.startsWith("rssi="))
				{
					// Parsed as a signed int, so "rssi=-587" yields -587.
					tag.SetReportRSSI(Integer.parseInt(field.substring(GlobalMembers.RSSI_PREFIX_LENGTH)));
				}
				else if (field.startsWith("freq="))
				{
					tag.SetReportFrequency(field.substring(GlobalMembers.FREQ_PREFIX_LENGTH));
				}
				else if (field.startsWith("tx_power="))
				{
					tag.SetReportTxPower(Integer.parseInt(field.substring(GlobalMembers.TX_POWER_PREFIX_LENGTH)));
				}
				else if (field.startsWith("time="))
				{
					tag.SetReportTime(field.substring(GlobalMembers.TIME_PREFIX_LENGTH));
				}
			}
			
			if (tagEventHandler != null)
			{
				// The callback runs synchronously on the event thread, so a slow handler delays
				// every later event.
				tagEventHandler.TagCallback(tag);
			}
		}
		else if (line.startsWith("event.configuration.change "))
		{
			// "name=<key>, newvalue=<new>, oldvalue=<old>"
			String change = line.substring(GlobalMembers.EVENT_CONFIG_CHANGE_PREFIX_LENGTH);
			// The first ", newvalue=" and the last ", oldvalue=" bound the new value, so a value
			// that contains ", " still parses: for "name=info.name, newvalue=gate 4, north,
			// oldvalue=dock-door-1" the new value is "gate 4, north".
			int newIndex = change.indexOf(", newvalue=");
			int oldIndex = change.lastIndexOf(", oldvalue=");
			ConfigChange configChange = new ConfigChange();
			configChange.VariableName = change.substring(GlobalMembers.EVENT_NAME_PREFIX_LENGTH, newIndex);
			configChange.NewValue = change.substring(newIndex + 2 + GlobalMembers.EVENT_NEWVALUE_PREFIX_LENGTH, oldIndex);
			configChange.OldValue = change.substring(oldIndex + 2 + GlobalMembers.EVENT_OLDVALUE_PREFIX_LENGTH);
			
			if (configChangeEventHandler != null)
			{
				configChangeEventHandler.ConfigChangeCallback(configChange);
			}
		}
		else if (statusEventHandler != null)
		{
			// Status lines are parsed only when a status handler is set; any other event line that
			// matches none of the prefixes is ignored.
			if (line.startsWith("event.error "))
			{
				statusEventHandler.StatusCallback(new Status(cliInterface, StatusType.ErrorType, line.substring(GlobalMembers.EVENT_ERROR_PREFIX_LENGTH)));
			}
			else if (line.startsWith("event.warning "))
			{
				statusEventHandler.StatusCallback(new Status(cliInterface, StatusType.WarningType, line.substring(GlobalMembers.EVENT_WARNING_PREFIX_LENGTH)));
			}
			else if (line.startsWith("event.info "))
			{
				statusEventHandler.StatusCallback(new Status(cliInterface, StatusType.InfoType, line.substring(GlobalMembers.EVENT_INFO_PREFIX_LENGTH)));
			}
		}
	}
}
