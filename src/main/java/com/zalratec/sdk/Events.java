/*
 * Configures reader event reporting by sending CLI commands through CLIInterface: tag field lists,
 * depart time and event registration. The event enable flags are held only locally. Each enable
 * setter rebuilds the whole registration on the reader's event channel, so the reader ends up with
 * exactly the events flagged in this instance.
 */
package com.zalratec.sdk;

import java.util.ArrayList;

public class Events 
{
	private CLIInterface cliInterface;
	
	/**
	 * All flags start false and are never read back from the reader, so the getters report only
	 * what was set through this object.
	 */
	private boolean enableTagReport;
	private boolean enableTagArrive;
	private boolean enableTagDepart;
	private boolean enableErrorEvent;
	private boolean enableWarningEvent;
	private boolean enableInfoEvent;
	private boolean enableConfigChangeEvent;
	
	public Events(CLIInterface cliInterface)
	{
		this.cliInterface = cliInterface;
		
		enableTagReport = false;
		enableTagArrive = false;
		enableTagDepart = false;
		enableErrorEvent = false;
		enableWarningEvent = false;
		enableInfoEvent = false;
		enableConfigChangeEvent = false;		
	}
	
	public final void SetReportFields(ArrayList<EventFields> eventFieldsList)
	{
		SetFields("tag.reporting.report_fields=", eventFieldsList);
	}
	
	public final ArrayList<EventFields> GetReportFields()
	{
		return GetFields("tag.reporting.report_fields");
	}
	
	public final void SetArriveFields(ArrayList<EventFields> eventFieldsList)
	{
		SetFields("tag.reporting.arrive_fields=", eventFieldsList);
	}
	
	public final ArrayList<EventFields> GetArriveFields()
	{
		return GetFields("tag.reporting.arrive_fields");
	}
	
	public final void SetDepartFields(ArrayList<EventFields> eventFieldsList)
	{
		// RSSI, FREQ and TX_POWER are rejected. The check runs before any command is sent, so a
		// rejected list leaves the reader unchanged.
		ArrayList<EventFields> allowedFields = new ArrayList<EventFields>();
		allowedFields.add(EventFields.TAG_ID);
		allowedFields.add(EventFields.TID);
		allowedFields.add(EventFields.TYPE);
		allowedFields.add(EventFields.ANTENNA);
		allowedFields.add(EventFields.USER_DATA);
		allowedFields.add(EventFields.TIME);
		
		//if the passed in list contains any depart event field not in the allowed list, throw exception
		for (EventFields ef : eventFieldsList)
		{
			if (! allowedFields.contains(ef))
			{
				ReaderException e = new ReaderException();
				e.error = String.format("Depart event field list cannot contain %1$s.", ef);
				throw e;
			}
		}
		SetFields("tag.reporting.depart_fields=", eventFieldsList);
	}
	
	public final ArrayList<EventFields> GetDepartFields()
	{
		return GetFields("tag.reporting.depart_fields");
	}
	
	public final void SetTagReportEnable(boolean enableTagReport)
	{
		this.enableTagReport = enableTagReport;
		EventRegistration();
	}
	
	public final boolean GetTagReportEnable()
	{
		return enableTagReport;
	}
	
	public final void SetTagArriveEnable(boolean enableTagArrive)
	{
		this.enableTagArrive = enableTagArrive;
		EventRegistration();
	}
	
	public final boolean GetTagArriveEnable()
	{
		return enableTagArrive;
	}
	
	public final void SetTagDepartEnable(boolean enableTagDepart)
	{
		this.enableTagDepart = enableTagDepart;
		EventRegistration();
	}
	
	public final boolean GetTagDepartEnable()
	{
		return enableTagDepart;
	}
	
	public final void SetErrorEventEnable(boolean enableErrorEvent)
	{
		this.enableErrorEvent = enableErrorEvent;
		EventRegistration();
	}
	
	public final boolean GetErrorEventEnable()
	{
		return enableErrorEvent;
	}
	
	public final void SetWarningEventEnable(boolean enableWarningEvent)
	{
		this.enableWarningEvent = enableWarningEvent;
		EventRegistration();
	}
	
	public final boolean GetWarningEventEnable()
	{
		return enableWarningEvent;
	}
	
	public final void SetInfoEventEnable(boolean enableInfoEvent)
	{
		this.enableInfoEvent = enableInfoEvent;
		EventRegistration();
	}
	
