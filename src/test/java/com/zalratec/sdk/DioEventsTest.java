// DIO and Events tests: digital I/O, and the event field, registration and depart-time settings with their rules.
package com.zalratec.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DioEventsTest extends StandInTest
{
	@Test
	void DigitalIO()
	{
		DIO dio = new DIO(cli);
		// Both counts come from the reader; neither is set by this test.
		assertEquals(4, dio.GetNumInputs());
		assertEquals(4, dio.GetNumOutputs());
		assertEquals(DIOValue.DIO_VALUE_0, dio.GetInput(InputNum.INPUT_3));
		// Outputs are written and read back; inputs can only be read, and INPUT_3 is expected to
		// read as 0.
		dio.SetOutput(OutputNum.OUTPUT_2, DIOValue.DIO_VALUE_1);
		assertEquals(DIOValue.DIO_VALUE_1, dio.GetOutput(OutputNum.OUTPUT_2));
		// A trigger mode is stored per input and per trigger kind, so START on INPUT_4 is left as
		// it was.
		dio.SetTrigger(InputNum.INPUT_4, Trigger.STOP, TriggerMode.FALLING);
		assertEquals(TriggerMode.FALLING, dio.GetTrigger(InputNum.INPUT_4, Trigger.STOP));
	}
	
	@Test
	void EventSetup()
	{
		Events events = new Events(cli);
		// Each field list is read back in the order it was given.
		events.SetReportFields(new ArrayList<>(List.of(EventFields.TAG_ID, EventFields.RSSI, EventFields.FREQ)));
		events.SetArriveFields(new ArrayList<>(List.of(EventFields.TAG_ID, EventFields.TX_POWER)));
		events.SetDepartFields(new ArrayList<>(List.of(EventFields.TAG_ID, EventFields.USER_DATA)));
		events.SetDepartTime(2500);
		assertEquals(List.of(EventFields.TAG_ID, EventFields.RSSI, EventFields.FREQ), events.GetReportFields());
		assertEquals(List.of(EventFields.TAG_ID, EventFields.TX_POWER), events.GetArriveFields());
		assertEquals(List.of(EventFields.TAG_ID, EventFields.USER_DATA), events.GetDepartFields());
		assertEquals(2500, events.GetDepartTime());
		
		events.SetTagReportEnable(true);
		events.SetConfigChangeEventEnable(true);
		assertTrue(events.GetTagReportEnable() && events.GetConfigChangeEventEnable());
		
		// Depart fields may not include RSSI, report fields may not include TID, and arrive fields
		// may not be empty.
		assertThrows(ReaderException.class, () -> events.SetDepartFields(new ArrayList<>(List.of(EventFields.TAG_ID, EventFields.RSSI))));
		assertThrows(ReaderException.class, () -> events.SetReportFields(new ArrayList<>(List.of(EventFields.TID))));
		assertThrows(ReaderException.class, () -> events.SetArriveFields(new ArrayList<>()));
		// Depart time is accepted only from 100 to 100000, so 99 and 100001 are refused.
		assertThrows(ReaderException.class, () -> events.SetDepartTime(99));
		assertThrows(ReaderException.class, () -> events.SetDepartTime(100001));
		// The refused calls leave the earlier value of 2500 in place.
		assertEquals(2500, events.GetDepartTime());
	}
}
