/*
 * Reads and drives a reader's digital inputs and outputs and their triggers through CLI commands
 * on the shared CLIInterface. Port and value names lose their enum prefixes on the way out. On the
 * way back, replies get the DIOValue prefix added or are upper-cased before valueOf turns them
 * into constants.
 */
package com.zalratec.sdk;

public class DIO
{
	private CLIInterface cliInterface;
	
	public DIO(CLIInterface cliInterface)
	{
		this.cliInterface = cliInterface;
	}
	
	public final int GetNumInputs() throws ReaderException
	{
		String cmd = "dio.num_inputs";
		String cliRet = cliInterface.Command(cmd);

		// A non-numeric reply makes parseInt throw NumberFormatException.
		return Integer.parseInt(cliRet);
	}
	
	public final int GetNumOutputs() throws ReaderException
	{
		String cmd = "dio.num_outputs";
		String cliRet = cliInterface.Command(cmd);

		return Integer.parseInt(cliRet);
	}
	
	public final DIOValue GetInput(InputNum inputNum) throws ReaderException
	{
		String cmd = String.format("dio.in.%1$s",inputNum.name().substring(GlobalMembers.INPUT_PREFIX_LENGTH));
		// A reply of "1" becomes DIO_VALUE_1; a reply that names no constant makes valueOf throw
		// IllegalArgumentException.
		String cliRet = "DIO_VALUE_" + cliInterface.Command(cmd);

		return DIOValue.valueOf(cliRet.toUpperCase());
	}
	
	public final void SetOutput(OutputNum outputNum, DIOValue value) throws ReaderException
	{
		// Dropping the "DIO_VALUE_" prefix sends the value as "1" or "0". The port name loses its
		// "OUTPUT_" prefix.
		String cmd = String.format("dio.out.%1$s=%2$s",outputNum.name().substring(GlobalMembers.OUTPUT_PREFIX_LENGTH),value.name().substring(GlobalMembers.DIO_VALUE_PREFIX_LENGTH));
		cliInterface.Command(cmd);
	}
	
	public final DIOValue GetOutput(OutputNum outputNum) throws ReaderException
	{
		String cmd = String.format("dio.out.%1$s",outputNum.name().substring(GlobalMembers.OUTPUT_PREFIX_LENGTH));
		String cliRet = "DIO_VALUE_" + cliInterface.Command(cmd);

		return DIOValue.valueOf(cliRet.toUpperCase());
	}
	
	public final void SetTrigger(InputNum inputNum, Trigger trigger, TriggerMode triggerMode) throws ReaderException
	{
		// The trigger and mode names are sent in lower case, and the input name loses its "INPUT_"
		// prefix.
		String cmd = String.format("dio.%1$s.%2$s=%3$s",trigger.name().toLowerCase(),inputNum.name().substring(GlobalMembers.INPUT_PREFIX_LENGTH),triggerMode.name().toLowerCase());
		cliInterface.Command(cmd);
	}
	
	public final TriggerMode GetTrigger(InputNum inputNum, Trigger trigger) throws ReaderException
	{
		String cmd = String.format("dio.%1$s.%2$s",trigger.name().toLowerCase(),inputNum.name().substring(GlobalMembers.INPUT_PREFIX_LENGTH));
		String cliRet = cliInterface.Command(cmd);

		// The reply is upper-cased to match TriggerMode constant names, the reverse of the
		// lower-case names SetTrigger sends.
		return TriggerMode.valueOf(cliRet.toUpperCase());
	}
}
