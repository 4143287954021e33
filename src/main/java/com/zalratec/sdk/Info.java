package com.zalratec.sdk;

/**
 * Reads and writes reader identity settings. Each method sends one CLI command and returns the raw
 * reply text without parsing it.
 */
public class Info {
	private CLIInterface cliInterface;

	public Info(CLIInterface cliInterface) {
		this.cliInterface = cliInterface;
	}

	/**
	 * GetModel - Report Reader Model
	 * 
	 * @signature getModel(none);
	 * @param
	 * @return a "model" the firmware as a string
	 */
	public final String GetModel() {

		String cmd = "info.model";

		return cliInterface.Command(cmd);
	}

	/**
	 * getSerialNumber - Report Reader Serial Number
	 * 
	 * @signature getSerialNumber(none);
	 * @param
	 * @return a "serialNumber" the firmware as a string
	 */
	public final String GetSerialNumber() {

		String cmd = "info.serial_number";

		return cliInterface.Command(cmd);
	}

	/**
	 * getDSPSerialNumber - Report DSP Serial Number
	 * 
	 * @signature getDSPSerialNumber(none);
	 * @param
	 * @return a "DSPSerialNumber" the firmware as a string
	 */
	public final String GetDspSerialNumber() {

		String cmd = "info.dsp_serial_number";

		return cliInterface.Command(cmd);
	}

	/**
	 * getTime - Report Reader Time
	 * 
	 * @signature getTime(none);
	 * @param
	 * @return the time as a string
	 */
	public final String GetTime() {

		String cmd = "info.time";

		return cliInterface.Command(cmd);
	}

	/**
	 * getName - Report Reader Name
	 * 
	 * @signature getName(none);
	 * @param
	 * @return a "name" of the reader as a string
	 */
	public final String GetName() {

		String cmd = "info.name";

		return cliInterface.Command(cmd);
	}
	
	/**
	 * setName - Set a name for the Reader
	 * 
	 * @signature setName(name);
	 * @param name to rename the reader with.
	 * @return none
	 */
	public final void SetName(String name) {

		// The name is inserted verbatim, so spaces or "=" go into the command unchanged, and a
		// null name is sent as "null".
		String cmd = String.format("info.name=%1$s" ,name);

		cliInterface.Command(cmd);
	}
	
	/**
	 * setTime - Set the Reader Time
	 * 
	 * @signature setTime(time);
	 * @param time to set the reader to.
	 * @return none
	 */
	public final void SetTime(String time) {

		// No format check is done; the text is sent as given, and GetTime returns the modem's own
		// text.
		String cmd = String.format("info.time=%1$s" ,time);

		cliInterface.Command(cmd);
	}


	public String GetSWVersion() {

		// Read from "version.sw", outside the "info." branch used above.
		String cmd = "version.sw";

		return cliInterface.Command(cmd);
	}

	public String GetHWVersion() {

		String cmd = "version.hw";

		return cliInterface.Command(cmd);
	}

}
