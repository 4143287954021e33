/*
 * Reads and writes a reader's antenna settings by building dotted CLI commands and sending each
 * one through the shared CLIInterface. The reply text is parsed back into ints or enums. Ports
 * appear in commands as their enum name with its prefix removed. ANTENNA_0 means every port: the
 * conducted-power methods expand it to each port the reader has, using a port count fetched once
 * by GetPortCount and cached in numAntennas. Reader errors arrive as a ReaderException from
 * Command, and range checks throw one before anything is sent.
 */
package com.zalratec.sdk;

import java.util.ArrayList;

public class Antennas
{
	/**
	 * The same CLIInterface is used for every call and must already be connected before any method
	 * here runs.
	 */
	public Antennas(CLIInterface ciRef)
	{
		cliInterface = ciRef;
	}
	
	public final void SetMuxSequence(ArrayList<AntennaPort> sequence) throws ReaderException
	{
		// An empty list is rejected before any command is sent; a list with one port is accepted.
		if (sequence.size() < 1)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("Antenna mux sequence must have more than 1 value, not %1$s.", sequence.size());
			throw ex;
		}
	
		String cmd = "antennas.mux_sequence=";
		
		for (AntennaPort port : sequence)
		{
			// Dropping the "ANTENNA_" prefix sends ANTENNA_3 as "3". A trailing space is left after
			// the last port.
			cmd += String.format("%1$s ", port.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH));
		}
		
		// Example: [ANTENNA_1, ANTENNA_3] sends "antennas.mux_sequence=1 3 ", and the reply is
		// checked only by Command's ok test.
		cliInterface.Command(cmd);
	}
	
	public final ArrayList<AntennaPort> GetMuxSequence() throws ReaderException
	{
		ArrayList<AntennaPort> retAntennas = new ArrayList<AntennaPort>();
		
		String cmd = "antennas.mux_sequence";
		String antennaString = cliInterface.Command(cmd);
		// Command has already trimmed the reply, so "1 3" splits into "1" and "3". The -1 limit
		// keeps empty tokens, and any token that does not complete a constant name makes valueOf
		// throw IllegalArgumentException.
		String[] antennas = antennaString.split("[ ]", -1);

    	for (String antennaStr : antennas)
    	{
    		String antennaName = "ANTENNA_" + antennaStr;
            retAntennas.add(AntennaPort.valueOf(antennaName));
        }
        
        return retAntennas;		
	}
	
	public final ArrayList<AntennaPort> GetDetected() throws ReaderException
	{
		ArrayList<AntennaPort> retAntennas = new ArrayList<AntennaPort>();
		
		String cmd = "antennas.detected";
		String antennaString = cliInterface.Command(cmd);
		
		// An empty reply means no antennas were detected and yields an empty list instead of a
		// lookup of a bare prefix.
		if (antennaString.length() > 0)
		{	
			String[] antennas = antennaString.split("[ ]", -1);
			
	    	for (String antennaStr : antennas)
	    	{
	    		String antennaName = "ANTENNA_" + antennaStr;
	            retAntennas.add(AntennaPort.valueOf(antennaName));
	        }
		}
        return retAntennas;		
	}
	
	public final void SetConductedPower(Protocol protocol, AntennaPort antennaPort, int power) throws ReaderException
	{
		// Power is checked before protocol, so an out-of-range power is reported even when the
		// protocol is ALL; both bounds are inclusive.
		if (power < 100 || power > 3300)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("Conducted power must have value between 100 and 3300, not %1$s.", power);
			throw ex;
		}
		
		if (protocol == Protocol.ALL)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("Conducted power not allowed to be set on all protocols at the same time.");
			throw ex;
		}
		 
		// A single port gets one command, such as "antennas.<protocol name in lower
		// case>.2.conducted_power=3000" for ANTENNA_2 at 3000.
		if (antennaPort != AntennaPort.ANTENNA_0)
		{
			String cmd = String.format("antennas.%1$s.%2$s.conducted_power=%3$s",protocol.name().toLowerCase(),antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH),power);
			cliInterface.Command(cmd);
		}
		else
		{
        	// The port count is asked of the reader only on first use; later expansions reuse the
        	// cached value.
        	if (numAntennas < 0)
        	{
        		this.GetPortCount();
    		}
        	
        	// values() lists ANTENNA_1 to ANTENNA_6 before ANTENNA_0, so ports are set in order
        	// and the recursive call never meets ANTENNA_0. Ports 1 and 2 are always set, 3 and 4
        	// only when the count is at least 4, and 5 and 6 only when it is at least 6, so a
        	// count of 4 sets ports 1 to 4. If one call throws, ports set earlier keep their new
        	// power.
        	for (AntennaPort port : AntennaPort.values())
        	{
        		if(port != AntennaPort.ANTENNA_0 && 
        		   (this.numAntennas >= 4 || (port != AntennaPort.ANTENNA_3 && port != AntennaPort.ANTENNA_4)) &&
        		   (this.numAntennas >= 6 || (port != AntennaPort.ANTENNA_5 && port != AntennaPort.ANTENNA_6)) )
        		{
        			this.SetConductedPower(protocol, port, power);	
        		}	
        	}
		}
	}
	
	/**
	 * Uses the same port expansion as the protocol overload, but the command has no protocol
	 * segment, e.g. ANTENNA_2 at 3000 sends "antennas.2.conducted_power=3000".
	 */
	public final void SetConductedPower(AntennaPort antennaPort, int power) throws ReaderException
	{
		if (power < 100 || power > 3300)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("Conducted power must have value between 100 and 3300, not %1$s.", power);
			throw ex;
		}

		if (antennaPort != AntennaPort.ANTENNA_0)
		{
			String cmd = String.format("antennas.%1$s.conducted_power=%2$s",antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH),power);
			cliInterface.Command(cmd);
		}
		else
		{
        	if (numAntennas < 0)
        	{
        		this.GetPortCount();
    		}
        	
        	for (AntennaPort port : AntennaPort.values())
        	{
        		if(port != AntennaPort.ANTENNA_0 && 
        		   (this.numAntennas >= 4 || (port != AntennaPort.ANTENNA_3 && port != AntennaPort.ANTENNA_4)) &&
        		   (this.numAntennas >= 6 || (port != AntennaPort.ANTENNA_5 && port != AntennaPort.ANTENNA_6)) )
        		{
        			this.SetConductedPower(port, power);	
        		}	
        	}
		}
	}
	
	public final int GetConductedPower(AntennaPort antennaPort) throws ReaderException
	{
		int retPower = -3;  // Invalid init value to make sure it gets set before compare later
		
		// For ANTENNA_0 each present port is read in turn. The first reading is kept, and the
		// first port that differs ends the loop with ANTENNA_SPECFIC's value: readings 3000, 3000,
		// 2500 return that marker after the third read. If every reading is equal, the shared
		// value is returned.
		if (antennaPort == AntennaPort.ANTENNA_0)
		{
			if (numAntennas < 0)
        	{
        		this.GetPortCount();
    		}
			
        	for (AntennaPort port : AntennaPort.values())
        	{
        		if(port != AntennaPort.ANTENNA_0 && 
            	   (this.numAntennas >= 4 || (port != AntennaPort.ANTENNA_3 && port != AntennaPort.ANTENNA_4)) &&
            	   (this.numAntennas >= 6 || (port != AntennaPort.ANTENNA_5 && port != AntennaPort.ANTENNA_6)) )
        		{
        			int tmpPower = this.GetConductedPower(port);
        			
        			if (retPower == -3)
        			{
        				// First power to be compared is what we set ret to.
        				retPower = tmpPower;	
        			}
        			
        			if (retPower != tmpPower)
        			{
        				// Not all same power so return ANTENNA_SPECIFIC
        				return AntennaPower.ANTENNA_SPECFIC.getValue();
        			}
        		}
        	}
		}
		else
		{
			String cmd = String.format("antennas.%1$s.conducted_power",antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH));
			String cliRet = cliInterface.Command(cmd);
		
			// The reader may answer with the word PROTOCOL_SPECIFIC instead of a number, and it is
			// mapped to that marker's value. Any other non-numeric reply makes parseInt throw
			// NumberFormatException.
			if (cliRet.equals("PROTOCOL_SPECIFIC"))
			{
				retPower = AntennaPower.PROTOCOL_SPECIFIC.getValue();
			}
			else
			{
				retPower = Integer.parseInt(cliRet);
			}
		}
		
		return retPower;
	}
	
	public final int GetConductedPower(Protocol protocol, AntennaPort antennaPort) throws ReaderException
	{
		int retPower = -3;  // Invalid init value to make sure it gets set before compare later
		
		// Protocol.ALL is refused because the command path needs exactly one protocol segment.
		if (protocol == Protocol.ALL)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("Conducted power not allowed to be retrieved on all protocols at the same time.");
			throw ex;
		}

		if (antennaPort == AntennaPort.ANTENNA_0)
		{
			if (numAntennas < 0)
        	{
        		this.GetPortCount();
    		}
			
        	for (AntennaPort port : AntennaPort.values())
        	{
        		if(port != AntennaPort.ANTENNA_0 && 
            	   (this.numAntennas >= 4 || (port != AntennaPort.ANTENNA_3 && port != AntennaPort.ANTENNA_4)) &&
            	   (this.numAntennas >= 6 || (port != AntennaPort.ANTENNA_5 && port != AntennaPort.ANTENNA_6)) )
        		{
        			int tmpPower = this.GetConductedPower(protocol, port);
        			
        			if (retPower == -3)
        			{
        				// First power to be compared is what we set ret to.
        				retPower = tmpPower;	
        			}
        			
        			if (retPower != tmpPower)
        			{
        				// Not all same power so return ANTENNA_SPECIFIC
        				return AntennaPower.ANTENNA_SPECFIC.getValue();
        			}
        		}
        	}
		}
		else
		{
			// The reply is parsed only as a number here; the PROTOCOL_SPECIFIC word handled by the
			// other overload is not looked for.
			String cmd = String.format("antennas.%1$s.%2$s.conducted_power",protocol.name().toLowerCase(),antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH));
			String cliRet = cliInterface.Command(cmd);
			retPower = Integer.parseInt(cliRet);	
		}
		
		return retPower;
	}
	
	public final void SetConductedPowerUnits(ConductedPowerUnits units) throws ReaderException
	{
		// The constant name is sent in upper case, and GetConductedPowerUnits upper-cases the
		// reply before valueOf, so a reply in either case maps back.
		String cmd = String.format("antennas.conducted_power_units=%1$s",units.name());	
		cliInterface.Command(cmd);
	}
	
	public final ConductedPowerUnits GetConductedPowerUnits() throws ReaderException
	{
		String cmd = String.format("antennas.conducted_power_units");	
		String cliRet = cliInterface.Command(cmd);
		
        return ConductedPowerUnits.valueOf(cliRet.toUpperCase());
	}
	
	
	/**
	 * Stores the count in numAntennas, which the ANTENNA_0 expansions read; calling this again
	 * refreshes that cache.
	 */
	public int GetPortCount() throws ReaderException
	{
		String cmd = "antennas.port_count";
		String cliRet = cliInterface.Command(cmd);

        numAntennas = Integer.parseInt(cliRet);

        return numAntennas;
	}
	
	/**
	 * The per-port getters and setters below do not expand ANTENNA_0; it is sent as port "0" like
	 * any other port.
	 */
	public int GetAttenuation(AntennaPort antennaPort) throws ReaderException
	{
		String cmd = "antennas." + antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH) + ".advanced.attenuation";
		String cliRet = cliInterface.Command(cmd);
		
		return Integer.parseInt(cliRet);
	}
	
    public void SetAttenuation(AntennaPort antennaPort, int attenuation) throws ReaderException
    {
		// Inclusive range 0 to 400, checked before anything is sent.
		if (attenuation < 0 || attenuation > 400)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("Attenuation must have value between 0 and 400, not %1$s.", attenuation);
			throw ex;
		}
	
		String cmd = "antennas." + antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH) + ".advanced.attenuation=" + attenuation;
		cliInterface.Command(cmd);
    }
	
	public int GetCableLoss(AntennaPort antennaPort) throws ReaderException
	{
		String cmd = "antennas." + antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH) + ".advanced.cable_loss";
		String cliRet = cliInterface.Command(cmd);
		
		return Integer.parseInt(cliRet);
	}
	
    public void SetCableLoss(AntennaPort antennaPort, int cableLoss) throws ReaderException
    {
		// Inclusive range 0 to 100, checked before anything is sent.
		if (cableLoss < 0 || cableLoss > 100)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("Cable loss must have value between 0 and 100, not %1$s.", cableLoss);
			throw ex;
		}
	
		String cmd = String.format("antennas.%1$s.advanced.cable_loss=%2$s",antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH), cableLoss);
		cliInterface.Command(cmd);
    } 
    
    /**
     * This value is computed by the reader, and the class offers no setter for it.
     */
    public int GetComputedConductedPower(AntennaPort antennaPort) throws ReaderException
    {
        String cmd = String.format("antennas.%1$s.advanced.computed_conducted_power",antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH));
        String cliRet = cliInterface.Command(cmd);

        return Integer.parseInt(cliRet);
    }
	
    public int GetGain(AntennaPort antennaPort) throws ReaderException
    {
        String cmd = String.format("antennas.%1$s.advanced.gain",antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH));
        String cliRet = cliInterface.Command(cmd);

        return Integer.parseInt(cliRet);
    }
    
    public void SetGain(AntennaPort antennaPort, int gain) throws ReaderException
    {
		// Gain may be negative: the inclusive range is -200 to 200.
		if (gain < -200 || gain > 200)
		{
			ReaderException ex = new ReaderException();
			ex.error = String.format("Gain must have value between -200 and 200, not %1$s.", gain);
			throw ex;
		}
	
		String cmd = String.format("antennas.%1$s.advanced.gain=%2$s",antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH), gain);
		cliInterface.Command(cmd);
    }
	
    public GainUnits GetGainUnits(AntennaPort antennaPort) throws ReaderException
    {
        String cmd = String.format("antennas.%1$s.advanced.gain_units",antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH));
        String cliRet = cliInterface.Command(cmd);

        // The reply is upper-cased so that it matches GainUnits constant names.
        return GainUnits.valueOf(cliRet.toUpperCase());
    }
	
    public void SetGainUnits(AntennaPort antennaPort, GainUnits gainUnits) throws ReaderException
    {
		String cmd = String.format("antennas.%1$s.advanced.gain_units=%2$s",antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH), gainUnits.name());
		cliInterface.Command(cmd);
    }
    
    private CLIInterface cliInterface;
    /**
     * -1 marks a port count that has not been fetched yet; the ANTENNA_0 branches test for any
     * negative value.
     */
    private int numAntennas = -1;
}
