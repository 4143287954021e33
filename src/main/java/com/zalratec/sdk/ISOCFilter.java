package com.zalratec.sdk;

/**
 * Typed wrapper over the "modem.protocol.isoc.filter" settings. Per-filter paths use the number
 * after "FILTER_", so FILTER_2 gives "modem.protocol.isoc.filter.2.mask". Every call goes straight
 * to the modem.
 */
public class ISOCFilter {
	private CLIInterface cliInterface;

	public ISOCFilter(CLIInterface cliInterface) {
		this.cliInterface = cliInterface;
	}

	/**
	 * getNumFilters - get the number of filters for the ISO Class protocol
	 * 
	 * @signature int getNumFilters(void);
	 * @param
	 * @return the number of filters for the ISO Class protocol as an integer.
	 */
	public final int GetNumFilters() {

		String cmd = "modem.protocol.isoc.filter.num_filters";

		// A non-numeric reply makes parseInt throw NumberFormatException.
		return Integer.parseInt(cliInterface.Command(cmd));
	}

	/**
	 * getAction - Report the action for the specified filter
	 * 
	 * @signature FilterAction getAction(ISOCFilterNumber numFilter);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters information is being
	 *            reported for.
	 * @return the action for the specified filter as a FilterAction.
	 */
	public final FilterAction GetAction(ISOCFilterNumber numFilter) {

		// Cuts the "FILTER_" prefix, so renaming the constants changes the command
		// path.
		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isoc.filter.%1$s.action", number);

		// The reply is upper-cased to match a FilterAction constant. Unmatched text makes valueOf
		// throw IllegalArgumentException.
		return FilterAction.valueOf(cliInterface.Command(cmd).toUpperCase());
	}
	
	/**
	 * setAction - Set the action for the specified filter
	 * 
	 * @signature final void setAction(ISOCFilterNumber numFilter, FilterAction action);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters information is being
	 *            reported for.
	 * @param action: filter action for this filter.
	 * @return none
	 */
	public final void SetAction(ISOCFilterNumber numFilter, FilterAction action) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		// Sends the lower-cased constant name, which is the form GetAction upper-cases back.
		String cmd = String.format("modem.protocol.isoc.filter.%1$s.action=%2$s", number, action.name().toLowerCase());