	public final boolean GetInfoEventEnable()
	{
		return enableInfoEvent;
	}

	private void SetFields(String cmd, ArrayList<EventFields> eventFieldsList)
	{
		//check for empty list
		if (eventFieldsList.size() < 1)
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Event field list must be at least 1, not %1$s.", eventFieldsList.size());
			throw e;
		}
		
		for (EventFields e: eventFieldsList)
		{
			// For example, [TAG_ID, ANTENNA] with the report prefix yields
			// "tag.reporting.report_fields=tag_id antenna ", with a trailing space.
			cmd += String.format("%1$s ", e.name().toLowerCase());
		}
		
		//does the list contain tag_id?
		if (! cmd.contains("tag_id"))
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Event field list must contain tag_id: %1$s.", eventFieldsList);
			throw e;
		}
		
		cliInterface .Command(cmd);
	}
	
	private ArrayList<EventFields> GetFields(String cmd)
	{
		ArrayList<EventFields> eventFieldsList = new ArrayList<EventFields>();
		String eventFields = cliInterface .Command(cmd);
		// The split uses single spaces with limit -1. Each token must match an enum name ignoring
		// case, so an empty token from a trailing or doubled space makes valueOf throw
		// IllegalArgumentException.
		String[] eventFieldsArray = eventFields.split("[ ]", -1);
		
		for(String e : eventFieldsArray)
		{
			eventFieldsList.add(EventFields.valueOf(e.toUpperCase()));
		}
		
		return eventFieldsList;
	}

	private void EventRegistration()
	{
		// Unregistering everything first removes events whose flag is now false. Registering again
		// afterwards means each change sends up to eight commands.
		String cmd = String.format("reader.events.unregister_all(%1$s)", cliInterface.GetEventChannelID() );
		cliInterface.Command(cmd);
		
		if (enableTagReport)
		{
			cmd = String.format("reader.events.register(%1$s, event.tag.report)", cliInterface.GetEventChannelID());
			cliInterface .Command(cmd);
		}
		
		if (enableTagArrive)
		{
			cmd = String.format("reader.events.register(%1$s, event.tag.arrive)", cliInterface.GetEventChannelID());
			cliInterface .Command(cmd);
		}
		
		if (enableTagDepart)
		{
			cmd = String.format("reader.events.register(%1$s, event.tag.depart)", cliInterface.GetEventChannelID());
			cliInterface .Command(cmd);
		}
		
		if (enableErrorEvent)
		{
			cmd = String.format("reader.events.register(%1$s, event.error)", cliInterface.GetEventChannelID());
			cliInterface .Command(cmd);
		}
		
		if (enableWarningEvent)
		{
			cmd = String.format("reader.events.register(%1$s, event.warning)", cliInterface.GetEventChannelID());
			cliInterface .Command(cmd);
		}
		
		if (enableInfoEvent)
		{
			cmd = String.format("reader.events.register(%1$s, event.info)", cliInterface.GetEventChannelID());
			cliInterface .Command(cmd);
		}
		
		if (enableConfigChangeEvent)
		{
			cmd = String.format("reader.events.register(%1$s, event.configuration.change)", cliInterface.GetEventChannelID());
			cliInterface .Command(cmd);
		}
	}
	
	public void SetDepartTime(int departTime)
	{
		// The range is inclusive, so 100 and 100000 are accepted and 99 throws without sending
		// anything.
		if (departTime >= 100 && departTime <= 100000)
		{
			//set depart time
			String cmd = String.format("tag.reporting.depart_time=%1$s", departTime);
			cliInterface .Command(cmd);
		}
		else
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Depart time must be between 100 and 100000 milliseconds, not %1$s.", departTime);
			throw e;
		}
	}
	
	public int GetDepartTime()
	{
		//get depart time
		String cmd = "tag.reporting.depart_time";
		String resp = cliInterface .Command(cmd);
		// A non-numeric response throws NumberFormatException.
		return Integer.parseInt(resp);
	}

	public void SetConfigChangeEventEnable(boolean enableConfigChangeEvent)
	{
		this.enableConfigChangeEvent = enableConfigChangeEvent;
		EventRegistration();
	}

	public boolean GetConfigChangeEventEnable() {
		return enableConfigChangeEvent;
	}
}
