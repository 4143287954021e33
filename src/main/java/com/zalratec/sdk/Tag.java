package com.zalratec.sdk;

/**
 *
 * This class is the core of the EPC Gen2 operations.  Use it to Read and Write
 * chip data.  It will contain an EPC value for the tag at least.
 * 
 */
public class Tag 
{
	private CLIInterface cliInterface;
        
        /**
         * The EPC for the tag you're interested in.
         * 
         */
	private String EPC = null;
        
        /**
         * The TID value for this tag.
         * 
         */
	private String TID = null;
        
        /**
         * Any user data stored for this tag.
         * 
         */
	private String UserData = null;
        
        /**
         * The access password for this tag.
         * 
         */
	private String AccessPassword = null;
        
        /**
         * The Kill Password shuts off the tag forever.
         * 
         */
	private String KillPassword = null;
        
        /**
         * If we got this tag from a tag report, we'll have the original 
         * reporting antenna.
         */
        private AntennaPort ReportAntenna = AntennaPort.ANTENNA_0;
        
        /**
         * The Received Signal Strength for the reported tag.
         * 
         */
	private int ReportRSSI = -1;
        
        /**
         * The Type of tag this was before its EPC is read.
         * 
         */
        private Protocol Type = Protocol.UNKNOWN;
        
        /**
         * The frequency the tag was seen at for reports.
         */
        private String ReportFrequency = null;
        
        /**
         * The read power for the reported tag.
         */
	private int ReportTxPower = -1;
        
        /**
         * The date/time this tag was seen.
         */
        private String ReportTime = null;
        
        /**
         * On Seen arrive/depart report, was this tag's arrive event reported.
         * If arrive for this EPC has not been setup, this value is false.
         */
        private boolean arrive = false;
        
        /**
         * On Seen arrive/depart reports, was this tag's depart event reported.
         * If depart for this EPC has not been setup, this value is false.
         */
        private boolean depart = false;
	
	/**
	 * Instantiates an empty new tag class with no values read.
         * @param cliInterface
         * The connection to the reader this tag will act upon.
	 */
	public Tag(CLIInterface cliInterface)
	{
		this.EPC = null;
		this.TID = null;
		this.UserData = null;
		this.AccessPassword = null;
		this.KillPassword = null;
		this.ReportAntenna = AntennaPort.ANTENNA_0;
		this.ReportRSSI = -1;
                this.Type = Protocol.UNKNOWN;
                this.ReportFrequency = null;
                this.ReportTxPower = -1;
                this.ReportTime = null;
                this.arrive = false;
                this.depart = false;
		this.cliInterface = cliInterface;
	}
	
	/**
	 * 
	 * Instantiates a new tag class, with the EPC set.  This constructor 
         * performs no operations on the chip itself, it simply sets up the EPC. 
         * If you need TID or more, you must call ReadTID() or the other Read 
         * methods.  You can also set UserData, AccessPassword or KillPassword 
         * if you have an existing tag that you know this information about.
	 * @param cliInterface
	 * The connection to the reader this tag will act upon.
         * @param EPC	
	 * The EPC for the tag you have found.
	 * 
	 */
	public Tag(CLIInterface cliInterface, String EPC)
	{
		// Only the "0x" prefix and an even total length are checked here; the digits after the
		// prefix are not checked to be hex. "0x1234" passes with length 6, but "0x123" fails with
		// length 5. A null EPC throws a NullPointerException here rather than a ReaderException.
		if (EPC.startsWith("0x") == true && EPC.length() % 2 == 0)
		{
			// Valid, we can proceed.
		}
		else
		{
			ReaderException e = new ReaderException();
			e.error = String.format("EPC value must start with 0x and a multiple of 2 bytes (%1$s)", 
			EPC);
			throw e;
		}
		// This is the only place the constructor stores a caller-supplied EPC. Once it is set,
		// ReadEPC refuses to run and SetEPC accepts only the same value.
		this.EPC = EPC;
		this.TID = null;
		this.UserData = null;
		this.AccessPassword = null;
		this.KillPassword = null;
		this.ReportAntenna = AntennaPort.ANTENNA_0;
		this.ReportRSSI = -1;
                this.Type = Protocol.UNKNOWN;
                this.ReportFrequency = null;
                this.ReportTxPower = -1;
                this.ReportTime = null;
                this.arrive = false;
                this.depart = false;
		this.cliInterface = cliInterface;
	}
        
