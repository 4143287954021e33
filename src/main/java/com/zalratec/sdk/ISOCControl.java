package com.zalratec.sdk;

/**
 * Typed wrapper over the "modem.protocol.isoc.control" settings. Each method sends one CLI command
 * and parses the reply as it arrives.
 */
public class ISOCControl {
	private CLIInterface cliInterface;

	public ISOCControl(CLIInterface cliInterface) {
		this.cliInterface = cliInterface;
	}

	/**
	 * getAutoMacEnable - Report whether ISOC AutoMac is enabled
	 * 
	 * @signature boolean getAutoMacEnable(void);
	 * @param
	 * @return if true, the ISOC AutoMac feature is enabled
	 */
	public final boolean GetAutoMacEnable() {

		String cmd = "modem.protocol.isoc.control.auto_mac.enable";

		// Enabled only when the reply is exactly "1"; the setter writes "true" or "false" instead.
		return (cliInterface.Command(cmd).equals("1") ? true : false);
	}

	/**
	 * setAutoMacEnable - Set whether ISOC AutoMac is enabled
	 * 
	 * @signature void setAutoMacEnable(boolean enable);
	 * @param enable
	 *            if true, the ISOC AutoMac feature is enabled
	 * @return
	 */
	public final void SetAutoMacEnable(boolean enable) {

		// %1$s formats the boolean as "true" or "false", not the "1" that the getter compares
		// against.
		String cmd = String.format("modem.protocol.isoc.control.auto_mac.enable=%1$s",
				enable);

		cliInterface.Command(cmd);
	}

	/**
	 * getNumberSlotsQ - Report the ISOC slot count
	 * 
	 * @signature int getNumberSlotsQ(void);
	 * @param
	 * @return an integer representing the total number of slots, expressed as 2^Q
	 */
	public final int GetNumberSlotsQ() {

		String cmd = "modem.protocol.isoc.control.number_slots_q";

		// The value is the exponent Q, as the doc states: a reply of "4" stands for 2^4 = 16
		// slots. A non-numeric reply throws NumberFormatException.
		return Integer.parseInt(cliInterface.Command(cmd));
	}

	/**
	 * setNumberSlotsQ - Set the ISOC slot count
	 * 
	 * @signature void setNumberSlotsQ(int slots);
	 * @param an
	 *            integer representing the total number of slots, expressed as
	 *            2^Q
	 * @return
	 */
	public final void SetNumberSlotsQ(int slots) {

		// No range check is done; the integer is sent in decimal as given.
		String cmd = String.format("modem.protocol.isoc.control.number_slots_q=%1$s", slots);

		cliInterface.Command(cmd);
	}

	/**
	 * getMaxIncrSlotsQ - Report the ISOC maximum increment slots
	 * 
	 * @signature int getMaxIncrSlotsQ(void);
	 * @param
	 * @return an integer representing the maximum number that the slot count is
	 *         adjusted by each round during an inventory.
	 */
	public final int GetMaxIncrSlotsQ() {

		String cmd = "modem.protocol.isoc.control.max_incr_slots_q";

		return Integer.parseInt(cliInterface.Command(cmd));
	}

	/**
	 * setMaxIncrSlotsQ - Set the ISOC maximum increment slots
	 * 
	 * @signature void setMaxIncrSlotsQ(int incrementSlots);
	 * @param an
	 *            integer representing the maximum number that the slot count is
	 *            to be adjusted by each round during an inventory.
	 * @return
	 */
	public final void SetMaxIncrSlotsQ(int incrementSlots) {

		String cmd = String.format("modem.protocol.isoc.control.max_incr_slots_q=%1$s",
				incrementSlots);

		cliInterface.Command(cmd);
	}

	/**
	 * getInventoryBothTarget - Report whether ISOC InventoryBothTargets is enabled
	 * 
	 * @signature boolean getInventoryBothTarget(void);
	 * @param
	 * @return flag indicating if inventory of both targets is enabled
	 */
	public final boolean GetInventoryBothTarget() {

		String cmd = "modem.protocol.isoc.control.inventory_both_targets";

		return (cliInterface.Command(cmd).equals("1") ? true : false);
	}

	/**
	 * setInventoryBothTarget - Set whether ISOC InventoryBothTargets is enabled
	 * 
	 * @signature void setInventoryBothTarget(boolean enable);
	 * @param flag
	 *            indicating whether inventory of both targets is enabled
	 * @return
	 */
	public final void SetInventoryBothTarget(boolean enable) {

		String cmd = String.format("modem.protocol.isoc.control.inventory_both_targets=%1$s",
				enable);

		cliInterface.Command(cmd);
	}

