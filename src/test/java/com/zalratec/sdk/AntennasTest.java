// Antennas tests: settings round trips, and the ANTENNA_0 fan-out and range rules.
package com.zalratec.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The cli field, the reader and standIn come from StandInTest, which these tests extend.
 */
class AntennasTest extends StandInTest
{
	@Test
	void RoundTrips()
	{
		Antennas antennas = new Antennas(cli);
		// The sequence is read back in the order it was set (2, then 1), not sorted.
		antennas.SetMuxSequence(new ArrayList<>(List.of(AntennaPort.ANTENNA_2, AntennaPort.ANTENNA_1)));
		antennas.SetConductedPower(AntennaPort.ANTENNA_3, 2500);
		// A per-protocol power is stored apart from the port's own power; ANTENNA_2 for ISOB reads
		// 2100 while ANTENNA_3 keeps 2500.
		antennas.SetConductedPower(Protocol.ISOB, AntennaPort.ANTENNA_2, 2100);
		antennas.SetConductedPowerUnits(ConductedPowerUnits.MBM);
		antennas.SetAttenuation(AntennaPort.ANTENNA_1, 400);
		antennas.SetCableLoss(AntennaPort.ANTENNA_1, 100);
		antennas.SetGain(AntennaPort.ANTENNA_1, -200);
		antennas.SetGainUnits(AntennaPort.ANTENNA_1, GainUnits.DBD);
		
		assertEquals(List.of(AntennaPort.ANTENNA_2, AntennaPort.ANTENNA_1), antennas.GetMuxSequence());
		// Detected ports are not set by this test; the list reflects what the reader reports.
		assertEquals(List.of(AntennaPort.ANTENNA_1, AntennaPort.ANTENNA_2), antennas.GetDetected());
		assertEquals(2500, antennas.GetConductedPower(AntennaPort.ANTENNA_3));
		assertEquals(2100, antennas.GetConductedPower(Protocol.ISOB, AntennaPort.ANTENNA_2));
		assertEquals(ConductedPowerUnits.MBM, antennas.GetConductedPowerUnits());
		assertEquals(4, antennas.GetPortCount());
		assertEquals(400, antennas.GetAttenuation(AntennaPort.ANTENNA_1));
		assertEquals(100, antennas.GetCableLoss(AntennaPort.ANTENNA_1));
		assertEquals(2990, antennas.GetComputedConductedPower(AntennaPort.ANTENNA_1));
		assertEquals(-200, antennas.GetGain(AntennaPort.ANTENNA_1));
		assertEquals(GainUnits.DBD, antennas.GetGainUnits(AntennaPort.ANTENNA_1));
		// An empty value written straight through the CLI yields an empty list rather than an
		// error.
		cli.Command("antennas.detected=");
		assertEquals(List.of(), antennas.GetDetected());
	}
	
	@Test
	void AllPortsAndRanges()
	{
		Antennas antennas = new Antennas(cli);
		// ANTENNA_0 fans out to every port, which the raw read of port 4 confirms holds 1800.
		antennas.SetConductedPower(AntennaPort.ANTENNA_0, 1800);
		assertEquals(1800, antennas.GetConductedPower(AntennaPort.ANTENNA_0));
		assertEquals("1800", cli.Command("antennas.4.conducted_power"));
		antennas.SetConductedPower(Protocol.ISOC, AntennaPort.ANTENNA_0, 1700);
		assertEquals(1700, antennas.GetConductedPower(Protocol.ISOC, AntennaPort.ANTENNA_0));
		// Once one port differs from the rest, the ANTENNA_0 read returns ANTENNA_SPECFIC instead
		// of a power.
		antennas.SetConductedPower(Protocol.ISOC, AntennaPort.ANTENNA_4, 1600);
		assertEquals(AntennaPower.ANTENNA_SPECFIC.getValue(), antennas.GetConductedPower(Protocol.ISOC, AntennaPort.ANTENNA_0));
		
		// A raw PROTOCOL_SPECIFIC value maps to its AntennaPower constant, and ANTENNA_0 then
		// reports ANTENNA_SPECFIC because the ports no longer agree.
		cli.Command("antennas.2.conducted_power=PROTOCOL_SPECIFIC");
		assertEquals(AntennaPower.PROTOCOL_SPECIFIC.getValue(), antennas.GetConductedPower(AntennaPort.ANTENNA_2));
		assertEquals(AntennaPower.ANTENNA_SPECFIC.getValue(), antennas.GetConductedPower(AntennaPort.ANTENNA_0));
		
		// Protocol.ALL is refused for both set and get; the later asserts check range edges: power
		// 99 and 3301, attenuation -1, cable loss 101, gain 201, and an empty mux list.
		assertThrows(ReaderException.class, () -> antennas.SetConductedPower(Protocol.ALL, AntennaPort.ANTENNA_1, 2000));
		assertThrows(ReaderException.class, () -> antennas.GetConductedPower(Protocol.ALL, AntennaPort.ANTENNA_1));
		assertThrows(ReaderException.class, () -> antennas.SetConductedPower(AntennaPort.ANTENNA_1, 99));
		assertThrows(ReaderException.class, () -> antennas.SetConductedPower(Protocol.ISOC, AntennaPort.ANTENNA_1, 3301));
		assertThrows(ReaderException.class, () -> antennas.SetAttenuation(AntennaPort.ANTENNA_1, -1));
		assertThrows(ReaderException.class, () -> antennas.SetCableLoss(AntennaPort.ANTENNA_1, 101));
		assertThrows(ReaderException.class, () -> antennas.SetGain(AntennaPort.ANTENNA_1, 201));
		assertThrows(ReaderException.class, () -> antennas.SetMuxSequence(new ArrayList<>()));
	}
}
