// Setup tests: reader setup round trips, and Setup's list rules.
package com.zalratec.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SetupTest extends StandInTest
{
	@Test
	void RoundTrips()
	{
		Setup setup = new Setup(cli);
		setup.SetInstallType(InstallType.CONVEYOR);
		setup.SetOperatingMode(OperatingMode.STANDBY);
		// Protocols are read back in the order set, ISOC before ISOB.
		setup.SetProtocols(new ArrayList<>(List.of(Protocol.ISOC, Protocol.ISOB)));
		setup.SetRegion(Region.ETSI);
		setup.SetTagVolume(TagVolume.TAG_VOLUME_LARGE);
		setup.SetIsocPhyMode(IsocPhyMode.PHY_C1G2_MODE_640_FM0);
		setup.SetIsobPhyMode(IsobPhyMode.PHY_ISOB_80_FM0);
		setup.SetPreferredFrequencies(new ArrayList<>(List.of(910250, 927250)));
		setup.SetDefaultLoginLevel(UserLevel.OPERATOR);
		
		assertEquals(InstallType.CONVEYOR, setup.GetInstallType());
		assertEquals(OperatingMode.STANDBY, setup.GetOperatingMode());
		assertEquals(List.of(Protocol.ISOC, Protocol.ISOB), setup.GetProtocols());
		// Valid protocols come from the reader and include T21, although only ISOC and ISOB were
		// set.
		assertEquals(List.of(Protocol.ISOC, Protocol.ISOB, Protocol.T21), setup.GetValidProtocols());
		assertEquals(Region.ETSI, setup.GetRegion());
		assertEquals(TagVolume.TAG_VOLUME_LARGE, setup.GetTagVolume());
		assertEquals(IsocPhyMode.PHY_C1G2_MODE_640_FM0, setup.GetIsocPhyMode());
		assertEquals(IsobPhyMode.PHY_ISOB_80_FM0, setup.GetIsobPhyMode());
		// Valid ISOB modes come from the reader and are not set by this test.
		assertEquals(List.of(IsobPhyMode.PHY_ISOB_40_FM0, IsobPhyMode.PHY_ISOB_80_FM0, IsobPhyMode.PHY_ISOB_160_FM0_18P), setup.GetIsobValidPhyModes());
		assertEquals(List.of(910250, 927250), setup.GetPreferredFrequencies());
		assertEquals(UserLevel.OPERATOR, setup.GetDefaultLoginLevel());
	}
	
	@Test
	void ListRules()
	{
		Setup setup = new Setup(cli);
		// "c1g2_mode_DRM_320_miller4" is skipped; "prc" is no Region and is dropped.
		assertEquals(List.of(IsocPhyMode.PHY_C1G2_MODE_192_FM0, IsocPhyMode.PHY_C1G2_MODE_256_MILLER4, IsocPhyMode.PHY_C1G2_MODE_640_FM0), setup.GetIsocValidPhyModes());
		assertEquals(List.of(Region.FCC, Region.ETSI), setup.GetValidRegions());
		
		// The reader's preset frequency list has no fixed marker, so the region is not fixed and
		// all four frequencies are returned.
		assertFalse(setup.IsFixedFreqencyRegion());
		assertEquals(List.of(902750, 910250, 915250, 927250), setup.GetValidFrequencies());
		// A value that starts with "Fixed: " marks a fixed region, and only the number after it is
		// returned.
		cli.Command("setup.advanced.valid_frequencies=Fixed: 865700");
		assertTrue(setup.IsFixedFreqencyRegion());
		assertEquals(List.of(865700), setup.GetValidFrequencies());
		
		// Protocol and preferred-frequency lists must hold one to six entries, so empty lists and
		// lists of seven are refused.
		assertThrows(ReaderException.class, () -> setup.SetProtocols(new ArrayList<>()));
		assertThrows(ReaderException.class, () -> setup.SetProtocols(new ArrayList<>(Collections.nCopies(7, Protocol.ISOC))));
		assertThrows(ReaderException.class, () -> setup.SetPreferredFrequencies(new ArrayList<>()));
		assertThrows(ReaderException.class, () -> setup.SetPreferredFrequencies(new ArrayList<>(Collections.nCopies(7, 902750))));
		// Six copies are accepted and kept, so duplicates are not removed.
		setup.SetProtocols(new ArrayList<>(Collections.nCopies(6, Protocol.ISOC)));
		assertEquals(6, setup.GetProtocols().size());
	}
}
