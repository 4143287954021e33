// Filter and control tests: ISO B and ISO C filters and ISO C inventory control, with their format rules.
package com.zalratec.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FilterControlTest extends StandInTest
{
	@Test
	void IsobFilter()
	{
		ISOBFilter filter = new ISOBFilter(cli);
		// The filter count comes from the reader.
		assertEquals(8, filter.GetNumFilters());
		filter.SetEnable(ISOBFilterNumber.FILTER_8, true);
		// Surrounding spaces are trimmed, so " A5 " is stored and read back as "A5".
		filter.SetMask(ISOBFilterNumber.FILTER_8, " A5 ");
		// A lower-case 0x prefix is accepted and kept as given.
		filter.SetAddress(ISOBFilterNumber.FILTER_8, "0x1f");
		filter.SetData(ISOBFilterNumber.FILTER_8, "0x0011223344556677");
		filter.SetOpcode(ISOBFilterNumber.FILTER_8, ISOBOpcode.UNSELECT_GT);
		assertTrue(filter.GetEnable(ISOBFilterNumber.FILTER_8));
		assertEquals("A5", filter.GetMask(ISOBFilterNumber.FILTER_8));
		assertEquals("0x1f", filter.GetAddress(ISOBFilterNumber.FILTER_8));
		assertEquals("0x0011223344556677", filter.GetData(ISOBFilterNumber.FILTER_8));
		assertEquals(ISOBOpcode.UNSELECT_GT, filter.GetOpcode(ISOBFilterNumber.FILTER_8));
		// Data is also accepted without the 0x prefix.
		filter.SetData(ISOBFilterNumber.FILTER_1, "0011223344556677");
		
		// An upper-case 0X is refused, as is an odd digit count ("A5F"); the next asserts refuse a
		// two-byte address and seven bytes of data where eight are needed.
		assertThrows(ReaderException.class, () -> filter.SetMask(ISOBFilterNumber.FILTER_1, "0XA5"));
		assertThrows(ReaderException.class, () -> filter.SetMask(ISOBFilterNumber.FILTER_1, "A5F"));
		assertThrows(ReaderException.class, () -> filter.SetAddress(ISOBFilterNumber.FILTER_1, "0x1f2e"));
		assertThrows(ReaderException.class, () -> filter.SetData(ISOBFilterNumber.FILTER_1, "0X0011223344556677"));
		assertThrows(ReaderException.class, () -> filter.SetData(ISOBFilterNumber.FILTER_1, "00112233445566"));
	}
	
	@Test
	void IsocFilter()
	{
		ISOCFilter filter = new ISOCFilter(cli);
		assertEquals(8, filter.GetNumFilters());
		// Every ISOC filter setting is written to FILTER_2 and then read back below.
		filter.SetAction(ISOCFilterNumber.FILTER_2, FilterAction.NOTHING_NEGATE);
		filter.SetEnable(ISOCFilterNumber.FILTER_2, true);
		filter.SetLength(ISOCFilterNumber.FILTER_2, 16);
		filter.SetMask(ISOCFilterNumber.FILTER_2, "A5F0");
		filter.SetMemoryBank(ISOCFilterNumber.FILTER_2, MemoryBank.MEMBANK_USER);
		filter.SetOffset(ISOCFilterNumber.FILTER_2, 8);
		filter.SetSession(ISOCFilterNumber.FILTER_2, FilterSession.SL);
		filter.SetOverallEnable(true);
		assertEquals(FilterAction.NOTHING_NEGATE, filter.GetAction(ISOCFilterNumber.FILTER_2));
		assertTrue(filter.GetEnable(ISOCFilterNumber.FILTER_2));
		assertEquals(16, filter.GetLength(ISOCFilterNumber.FILTER_2));
		assertEquals("A5F0", filter.GetMask(ISOCFilterNumber.FILTER_2));
		assertEquals(MemoryBank.MEMBANK_USER, filter.GetMemoryBank(ISOCFilterNumber.FILTER_2));
		assertEquals(8, filter.GetOffset(ISOCFilterNumber.FILTER_2));
		assertEquals(FilterSession.SL, filter.GetSession(ISOCFilterNumber.FILTER_2));
		assertTrue(filter.GetOverallEnable());
		
		// MEMBANK_RSVD is refused, and the earlier bank stays set.
		assertThrows(ReaderException.class, () -> filter.SetMemoryBank(ISOCFilterNumber.FILTER_2, MemoryBank.MEMBANK_RSVD));
		assertEquals(MemoryBank.MEMBANK_USER, filter.GetMemoryBank(ISOCFilterNumber.FILTER_2));
		// An odd number of hex digits is refused for ISOC masks as well.
		assertThrows(ReaderException.class, () -> filter.SetMask(ISOCFilterNumber.FILTER_2, "A5F"));
	}
	
	@Test
	void IsocControl()
	{
		ISOCControl control = new ISOCControl(cli);
		// SESSION_1 is the reader's preset query session before any set.
		assertEquals(SessionID.SESSION_1, control.GetQuerySession());
		control.SetAutoMacEnable(false);
		control.SetNumberSlotsQ(6);
		control.SetMaxIncrSlotsQ(2);
		control.SetInventoryBothTarget(true);
		control.SetQuerySelect(QuerySel.NEGATED_SL_TAGS_3);
		control.SetQuerySession(SessionID.SESSION_2);
		control.SetQueryTarget(Target.B);
		control.SetSessionID(SessionID.SESSION_3);
		assertFalse(control.GetAutoMacEnable());
		assertEquals(6, control.GetNumberSlotsQ());
		assertEquals(2, control.GetMaxIncrSlotsQ());
		assertTrue(control.GetInventoryBothTarget());
		assertEquals(QuerySel.NEGATED_SL_TAGS_3, control.GetQuerySelect());
		// NEGATED_SL_TAGS_3 is sent to the reader as "3".
		assertEquals("3", cli.Command("modem.protocol.isoc.control.query_sel"));
		assertEquals(SessionID.SESSION_2, control.GetQuerySession());
		assertEquals(Target.B, control.GetQueryTarget());
		assertEquals(SessionID.SESSION_3, control.GetSessionID());
		
		cli.Command("modem.protocol.isoc.control.query_sel=5");
		// A raw query_sel of 5 has no QuerySel constant, so the getter throws instead of returning
		// a value.
		assertThrows(ReaderException.class, control::GetQuerySelect);
	}
}
