package com.zalratec.sdk;

/**
 * Typed wrapper over the modem's "modem.protocol.isob.filter" settings. Each method sends one text
 * command through the CLI interface and parses the reply. Nothing is cached here, so every getter
 * reflects the modem at the time of the call.
 */
public class ISOBFilter {
	private CLIInterface cliInterface;

	public ISOBFilter(CLIInterface cliInterface) {
		this.cliInterface = cliInterface;
	}

	/**
	 * getNumFilters - get the number of filters for the ISO Binary protocol
	 *
	 * @signature int getNumFilters(void);
	 * @param
	 * @return the number of filters for the ISO Binary protocol as an integer.
	 */
	public int GetNumFilters()	{

		String cmd = "modem.protocol.isob.filter.num_filters";

		// The reply must be a plain decimal integer; any other text makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(cliInterface.Command(cmd));
	}
	
	/**
	 * getEnable - Report whether the specified filter is enabled
	 *
	 * @signature boolean getEnable(ISOBFilterNumber numFilter);
	 * @param numFilter: Indicates which of the ISO Binary filters information is being reported for.
	 * @return boolean
	 */
	public boolean GetEnable(ISOBFilterNumber numFilter)	{

		// Drops the "FILTER_" prefix, so FILTER_3 becomes "3" in the command path.
		// Renaming the enum constants would change the path sent to the modem.
		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isob.filter.%1$s.enabled", number);

		// Only a reply of exactly "1" counts as enabled. Any other text, including "true", reads
		// as false.
		return (cliInterface.Command(cmd).equals("1"));
	}

	/**
	 * setEnable - Set whether the specified filter is enabled
	 *
	 * @signature void setEnable(ISOBFilterNumber numFilter, boolean enable);
	 * @param numFilter: Indicates which of the ISO Binary filters information is being reported for.
	 * @param enable: Specifies whether this filter is enabled or not.
	 * @return none
	 */
	public void SetEnable(ISOBFilterNumber numFilter, boolean enable)	{

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		// The setter writes "true" or "false" while the getter looks for "1", so the written text
		// and the read-back text differ.
		String cmd = String.format("modem.protocol.isob.filter.%1$s.enabled=%2$s", number, Boolean.toString(enable).toLowerCase());

		cliInterface.Command(cmd);
	}

	/**
	 * getMask - Report the mask for the specified filter
	 *
	 * @signature String getMask(ISOBFilterNumber numFilter);
	 * @param numFilter: Indicates which of the ISO Binary filters information is being reported for.
	 * @return the mask for the specified filter as a string.
	 */
	public String GetMask(ISOBFilterNumber numFilter)	{

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isob.filter.%1$s.mask", number);

		return cliInterface.Command(cmd);
	}

	/**
	 * setMask - Set the mask for the specified filter
	 *
	 * @signature void setMask(ISOBFilterNumber numFilter, String mask);
	 * @param numFilter: Indicates which of the ISO Binary filters we are configuring.
	 * @param mask: Specifies the mask for this filter as a string, (0xHH or HH)
	 * @return void
	 */
	public void SetMask(ISOBFilterNumber numFilter, String mask)	{
		
		// Blanks are trimmed before the length checks and before sending, so " A5 " is accepted
		// and sent as "A5".
		mask = mask.trim();
		
		// Accepts exactly two characters ("A5") or four ("0xA5"). A length of 3, or more than 4,
		// is rejected.
		if ((mask != null) && ((mask.length() % 2) == 0) && (mask.length() >= 2) && (mask.length() <= 4))	{
			// The four-character form must start with a lowercase "0x", so "0XA5" or "12A5" is
			// rejected. Only the length and the prefix are checked here, not the digits.
			if (mask.length() == 4 && (mask.charAt(0) != '0' || mask.charAt(1) != 'x'))		{
				ReaderException e = new ReaderException();
				e.error = String.format("Mask must be a string that must exactly 8 bits in length (0xHH or HH): (%1$s)", mask);
				throw e;
			}

			String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

			String cmd = String.format("modem.protocol.isob.filter.%1$s.mask=%2$s", number, mask);

			cliInterface.Command(cmd);
		} else	{
			ReaderException e = new ReaderException();
			e.error = String.format("Mask must be a string that must exactly 8 bits in length (0xHH or HH): (%1$s)", mask);
			throw e;
		}
	}

	/**
	 * getAddress - Report the address for the specified filter
	 *
	 * @signature String getAddress(ISOBFilterNumber numFilter);
	 * @param numFilter: Indicates which of the ISO Binary filters information is being reported for.
	 * @return the address for the specified filter as a string.
	 */
	public String GetAddress(ISOBFilterNumber numFilter)	{

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isob.filter.%1$s.address", number);

		return cliInterface.Command(cmd);
	}