	/**
	 * 
	 * This will pull the EPC from the tag.  You can only perform this operation
         * once for a tag.  In order to read a new EPC, you must create a new Tag 
         * object.
	 * @param antenna
	 * Which antenna to use to Read the EPC.
	 * @param accessPassword
	 * Any access password to use in the read operation.  Otherwise null.
         * @throws ReaderException
	 * 
	 */
	public final void ReadEPC(AntennaPort antenna, String accessPassword)
	{
		// A Tag holds one EPC for its whole life. Reading into a Tag that already has one would
		// silently rebind this object to a different chip, so it throws instead.
		if(this.EPC != null)
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Can't read an EPC value into a tag that already has an EPC assigned (EPC == %1$s).  Please use a new Tag object.", 
			this.EPC);
			throw e;
		}
		// At this point EPC is null, so Read builds the command with no tag_id argument and
		// addresses whichever tag the reader answers on that antenna.
		this.EPC = Read("tag.read_id", antenna, accessPassword, "tag_id",
                         "ReadEPC");
	}
	
	/**
	 * 
	 * This will pull the EPC from the tag.  You can only perform this operation
         * once for a tag.  In order to read a new EPC, you must create a new Tag 
         * object.  Uses no access password.
	 * @param antenna
	 * Which antenna to use to Read the EPC.
         * @throws ReaderException 
	 * 
	 */
	public final void ReadEPC(AntennaPort antenna)
	{
		this.ReadEPC(antenna, null);
	}
	
	
	/**
	 * 
	 * This will pull the EPC from the tag.  You can only perform this operation
         * once for a tag.  In order to read a new EPC, you must create a new Tag 
         * object.  Uses the default antenna port and no access password.
         * @throws ReaderException 
	 * 
	 */
	public final void ReadEPC()
	{
		this.ReadEPC(AntennaPort.ANTENNA_0, null);
	}
	
	/**
	 * 
	 * This will pull the TID from the tag.  An EPC value must be assigned to 
         * the Tag in order to read anything from it.
	 * @param antenna
	 * Which antenna to use to Read the TID.
	 * @param accessPassword
	 * Any access password to use in the read operation.  Otherwise null.
         * @throws ReaderException 
         * 
	 */
	public final void ReadTID(AntennaPort antenna, String accessPassword)
	{
		// Every read except ReadEPC needs an EPC, because Read puts tag_id=<EPC> into the command
		// to select this one tag.
		if (this.EPC == null) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Must assign an EPC value into a tag in order to read its TID.");
			throw e;
		}
		// The reply must have the form "tid=0x...". If it does not, Read throws and TID keeps its
		// previous value.
		this.TID = Read("tag.read_tid", antenna, accessPassword, "tid", 
                "ReadTID");
	}
	
	/**
	 * 
	 * This will pull the TID from the tag.  An EPC value must be assigned to 
         * the Tag in order to read anything from it.  Uses no access password.
	 * @param antenna
	 * Which antenna to use to Read the TID.
         * @throws ReaderException 
         * 
	 */
	public final void ReadTID(AntennaPort antenna)
	{
		this.ReadTID(antenna, null);
	}
	
	/**
	 * 
	 * This will pull the TID from the tag.  An EPC value must be assigned to 
         * the Tag in order to read anything from it.  Uses the default antenna 
         * port (ANTENNA_0) and no access password.
         * @throws ReaderException 
         * 
	 */
	public final void ReadTID()
	{
		this.ReadTID(AntennaPort.ANTENNA_0, null);
	}
	
	/**
	 * 
	 * This will pull the User Data from the tag.  An EPC value must be 
         * assigned to the Tag in order to read anything from it.
	 * @param antenna
	 * Which antenna to use to Read the User Data.
	 * @param accessPassword
	 * Any access password to use in the read operation.  Otherwise null.
         * @throws ReaderException 
         * 
	 */
	public final void ReadUserData(AntennaPort antenna, String accessPassword)
	{
		if (this.EPC == null) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Must assign an EPC value into a tag in order to read its User Data.");
			throw e;
		}
		// UserData is replaced only when the reply parses. A failed read leaves the old value in
		// place.
		this.UserData = Read("tag.read_user_data", antenna, accessPassword, 
                        "user_data", "ReadUserData");
	}
	
	/**
	 * 
	 * This will pull the User Data from the tag.  An EPC value must be 
         * assigned to the Tag in order to read anything from it.  Uses no 
         * access password.
	 * @param antenna
	 * Which antenna to use to Read the User Data.
         * @throws ReaderException 
         * 
	 */
	public final void ReadUserData(AntennaPort antenna)
	{
		this.ReadUserData(antenna, null);
	}
	
	/**
	 * 
	 * This will pull the User Data from the tag.  An EPC value must be 
         * assigned to the Tag in order to read anything from it.  Uses the 
         * default antenna port (ANTENNA_0) and no access password.
         * @throws ReaderException 
         * 
	 */
	public final void ReadUserData()
	{
		this.ReadUserData(AntennaPort.ANTENNA_0, null);
	}
	
	/**
	 * 
	 * This will pull the Access Password from the tag.  An EPC value must be 
         * assigned to the Tag in order to read anything from it.
	 * @param antenna
	 * Which antenna to use to Read the Access Password.
	 * @param accessPassword
	 * Any access password to use in the read operation.  Otherwise null.
         * @throws ReaderException 
         * 
	 */
	public final void ReadAccessPassword(AntennaPort antenna, String accessPassword)
	{
		if (this.EPC == null) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Must assign an EPC value into a tag in order to read its Access Password.");
			throw e;
		}
		// The accessPassword argument authorizes the read and is separate from the value read
		// back. Reading the access password does not change the password used for later calls.
		this.AccessPassword = Read("tag.read_access_pwd", antenna, 
                        accessPassword, "access_pwd", "ReadAccessPassword");
		
	}
	
	/**
	 * 
	 * This will pull the Access Password from the tag.  An EPC value must be 
         * assigned to the Tag in order to read anything from it.
	 * @param antenna
	 * Which antenna to use to Read the Access Password.
         * @throws ReaderException 
         * 
	 */
	public final void ReadAccessPassword(AntennaPort antenna)
	{
		this.ReadAccessPassword(antenna, null);
	}
	
	/**
	 * 
	 * This will pull the Access Password from the tag.  An EPC value must be 
         * assigned to the Tag in order to read anything from it.  This method 
         * will use the default Antenna port (ANTENNA_0) to perform the read.
         * @throws ReaderException 
         * 
	 */
	public final void ReadAccessPassword()
	{
		this.ReadAccessPassword(AntennaPort.ANTENNA_0, null);
	}
	
	/**
	 * 
	 * This will pull the Kill Password from the tag.  An EPC value must be 
         * assigned to the Tag in order to read anything from it.
	 * @param antenna
	 * Which antenna to use to Read the Kill Password.
	 * @param accessPassword
	 * Any access password to use in the read operation.  Otherwise null.
         * @throws ReaderException 
         * 
	 */
	public final void ReadKillPassword(AntennaPort antenna, String accessPassword)
	{
		if (this.EPC == null) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Must assign an EPC value into a tag in order to read its Kill Password.");
			throw e;
		}
		this.KillPassword = Read("tag.read_kill_pwd", antenna, 
                        accessPassword, "kill_pwd", "ReadKillPassword");
		
	}
	
	/**
	 * 
	 * This will pull the Kill Password from the tag.  An EPC value must be 
         * assigned to the Tag in order to read anything from it.
	 * @param antenna
	 * Which antenna to use to Read the Kill Password.
         * @throws ReaderException 
         * 
	 */
	public final void ReadKillPassword(AntennaPort antenna)
	{
		this.ReadKillPassword(antenna, null);
	}
	
	/**
	 * 
	 * This will pull the Kill Password from the tag.  An EPC value must be 
         * assigned to the Tag in order to read anything from it.  This method 
         * will use the default Antenna port (ANTENNA_0) to perform the read.
         * @throws ReaderException 
         * 
	 */
	public final void ReadKillPassword()
	{
		this.ReadKillPassword(AntennaPort.ANTENNA_0, null);
	}
	
	/**
	 * 
	 * This will write a new EPC value to this tag's EPC.  
	 * @param antenna
	 * Which antenna to use to write the EPC.
	 * @param accessPassword
	 * Any access password to use in the write operation.  Otherwise null.
	 * @param newEPC
	 * The new EPC to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteEPC(AntennaPort antenna, String accessPassword, String newEPC)
	{
		// newEPC is validated before anything is sent to the reader, so a malformed value never
		// reaches the chip.
		if (newEPC == null || newEPC.startsWith("0x") == false || newEPC.length() % 2 != 0) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Write value must start with 0x and a multiple of 2 bytes (%1$s)", 
			newEPC);
			throw e;
		}
		else
		{
			// Write throws before sending if EPC is null. The command targets the old EPC, which
			// is only replaced after the command returns.
			Write("tag.write_id", antenna, accessPassword, "new_tag_id=" + 
                                newEPC, "WriteEPC");
			// The cached EPC is updated after the write so that later commands address the tag by
			// its new ID. If this ran before Write, the write command itself would carry the new
			// EPC and target the wrong tag.
			this.EPC = newEPC;
		}
	}
	
	/**
	 * 
	 * This will write a new EPC value to this tag's EPC.  
	 * @param antenna
	 * Which antenna to use to write the EPC.
	 * @param newEPC
	 * The new EPC to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteEPC(AntennaPort antenna, String newEPC)
	{
		this.WriteEPC(antenna, null, newEPC);
	}
	
	/**
	 * 
	 * This will write a new EPC value to this tag's EPC.  This method will use 
         * the default Antenna port (ANTENNA_0) to perform the write, and no 
         * access password.
	 * @param newEPC
	 * The new EPC to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteEPC(String newEPC)
	{
		this.WriteEPC(AntennaPort.ANTENNA_0, null, newEPC);
	}
	
	/**
	 * 
	 * This will write a User Data value to this tag's user data memory bank.
	 * @param antenna
	 * Which antenna to use to write the user data.
	 * @param accessPassword
	 * Any access password to use in the write operation.  Otherwise null.
	 * @param newUserData
	 * The new User Data to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteUserData(AntennaPort antenna, String accessPassword,
        String newUserData)
	{
		// The format rule is the same as for EPC writes: a "0x" prefix and an even overall length.
		// Null is rejected here before Write sees it.
		if (newUserData == null || newUserData.startsWith("0x") == false || 
                        newUserData.length() % 2 != 0) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Write value must start with 0x and a multiple of 2 bytes (%1$s)", 
			newUserData);
			throw e;
		}
		else
		{
			Write("tag.write_user_data", antenna, accessPassword, "user_data=" + 
                                newUserData, "WriteUserData");
			// The local copy is updated only after the reader command returns without throwing.
			this.UserData = newUserData;
		}
	}
	
	/**
	 * 
	 * This will write a User Data value to this tag's user data memory bank.
         * This method will use no access password.
	 * @param antenna
	 * Which antenna to use to write the user data.
	 * @param newUserData
	 * The new User Data to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteUserData(AntennaPort antenna, String newUserData)
	{
		this.WriteUserData(antenna, null, newUserData);
	}
	
	/**
	 * 
	 * This will write a User Data value to this tag's user data memory bank.
         * This method will use default (ANTENNA_0) antenna port and no access 
         * password.
	 * @param newUserData
	 * The new User Data to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteUserData(String newUserData)
	{
		this.WriteUserData(AntennaPort.ANTENNA_0, null, newUserData);
	}

	/**
	 * 
	 * This will write a Access Password value to this tag's reserved memory bank.
	 * @param antenna
	 * Which antenna to use to write the Access Password.
	 * @param accessPassword
	 * Any access password to use in the write operation.  Otherwise null.
	 * @param newAccessPassword
	 * The new Access Password to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteAccessPassword(AntennaPort antenna, String accessPassword,
        String newAccessPassword)
	{
		// This is the format rule for the value being written. The 10-character rule in Write
		// applies only to the authorizing accessPassword argument, not to this new password.
		if (newAccessPassword == null || newAccessPassword.startsWith("0x") == false || newAccessPassword.length() % 2 != 0) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Write value must start with 0x and a multiple of 2 bytes (%1$s)", 
			newAccessPassword);
			throw e;
		}
		else
		{
			Write("tag.write_access_pwd", antenna, accessPassword, "access_pwd=" + 
                                newAccessPassword, "WriteAccessPassword");
			// Later calls do not use this cached value automatically. The caller must still pass
			// the new password explicitly.
			this.AccessPassword = newAccessPassword;
		}
	}
	
	/**
	 * 
	 * This will write a Access Password value to this tag's reserved memory bank.
	 * @param antenna
	 * Which antenna to use to write the Access Password.
	 * @param newAccessPassword
	 * The new Access Password to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteAccessPassword(AntennaPort antenna, String newAccessPassword)
	{
		this.WriteAccessPassword(antenna, null, newAccessPassword);
	}
	
	/**
	 * 
	 * This will write an Access Password value to this tag's reserved memory bank.
         * This method will use default (ANTENNA_0) antenna port and no access 
         * password.
	 * @param newAccessPassword
	 * The new Access Password to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteAccessPassword(String newAccessPassword)
	{
		this.WriteAccessPassword(AntennaPort.ANTENNA_0, null, newAccessPassword);
	}
	
	/**
	 * 
	 * This will write a Kill Password value to this tag's reserved memory bank.
	 * @param antenna
	 * Which antenna to use to write the Kill Password.
	 * @param accessPassword
	 * Any access password to use in the write operation.  Otherwise null.
	 * @param newKillPassword
	 * The new Kill Password to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteKillPassword(AntennaPort antenna, String accessPassword,
        String newKillPassword)
	{
		// This is the same even-length "0x" check that every write value goes through.
		if (newKillPassword == null || newKillPassword.startsWith("0x") == false || newKillPassword.length() % 2 != 0) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Write value must start with 0x and a multiple of 2 bytes (%1$s)", 
			newKillPassword);
			throw e;
		}
		else
		{
			Write("tag.write_kill_pwd", antenna, accessPassword, "kill_pwd=" + 
                                newKillPassword, "WriteKillPassword");
			this.KillPassword = newKillPassword;
		}
	}
	
	/**
	 * 
	 * This will write a Kill Password value to this tag's reserved memory bank.
	 * @param antenna
	 * Which antenna to use to write the Kill Password.
	 * @param newKillPassword
	 * The new Kill Password to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteKillPassword(AntennaPort antenna, String newKillPassword)
	{
		this.WriteKillPassword(antenna, null, newKillPassword);
	}
	
	/**
	 * 
	 * This will write a Kill Password value to this tag's reserved memory bank.
         * This method will use default (ANTENNA_0) antenna port and no access 
         * password.
	 * @param newKillPassword
	 * The new Kill Password to write to this tag.
         * @throws ReaderException 
         * 
	 */
	public final void WriteKillPassword(String newKillPassword)
	{
		this.WriteKillPassword(AntennaPort.ANTENNA_0, null, newKillPassword);
	}
	
	/**
	 * 
	 * This will lock this tag's EPC data bank with the lock type provided.
	 * @param antenna
	 * Which antenna to use to perform the lock.
	 * @param accessPassword
	 * Any access password to use in the lock operation.  Otherwise null.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockEPC(AntennaPort antenna, String accessPassword, LockType lockType)
	{
		// Like Write, Lock throws before sending if EPC is null.
		Lock("tag.lock_id", antenna, accessPassword, lockType, "LockEPC");
	}

	/**
	 * 
	 * This will lock this tag's EPC data bank with the lock type provided.
	 * @param antenna
	 * Which antenna to use to perform the lock.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockEPC(AntennaPort antenna, LockType lockType)
	{
		this.LockEPC(antenna, null, lockType);
	}

	/**
	 * 
	 * This will lock this tag's EPC data bank with the lock type provided.
         * This method will use default (ANTENNA_0) antenna port and no access 
         * password.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockEPC(LockType lockType)
	{
		this.LockEPC(AntennaPort.ANTENNA_0, null, lockType);
	}

	/**
	 * 
	 * This will lock this tag's user data bank with the lock type provided.
	 * @param antenna
	 * Which antenna to use to perform the lock.
	 * @param accessPassword
	 * Any access password to use in the lock operation.  Otherwise null.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockUserData(AntennaPort antenna, String accessPassword, 
        LockType lockType)
	{
		Lock("tag.lock_user_data", antenna, accessPassword, lockType, 
                "LockUserData");
	}

	/**
	 * 
	 * This will lock this tag's user data bank with the lock type provided.
	 * @param antenna
	 * Which antenna to use to perform the lock.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockUserData(AntennaPort antenna, LockType lockType)
	{
		this.LockUserData(antenna, null, lockType);
	}

	/**
	 * 
	 * This will lock this tag's user data bank with the lock type provided.
         * This method will use default (ANTENNA_0) antenna port and no access 
         * password.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockUserData(LockType lockType)
	{
		this.LockUserData(AntennaPort.ANTENNA_0, null, lockType);
	}

	/**
	 * 
	 * This will lock this tag's Access Password bank with the lock type provided.
	 * @param antenna
	 * Which antenna to use to perform the lock.
	 * @param accessPassword
	 * Any access password to use in the lock operation.  Otherwise null.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockAccessPassword(AntennaPort antenna, String accessPassword, 
        LockType lockType)
	{
		Lock("tag.lock_access_pwd", antenna, accessPassword, lockType, "LockAccessPassword");
	}

	/**
	 * 
	 * This will lock this tag's Access Password bank with the lock type provided.
	 * @param antenna
	 * Which antenna to use to perform the lock.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockAccessPassword(AntennaPort antenna, LockType lockType)
	{
		this.LockAccessPassword(antenna, null, lockType);
	}

	/**
	 * 
	 * This will lock this tag's Access Password bank with the lock type provided.
         * This method will use default (ANTENNA_0) antenna port and no access 
         * password.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockAccessPassword(LockType lockType)
	{
		this.LockAccessPassword(AntennaPort.ANTENNA_0, null, lockType);
	}

	/**
	 * 
	 * This will lock this tag's Kill Password bank with the lock type provided.
	 * @param antenna
	 * Which antenna to use to perform the lock.
	 * @param accessPassword
	 * Any access password to use in the lock operation.  Otherwise null.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockKillPassword(AntennaPort antenna, String accessPassword, 
        LockType lockType)
	{
		Lock("tag.lock_kill_pwd", antenna, accessPassword, lockType, "LockKillPassword");
	}

	/**
	 * 
	 * This will lock this tag's Kill Password bank with the lock type provided.
	 * @param antenna
	 * Which antenna to use to perform the lock.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockKillPassword(AntennaPort antenna, LockType lockType)
	{
		this.LockKillPassword(antenna, null, lockType);
	}

	/**
	 * 
	 * This will lock this tag's Kill Password bank with the lock type provided.
         * This method will use default (ANTENNA_0) antenna port and no access 
         * password.
	 * @param lockType
	 * The new lock type for this data bank.
         * @throws ReaderException 
         * 
	 */
	public final void LockKillPassword(LockType lockType)
	{
		this.LockKillPassword(AntennaPort.ANTENNA_0, null, lockType);
	}
        
        /**
         * These getters return the stored references directly. Fields never filled by a read, a
         * report or a setter stay null, or -1 for the integer fields.
         */
        public final String GetEPC() { return this.EPC; }
        public final String GetTID() { return this.TID; }
        public final String GetUserData() { return this.UserData; }
        public final String GetAccessPassword() { return this.AccessPassword; }
        public final String GetKillPassword() { return this.KillPassword; }
        public final AntennaPort GetReportAntenna() { return ReportAntenna; }
        public final int GetReportRSSI() { return this.ReportRSSI; }
        public final Protocol GetType() { return this.Type; }
        public final String GetReportFrequency() { return this.ReportFrequency; }
        public final int GetReportTxPower() { return this.ReportTxPower; }
        public final String GetReportTime() { return this.ReportTime; }
        public final boolean IsArriveReport() { return this.arrive; }
        public final boolean IsDepartReport() { return this.depart; }
        
        /**
         * This setter follows the same single-EPC rule as ReadEPC. It may set the EPC for the
         * first time or repeat the same value; any different value throws.
         */
        public final void SetEPC(String EPC)
        {
            // Passing null when EPC is already non-null makes equals return false, so that call
            // throws.
            if (this.EPC == null || this.EPC.equals(EPC) == true)
            {
                this.EPC = EPC;
            }
            else
            {
                ReaderException e = new ReaderException();
            e.error = String.format("Tag has already obtained its EPC, please " +
                                    "create a new Tag object for a new EPC. " +
                                    "(OLD EPC: %1$s, NEW EPC: %2$s)",
            this.EPC, EPC);
            throw e;
            }
        }
        /**
         * Unlike SetEPC, these setters store any value without checking its format.
         */
        public final void SetTID(String TID) { this.TID = TID; }
        public final void SetUserData(String UserData) 
        { this.UserData = UserData; }
        public final void SetAccessPassword(String AccessPassword) 
        { this.AccessPassword = AccessPassword; }
        public final void SetKillPassword(String KillPassword) 
        { this.KillPassword = KillPassword; }
        public final void SetReportAntenna(AntennaPort ReportAntenna) 
        { this.ReportAntenna = ReportAntenna; }
        public final void SetReportRSSI(int ReportRSSI) 
        { this.ReportRSSI = ReportRSSI; }
        public final void SetType(Protocol Type) { this.Type = Type; }
        public final void SetReportFrequency(String ReportFrequency) 
        { this.ReportFrequency = ReportFrequency; }
        public final void SetReportTxPower(int ReportTxPower) 
        { this.ReportTxPower = ReportTxPower; }
        public final void SetReportTime(String ReportTime) 
        { this.ReportTime = ReportTime; }
        public final void SetArrive(boolean arrive) 
        { this.arrive = arrive; }
        public final void SetDepart(boolean depart) 
        { this.depart = depart; }
	
	/**
	 * This helper builds "cmd(arg,arg,...)" from whichever arguments are present, sends it, and
	 * returns the value part of a "<readField>=0x..." reply. For example, with EPC=0xAB, port 2
	 * and no password, it sends tag.read_tid(tag_id=0xAB,antenna=2).
	 */
	private String Read(String cmd, AntennaPort antennaPort,
                String accessPassword, String readField, String funcName)
	{
		// This flag puts commas only between arguments, because any of the three may be left out.
		boolean addComma = false;
		// A password must be exactly "0x" plus 8 characters, 10 in total. Null means no password
		// is sent at all.
		if (accessPassword != null && 
                        (accessPassword.startsWith("0x") == false || 
                        accessPassword.length() != 10) )
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Password must start with 0x and be 8 hex " +
                                "nibbles long. (%1$s)", accessPassword);
			throw e;
		}
		
		cmd += "(";
		if (this.EPC != null) 
		{
			if (addComma == true) { cmd += ","; }
			cmd += String.format("tag_id=%1$s", this.EPC);
			addComma = true;
		}
		// ANTENNA_0 is the default and is not sent. For any other port, the "ANTENNA_" prefix is
		// dropped, leaving for example "3" from ANTENNA_3.
		if (antennaPort != AntennaPort.ANTENNA_0) 
		{
			if (addComma == true) { cmd += ","; }
			cmd += String.format("antenna=%1$s", antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH));
			addComma = true;
		}
		if (accessPassword != null) 
		{
			if (addComma == true) { cmd += ","; }
			cmd += String.format("pwd=%1$s", accessPassword);
		}
		cmd += ")";
		
		// The reply is expected as "<readField>=0x..."
		String resp = cliInterface.Command(cmd);
		// The -1 limit keeps trailing empty strings. This way "tid=" yields two parts and falls
		// through to the prefix check, and a reply with two '=' signs fails the length check.
		String[] splitString = resp.split("[=]", -1);
		if (splitString.length != 2) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("%1$s Read Failure 1: %2$s.", funcName, resp);
			throw e;
		}
		// The reply key must match the field that was requested. This stops a reply for a
		// different field from being stored.
		if (readField.equals(splitString[0]) != true) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("%1$s Read Failure 2: %2$s.", funcName, resp);
			throw e;
		}
		else if (splitString[1].startsWith("0x") != true) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("%1$s Read Failure 3: %2$s.", funcName, resp);
			throw e;
		}
		else
		{
			return splitString[1];
		}
	}
	
	/**
	 * Unlike Read, tag_id is always sent, so a write cannot go to an unaddressed tag. The order
	 * is: validate the password, then the data, then the EPC, and only then build the command.
	 */
	private void Write(String cmd, AntennaPort antennaPort, String accessPassword,
        String writeData, String funcName)
	{
		if (accessPassword != null && 
                        (accessPassword.startsWith("0x") == false ||
                        accessPassword.length() != 10) )
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Password must start with 0x and be 8 " +
                                "hex nibbles long. (%1$s)", accessPassword);
			throw e;
		}
		if (writeData == null) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Write data is empty.  Must have something " +
                                "to write to call write methods.");
			throw e;
		}
		if (this.EPC == null) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Must assign an EPC value into a tag in " +
                                "order to write any of its data.");
			throw e;
		}
		

		// writeData arrives already formatted as "key=value" by the caller.
		cmd += "(" + writeData + "," + String.format("tag_id=%1$s", this.EPC);
		if (antennaPort != AntennaPort.ANTENNA_0) 
		{
			cmd += "," + String.format("antenna=%1$s", antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH));
		}
		if (accessPassword != null) 
		{
			cmd += "," + String.format("pwd=%1$s", accessPassword);
		}
		cmd += ")";
		
		// The reply is ignored. Only an exception thrown by Command signals failure.
		cliInterface.Command(cmd);
	}

	/**
	 * lockType is sent as its lower-cased enum name. A null lockType throws a NullPointerException
	 * here.
	 */
	private void Lock(String cmd, AntennaPort antennaPort, String accessPassword, 
        LockType lockType, String funcName)
	{
		if (accessPassword != null && 
                        (accessPassword.startsWith("0x") == false || 
                        accessPassword.length() != 10) )
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Password must start with 0x and be 8 hex " +
                                "nibbles long. (%1$s)", accessPassword);
			throw e;
		}
		if (this.EPC == null) 
		{
			ReaderException e = new ReaderException();
			e.error = String.format("Must assign an EPC value into a tag in " +
                                "order to lock any of its data.");
			throw e;
		}
		
		cmd += "(" + String.format("lock_type=%1$s", 
                        lockType.name().toLowerCase());
		cmd += "," + String.format("tag_id=%1$s", this.EPC);
		if (antennaPort != AntennaPort.ANTENNA_0) 
		{
			cmd += "," + String.format("antenna=%1$s", antennaPort.name().substring(GlobalMembers.ANTENNA_PREFIX_LENGTH));
		}
		if (accessPassword != null) 
		{
			cmd += "," + String.format("pwd=%1$s", accessPassword);
		}
		cmd += ")";
		
		cliInterface.Command(cmd);
	}
}
