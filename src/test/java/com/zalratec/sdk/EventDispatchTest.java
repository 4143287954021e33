// Event dispatch tests: tag, status and configuration-change events reach the callbacks set on ReaderInterface.
package com.zalratec.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EventDispatchTest extends StandInTest
{
	/**
	 * Filled on the event thread by the handler and drained by the test thread.
	 */
	private final LinkedBlockingQueue<Tag> tags = new LinkedBlockingQueue<>();
	
	private Tag NextTag() throws InterruptedException
	{
		// Returns null after five seconds, so a missing event fails the next assertion instead of
		// hanging the test.
		return tags.poll(5, TimeUnit.SECONDS);
	}
	
	@Test
	void TagArriveReportDepart() throws Exception
	{
		reader.SetTagEventHandler(tags::add);
		Events events = new Events(cli);
		events.SetReportFields(new ArrayList<>(List.of(EventFields.TAG_ID, EventFields.ANTENNA, EventFields.RSSI, EventFields.FREQ, EventFields.TX_POWER, EventFields.TYPE)));
		// 100 ms is the lowest accepted depart time, so depart events follow soon after STANDBY.
		events.SetDepartTime(100);
		events.SetTagArriveEnable(true);
		events.SetTagReportEnable(true);
		events.SetTagDepartEnable(true);
		new Setup(cli).SetOperatingMode(OperatingMode.ACTIVE);
		
		// The first event is expected to be the arrive for the first tag, with antenna 1 and a
		// time string.
		Tag arrive = NextTag();
		assertTrue(arrive.IsArriveReport());
		assertEquals("0x300833B2DDD9014000000001", arrive.GetEPC());
		assertEquals("0xE2801160600002054E4C1A28", arrive.GetTID());
		assertEquals(AntennaPort.ANTENNA_1, arrive.GetReportAntenna());
		assertTrue(arrive.GetReportTime().startsWith("20"));
		
		// Skips arrive events and reports for other tags until a report for the tag whose EPC ends
		// in 2.
		Tag report = NextTag();
		while (report.IsArriveReport() || !report.GetEPC().endsWith("2"))
		{
			report = NextTag();
		}
		assertFalse(report.IsDepartReport());
		assertEquals(AntennaPort.ANTENNA_2, report.GetReportAntenna());
		// Each value checks one parse branch: signed RSSI, frequency kept as text, integer TX
		// power and the upper-cased protocol.
		assertEquals(-587, report.GetReportRSSI());
		assertEquals("902750", report.GetReportFrequency());
		assertEquals(3000, report.GetReportTxPower());
		assertEquals(Protocol.ISOC, report.GetType());
		
		// STANDBY stops reading, so tags depart once the depart time passes; the loop skips any
		// reports still queued.
		new Setup(cli).SetOperatingMode(OperatingMode.STANDBY);
		Tag depart = NextTag();
		while (!depart.IsDepartReport())
		{
			depart = NextTag();
		}
		assertFalse(depart.IsArriveReport());
	}
	
	@Test
	void StatusAndConfigChange() throws Exception
	{
		LinkedBlockingQueue<Status> statuses = new LinkedBlockingQueue<>();
		LinkedBlockingQueue<ConfigChange> changes = new LinkedBlockingQueue<>();
		reader.SetStatusEventHandler(statuses::add);
		reader.SetConfigChangeEventHandler(changes::add);
		Events events = new Events(cli);
		events.SetWarningEventEnable(true);
		events.SetConfigChangeEventEnable(true);
		
		// RaiseStatus makes the reader emit a warning line, which reaches StatusCallback as
		// WarningType with the text after the prefix.
		standIn.RaiseStatus("warning", "antenna 3 VSWR high");
		Status status = statuses.poll(5, TimeUnit.SECONDS);
		assertEquals(StatusType.WarningType, status.GetStatusType());
		assertEquals("antenna 3 VSWR high", status.GetStatusEventString());
		
		// A name that contains ", " checks that the config-change parse keeps the comma inside the
		// new value.
		new Info(cli).SetName("gate 4, north");
		ConfigChange change = changes.poll(5, TimeUnit.SECONDS);
		assertEquals("info.name", change.VariableName);
		assertEquals("gate 4, north", change.NewValue);
		assertEquals("dock-door-1", change.OldValue);
	}
	
	@Test
	void UnregisteredEventsStayAway() throws Exception
	{
		LinkedBlockingQueue<Status> statuses = new LinkedBlockingQueue<>();
		reader.SetStatusEventHandler(statuses::add);
		reader.SetTagEventHandler(tags::add);
		Events events = new Events(cli);
		events.SetErrorEventEnable(true);
		events.SetTagReportEnable(true);
		// Enabling and then disabling reports leaves them off, so no tag event should arrive even
		// in ACTIVE.
		events.SetTagReportEnable(false);
		new Setup(cli).SetOperatingMode(OperatingMode.ACTIVE);
		standIn.RaiseStatus("info", "not registered");
		standIn.RaiseStatus("error", "registered");
		
		assertEquals("registered", statuses.poll(5, TimeUnit.SECONDS).GetStatusEventString());
		// Waits 1200 ms for a tag event that must not arrive.
		assertNull(tags.poll(1200, TimeUnit.MILLISECONDS));
		assertTrue(statuses.isEmpty());
	}
}