		cliInterface.Command(cmd);
	}

	/**
	 * getEnable - Report whether the specified filter is enabled
	 * 
	 * @signature boolean getEnable(ISOCFilterNumber numFilter);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters information is being
	 *            reported for.
	 * @return boolean
	 */
	public final boolean GetEnable(ISOCFilterNumber numFilter) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isoc.filter.%1$s.enabled", number);

		// Only an exact "1" counts as enabled, while SetEnable writes "true" or "false".
		return (cliInterface.Command(cmd).equals("1") ? true : false);
	}
	
	/**
	 * setEnable - Enable or disable the specified filter
	 * 
	 * @signature final void setEnable(ISOCFilterNumber numFilter, boolean enable);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters information is being
	 *            reported for.
	 * @param enable: enable or disable this filter.
	 * @return none
	 */
	public final void SetEnable(ISOCFilterNumber numFilter, boolean enable) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isoc.filter.%1$s.enabled=%2$s", number, enable);

		cliInterface.Command(cmd);
	}

	/**
	 * getLength - Report the length for the specified filter
	 * 
	 * @signature int getLength(ISOCFilterNumber numFilter);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters information is being
	 *            reported for.
	 * @return the length for the specified filter as an integer.
	 */
	public final int GetLength(ISOCFilterNumber numFilter) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isoc.filter.%1$s.length", number);

		// parseInt throws NumberFormatException if the reply is not a decimal integer.
		return Integer.parseInt(cliInterface.Command(cmd));
	}

	/**
	 * setLength - Set the length for the specified filter
	 * 
	 * @signature final void setLength(ISOCFilterNumber numFilter, int length);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters information is being
	 *            set for.
	 * @param length: the length for the specified filter as an integer.
	 * @return none
	 */
	public final void SetLength(ISOCFilterNumber numFilter, int length) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		// Nothing ties this to the mask length; the integer is sent as given.
		String cmd = String.format("modem.protocol.isoc.filter.%1$s.length=%2$s", number, length);

		cliInterface.Command(cmd);
	}

	/**
	 * getMask - Report the mask for the specified filter
	 * 
	 * @signature String getMask(ISOCFilterNumber numFilter);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters information is being
	 *            reported for.
	 * @return the mask for the specified filter as a string.
	 */
	public final String GetMask(ISOCFilterNumber numFilter) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isoc.filter.%1$s.mask", number);

		return cliInterface.Command(cmd);
	}

	/**
	 * setMask - Set the mask for the specified filter
	 * 
	 * @signature void setMask(ISOCFilterNumber numFilter, String mask);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters we are configuring.
	 * @param mask: Specifies the mask for this filter as a hex string whose
	 *            length is a multiple of two characters.
	 * @return void
	 */
	public final void SetMask(ISOCFilterNumber numFilter, String mask) {

		// Only null and an even length are checked: "A5F0" passes and "A5F" is rejected. Unlike
		// the ISOB setters there is no trim and no "0x" handling, so blanks count toward the
		// length.
		if ((mask != null) && ((mask.length() % 2) == 0)) {

			String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

			String cmd = String.format("modem.protocol.isoc.filter.%1$s.mask=%2$s", number, mask);

			cliInterface.Command(cmd);
		} else {
			ReaderException e = new ReaderException();
			// The message shows the rejected value, printed as "null" for a null mask.
			e.error = String.format("Mask must be a string that is a multiple of 8 bits in length: (%1$s)", mask);
			throw e;
		}
	}

	/**
	 * getMemoryBank - Report the memory bank for the specified filter
	 * 
	 * @signature MemoryBank getMemoryBank(ISOCFilterNumber numFilter);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters information is being
	 *            reported for.
	 * @return the memory bank for the specified filter.
	 */
	public final MemoryBank GetMemoryBank(ISOCFilterNumber numFilter) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isoc.filter.%1$s.mem_bank", number);

		// The reply must upper-case to a MemoryBank constant name; otherwise valueOf throws
		// IllegalArgumentException.
		return MemoryBank.valueOf(cliInterface.Command(cmd).toUpperCase());
	}

	/**
	 * setMemoryBank - Set the memory bank for the specified filter
	 * 
	 * @signature void setMemoryBank(ISOCFilterNumber numFilter, MemoryBank
	 *            memoryBank);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters we are configuring.
	 * @param memoryBank: the memory bank for this filter; the reserved bank
	 *            is rejected.
	 */
	public final void SetMemoryBank(ISOCFilterNumber numFilter, MemoryBank memoryBank) {

		// The check runs before any command is sent, so a reserved-bank request leaves the modem
		// untouched. NOT_USED is not rejected here.
		if (memoryBank == MemoryBank.MEMBANK_RSVD) {
			ReaderException e = new ReaderException();
			e.error = String.format("Cannot target reserved memory bank with ISOC Filter");
			throw e;
		}

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		// Sends the lower-cased name, e.g. MEMBANK_EPC goes out as "membank_epc", which
		// GetMemoryBank upper-cases back.
		String cmd = String.format("modem.protocol.isoc.filter.%1$s.mem_bank=%2$s", number, 
				memoryBank.name().toLowerCase());

		cliInterface.Command(cmd);
	}

	/**
	 * getOffset - Report the offset for the specified filter, the location in
	 * the selected memory bank where the string of bits to match against starts
	 * measured in bits
	 * 
	 * @signature int getOffset(ISOCFilterNumber numFilter);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters information is being
	 *            reported for.
	 * @return the offset in bits as an integer.
	 */
	public final int GetOffset(ISOCFilterNumber numFilter) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isoc.filter.%1$s.offset", number);

		// The offset is in bits, per the doc, and the reply must be a decimal integer.
		return Integer.parseInt(cliInterface.Command(cmd));
	}

	/**
	 * setOffset - Set the offset, start address, for the specified filter
	 * 
	 * @signature void setOffset(ISOCFilterNumber numFilter, int offset);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters we are configuring.
	 * @param offset: where to start in the bank for this filter.
	 */
	public final void SetOffset(ISOCFilterNumber numFilter, int offset) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		// There is no check on sign or bank size; the integer is sent as given.
		String cmd = String.format("modem.protocol.isoc.filter.%1$s.offset=%2$s", number, offset);

		cliInterface.Command(cmd);
	}

	/**
	 * getSession - Report the session for the specified filter. The ISOC
	 * protocol supports 4 inventory rounds, Session0 through 3. When performing
	 * an inventory round against a given session the set of packets is filtered
	 * to include only those tag replies that had been awakened using the
	 * corresponding set of commands.
	 * 
	 * The SELECT command selects a population of tags to participate in an
	 * inventory round. This command contains a flag indicating if matching tags
	 * should be put into the asserted or deasserted state.
	 * 
	 * @signature FilterSession getSession(ISOCFilterNumber numFilter);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters information is being
	 *            reported for.
	 * @return Flag for if the Select commands is applied, when the session of
	 *         the tags match the filter session (Session 0 - Session 3).
	 */
	public final FilterSession GetSession(ISOCFilterNumber numFilter) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isoc.filter.%1$s.session", number);

		// The upper-cased reply must equal a FilterSession constant name, or
		// IllegalArgumentException is thrown.
		return FilterSession.valueOf(cliInterface.Command(cmd).toUpperCase());
	}
	
	/**
	 * setSession - Set the session for the specified filter
	 * 
	 * @signature void setSession(ISOCFilterNumber numFilter, FilterSession filterSession);
	 * @param numFilter:
	 *            Indicates which of the ISO Class filters we are configuring.
	 * @param filterSession session for this filter.
	 */
	public final void SetSession(ISOCFilterNumber numFilter, FilterSession filterSession) {

		String number = numFilter.name().substring(GlobalMembers.FILTER_PREFIX_LENGTH);

		String cmd = String.format("modem.protocol.isoc.filter.%1$s.session=%2$s", number
				, filterSession.name().toLowerCase());

		cliInterface.Command(cmd);
	}
	
	/**
	 * getOverallEnable - get the ISOC overall filtering enable.
	 * 
	 * The Select command is used to select a population of tags to participate 
	 * in an inventory round. This command contains details of which tags to 
	 * populate, allowing for pre-selection.
	 * True to enable ISOC/EPC G2 Select Filtering, false to disable
	 * 
	 * @signature boolean getOverallEnable(void);
	 * @return true if enabled, false otherwise.
	 */
	public final boolean GetOverallEnable() {

		// This is a global switch, outside the per-filter "filter.N" paths. Only an exact "1"
		// reads as enabled.
		String cmd = "modem.protocol.isoc.filtering.enabled";

		return (cliInterface.Command(cmd).equals("1") ? true : false);
	}
	
	/**
	 * setOverallEnable - set the ISOC over all filtering enable.
	 * 
	 * The Select command is used to select a population of tags to participate 
	 * in an inventory round. This command contains details of which tags to 
	 * populate, allowing for pre-selection.
	 * True to enable ISOC/EPC G2 Select Filtering, false to disable
	 * 
	 * @signature void setOverallEnable(boolean enable);
	 * @param enable if true, the ISOC EPC G2 Select filtering will be enabled, false is disabled.
	 * @return none.
	 */
	public final void SetOverallEnable(boolean enable) {

		// Writes "true" or "false", not the "1" that the getter compares with.
		String cmd = String.format("modem.protocol.isoc.filtering.enabled=%1$s", enable);

		cliInterface.Command(cmd);
	}
	
	
}
