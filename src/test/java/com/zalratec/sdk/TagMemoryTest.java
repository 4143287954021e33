// Tag tests: tag memory reads, writes and locks, and the tag database, on the stand-in's tags.
package com.zalratec.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TagMemoryTest extends StandInTest
{
	private static final String EPC_1 = "0x300833B2DDD9014000000001";
	private static final String EPC_2 = "0x300833B2DDD9014000000002";
	
	@Test
	void ReadWriteAndLock()
	{
		Tag tag = new Tag(cli);
		tag.ReadEPC();
		tag.ReadTID();
		tag.ReadUserData();
		tag.ReadAccessPassword();
		tag.ReadKillPassword();
		assertEquals(EPC_1, tag.GetEPC());
		assertEquals("0xE2801160600002054E4C1A28", tag.GetTID());
		assertEquals("0x11112222", tag.GetUserData());
		assertEquals("0x12345678", tag.GetAccessPassword());
		assertEquals("0x87654321", tag.GetKillPassword());
		
		Tag onAntenna2 = new Tag(cli);
		onAntenna2.ReadEPC(AntennaPort.ANTENNA_2);
		assertEquals(EPC_2, onAntenna2.GetEPC());
		assertThrows(ReaderException.class, () -> new Tag(cli, EPC_1).ReadTID(AntennaPort.ANTENNA_2));
		
		tag.WriteEPC("0x300833B2DDD90140000000AA");
		tag.WriteUserData("0xCAFEF00D");
		Tag rewritten = new Tag(cli);
		rewritten.ReadEPC(AntennaPort.ANTENNA_1);
		rewritten.ReadUserData();
		assertEquals("0x300833B2DDD90140000000AA", rewritten.GetEPC());
		assertEquals("0xCAFEF00D", rewritten.GetUserData());
		// After the rewrite, no field tag has EPC_1 any more.
		assertThrows(ReaderException.class, () -> new Tag(cli, EPC_1).ReadTID());
		
		// A secured bank is read only when pwd equals the tag's access password, which is
		// 0x12345678 as read above.
		tag.LockUserData(LockType.SECURED);
		assertThrows(ReaderException.class, () -> rewritten.ReadUserData());
		rewritten.ReadUserData(AntennaPort.ANTENNA_0, "0x12345678");
		assertThrows(ReaderException.class, () -> rewritten.ReadUserData(AntennaPort.ANTENNA_0, "0x00000000"));
		tag.LockKillPassword(LockType.PERMA_UNSECURED);
		assertThrows(ReaderException.class, () -> tag.LockKillPassword(LockType.SECURED));
	}
	
	@Test
	void FormatChecks()
	{
		assertThrows(ReaderException.class, () -> new Tag(cli, "0x123"));
		assertThrows(ReaderException.class, () -> new Tag(cli, "300833"));
		Tag tag = new Tag(cli, EPC_2);
		assertThrows(ReaderException.class, () -> tag.ReadEPC());
		assertThrows(ReaderException.class, () -> tag.ReadTID(AntennaPort.ANTENNA_0, "0x1234"));
		assertThrows(ReaderException.class, () -> tag.ReadTID(AntennaPort.ANTENNA_0, "12345678ab"));
		assertThrows(ReaderException.class, () -> tag.WriteUserData("CAFE"));
		assertThrows(ReaderException.class, () -> tag.WriteAccessPassword("0x123"));
		assertThrows(ReaderException.class, () -> tag.WriteEPC(null));
		assertThrows(ReaderException.class, () -> tag.SetEPC(EPC_1));
		// Unlike the first test, no EPC has been read into this tag first.
		assertThrows(ReaderException.class, () -> new Tag(cli).ReadTID());
		assertThrows(ReaderException.class, () -> new Tag(cli).WriteKillPassword("0x00000001"));
	}
	
	@Test
	void Database() throws Exception
	{
		TagDb db = new TagDb(cli);
		db.Enable(true);
		assertEquals("1", cli.Command("tag.db.enable"));
		// A 100 ms depart time lets the standby pause below exceed it, so a half-second inventory
		// pass marks both tags departed.
		new Events(cli).SetDepartTime(100);
		new Setup(cli).SetOperatingMode(OperatingMode.ACTIVE);
		Thread.sleep(1200);
		new Setup(cli).SetOperatingMode(OperatingMode.STANDBY);
		Thread.sleep(1000);
		
		ArrayList<Tag> all = db.Get();
		assertEquals(List.of(EPC_1, EPC_2), List.of(all.get(0).GetEPC(), all.get(1).GetEPC()));
		assertEquals("0xE2801160600002054E4C1A29", all.get(1).GetTID());
		assertEquals(Protocol.ISOC, all.get(1).GetType());
		assertEquals(AntennaPort.ANTENNA_2, all.get(1).GetReportAntenna());
		assertTrue(all.get(1).GetReportTime().startsWith("20"));
		// Each first sighting takes one audit number, so two arrivals leave the next at 3.
		assertEquals(3, db.NextAuditRecord());
		
		assertEquals(EPC_2, db.Get(EPC_2, null, true, null).get(0).GetEPC());
		assertEquals(EPC_2, db.Get(null, 2, true, null).get(0).GetEPC());
		assertEquals(1, db.Get(null, null, true, 1).size());
		db.SetAcknowledged(true, 2);
		ArrayList<Tag> unacknowledged = db.Get(null, null, false, null);
		assertEquals(1, unacknowledged.size());
		assertEquals(EPC_2, unacknowledged.get(0).GetEPC());
		
		// Purging removes only the records returned, so one stays.
		assertEquals(EPC_1, db.GetandPurge(null, null, true, 1).get(0).GetEPC());
		assertEquals(1, db.Get().size());
		db.Purge();
		assertEquals(0, db.Get().size());
		
		db.Enable(false);
		new Setup(cli).SetOperatingMode(OperatingMode.ACTIVE);
		Thread.sleep(700);
		// Tags arrive again, but with the database disabled no record is added and no audit number
		// is used.
		assertEquals(0, db.GetandPurge().size());
		assertEquals(3, db.NextAuditRecord());
	}
}