	/**
	 * setAddress - Set the address for the specified filter
	 *
	 * @signature void setAddress(ISOBFilterNumber numFilter, String address);
	 * @param numFilter: Indicates which of the ISO Binary filters we are configuring.
	 * @param address: Specifies the address for this filter as a string, (0xHH or HH)
	 * @return none
	 */
	public void SetAddress(ISOBFilterNumber numFilter, String address)	{
		
		// Same rules as SetMask: after trimming, either "HH" or "0xHH", one byte.
		address = address.trim();
		
		if ((address != null) && ((address.length() % 2) == 0) && (address.length() >= 2) && (address.length() <= 4))	{
			if (address.length() == 4 && (address.charAt(0) != '0' || address.charAt(1) != 'x'))		{
				ReaderException e = new ReaderException();
				e.error = String.format("Address must be a string that must exactly 8 bits in length (0xHH or HH): (%1$s)", address);
				throw e;
			}

			String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

			String cmd = String.format("modem.protocol.isob.filter.%1$s.address=%2$s", number, address);

			cliInterface.Command(cmd);
		} else	{
			ReaderException e = new ReaderException();
			e.error = String.format("Address must be a string that must exactly 8 bits in length (0xHH or HH): (%1$s)", address);
			throw e;
		}
	}

	/**
	 * getData - Report the data for the specified filter
	 *
	 * @signature String getData(ISOBFilterNumber numFilter);
	 * @param numFilter: Indicates which of the ISO Binary filters information is being reported for.
	 * @return the data for the specified filter as a string.
	 */
	public String GetData(ISOBFilterNumber numFilter)	{

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isob.filter.%1$s.data", number);

		return cliInterface.Command(cmd);
	}

	/**
	 * setData - Set the data for the specified filter
	 *
	 * @signature void setData(ISOBFilterNumber numFilter, String data);
	 * @param numFilter: Indicates which of the ISO Binary filters we are configuring.
	 * @param data: Specifies the data for this filter as a string, (0xHH or HH)
	 * @return none
	 */
	public void SetData(ISOBFilterNumber numFilter, String data)	{
		
		data = data.trim();
		
		// Data is eight bytes: 16 hex characters, or 18 with a lowercase "0x" prefix, e.g.
		// "0x0011223344556677". Any other length is rejected.
		if ((data != null) && ((data.length() % 2) == 0) && (data.length() >= 16) && (data.length() <= 18))	{
			if (data.length() == 18 && (data.charAt(0) != '0' || data.charAt(1) != 'x'))		{
				ReaderException e = new ReaderException();
				e.error = String.format("Data must be a string that must exactly 8 bytes in length (0xHH or HH): (%1$s)", data);
				throw e;
			}

			String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

			String cmd = String.format("modem.protocol.isob.filter.%1$s.data=%2$s", number, data);

			cliInterface.Command(cmd);
		} else	{
			ReaderException e = new ReaderException();
			e.error = String.format("Data must be a string that must exactly 8 bytes in length (0xHH or HH): (%1$s)", data);
			throw e;
		}
	}

	/**
	 * getOpcode - Report the opcode for the specified filter
	 *
	 * @signature ISOBOpcode getOpcode(ISOBFilterNumber numFilter);
	 * @param numFilter: Indicates which of the ISO Binary filters information is being reported for.
	 * @return the opcode as an ISOBOpcode.
	 */
	public ISOBOpcode GetOpcode(ISOBFilterNumber numFilter)	{

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isob.filter.%1$s.opcode", number);

		// The reply is upper-cased to match a constant name, so "select_eq" maps to SELECT_EQ.
		// Unknown text makes valueOf throw IllegalArgumentException.
		return ISOBOpcode.valueOf(cliInterface.Command(cmd).toUpperCase());
	}

	/**
	 * setOpcode - Set the opcode for the specified filter
	 *
	 * @signature void setOpcode(ISOBFilterNumber numFilter, ISOBOpcode opcode);
	 * @param numFilter: Indicates which of the ISO Binary filters we are configuring.
	 * @param opcode: Specifies the opcode for this filter.
	 * @return none
	 */
	public void SetOpcode(ISOBFilterNumber numFilter, ISOBOpcode opcode)	{

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		// Sends the lower-cased constant name, which is the form GetOpcode upper-cases back.
		String cmd = String.format("modem.protocol.isob.filter.%1$s.opcode=%2$s", number, opcode.name().toLowerCase());

		cliInterface.Command(cmd);
	}

}