	/**
	 * getQuerySelect - Report the ISOC Select Setting
	 * 
	 * @signature QuerySel getQuerySelect(void);
	 * @param
	 * @return a QuerySel representing the query mode used during an ISOC
	 *         inventory. The modem reports it as a value from 0 to 4.
	 */
	public final QuerySel GetQuerySelect() {

		String cmd = "modem.protocol.isoc.control.query_sel";

		String resp = cliInterface.Command(cmd);
		// Parsed before the switch, so a non-numeric reply throws NumberFormatException rather
		// than the ReaderException below.
		int intResp = Integer.parseInt(resp);
		
		switch (intResp)
		{
			case 0:
				return QuerySel.AUTOMATIC_0;

			case 1:
				return QuerySel.ALL_TAGS_RESPOND_1;

			case 2:
				return QuerySel.ALL_TAGS_RESPOND_2;

			case 3:
				return QuerySel.NEGATED_SL_TAGS_3;

			case 4:
				return QuerySel.ASSERTED_SL_TAGS_4;

			// Numbers outside 0..4 raise a ReaderException that carries both the parsed value and
			// the raw reply.
			default	:

				ReaderException e = new ReaderException();
				e.error = String.format("Invalid response from the modem on query_sel: (%1$s, %2$s)", intResp, resp);
				
				throw e;					
		}
	}

	/**
	 * setQuerySelect - Set the ISOC Select Setting
	 * 
	 * @signature void setQuerySelect(QuerySel querySel);
	 * @param querySel
	 *            mode used during an ISOC inventory.
	 * @return none
	 */
	public final void SetQuerySelect(QuerySel querySel) {
		
		// -1 remains only for a constant with no case below, and it would then be sent as is. A
		// new QuerySel constant needs its own case here.
		int querySelNumber = -1;
		
		// The mapping is explicit rather than by ordinal, so the number sent stays tied to each
		// constant even if QuerySel is reordered. A null argument throws NullPointerException at
		// the switch.
		switch (querySel)		{
			case AUTOMATIC_0: 
				querySelNumber = 0;
				break;
				
			case ALL_TAGS_RESPOND_1: 
				querySelNumber = 1;
				break;
				
			case ALL_TAGS_RESPOND_2: 
				querySelNumber = 2;
				break;
				
			case NEGATED_SL_TAGS_3: 
				querySelNumber = 3;
				break;
				
			case ASSERTED_SL_TAGS_4: 
				querySelNumber = 4;
				break;

			default	:

			break;		
				
		}

		String cmd = String.format("modem.protocol.isoc.control.query_sel=%1$s", querySelNumber);

		cliInterface.Command(cmd);
	}

	/**
	 * getQuerySession - Report the ISOC Session
	 * 
	 * @signature SessionID getQuerySession(void);
	 * @param
	 * @return a SessionID that represents the Session value being used during
	 *         an inventory.
	 */
	public final SessionID GetQuerySession() {

		String cmd = "modem.protocol.isoc.control.query_session";

		// The reply is the full lower-cased name that the setter writes, so "session_2" becomes
		// SESSION_2.
		return SessionID.valueOf(cliInterface.Command(cmd).toUpperCase());
	}

	/**
	 * setQuerySession - Set the ISOC Session
	 * 
	 * @signature void setQuerySession(SessionID session);
	 * @param a
	 *            SessionID that represents the Session value being used during
	 *            an inventory.
	 * @return none
	 */
	public final void SetQuerySession(SessionID session) {

		String cmd = String.format("modem.protocol.isoc.control.query_session=%1$s", session.name().toLowerCase());

		cliInterface.Command(cmd);
	}
	
	/**
	 * getQueryTarget - Report the ISOC Target
	 * 
	 * @signature Target getQueryTarget(void);
	 * @param
	 * @return the Target that will be used during an inventory.
	 *         Please see the enumerated types Target, SessionID.
	 */
	public final Target GetQueryTarget() {

		String cmd = "modem.protocol.isoc.control.query_target";

		// The upper-cased reply must match a Target constant name exactly; otherwise valueOf
		// throws IllegalArgumentException.
		return Target.valueOf(cliInterface.Command(cmd).toUpperCase());
	}

	/**
	 * setQueryTarget - Set the ISOC Target
	 * 
	 * @signature void setQueryTarget(Target target);
	 * @param the
	 *            Target that will be used during an inventory.
	 * 
	 *            Please see the enumerated types Target, SessionID.
	 * @return none
	 */
	public final void SetQueryTarget(Target target) {

		String cmd = String.format("modem.protocol.isoc.control.query_target=%1$s", target.name().toLowerCase());

		cliInterface.Command(cmd);
	}

	/**
	 * getSessionID - Report the ISOC Session ID
	 * 
	 * @signature SessionID getSessionID(void);
	 * @param
	 * @return The Session ID that ISOC tags see when executing a
	 *         Select command.
	 * 
	 *         Please see the enumerated types Target, SessionID.
	 */
	public final SessionID GetSessionID() {

		String cmd = "modem.protocol.isoc.control.session_id";

		// As in GetQuerySession, the whole upper-cased reply must equal a SessionID constant name.
		return SessionID.valueOf(cliInterface.Command(cmd).toUpperCase());
	}

	/**
	 * setSessionID - Set the ISOC Session ID
	 * 
	 * @signature void setSessionID(SessionID session);
	 * @param The
	 *            Session ID that ISOC tags see when executing a
	 *            Select command.
	 * 
	 *            Please see the enumerated types Target, SessionID.
	 * @return none
	 */
	public final void SetSessionID(SessionID session) {

		String cmd = String.format("modem.protocol.isoc.control.session_id=%1$s",
				session.name().toLowerCase());

		cliInterface.Command(cmd);
	}

}
