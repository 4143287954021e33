/*
 * Reads and changes reader settings by sending text commands through CLIInterface. A setter sends
 * "key=value", and a getter sends the bare key and parses the reply. Enum values travel as their
 * constant names in lower case, sometimes with a prefix removed. Getters restore the prefix and
 * upper-case the reply before Enum.valueOf, which throws IllegalArgumentException on an unknown
 * name. List settings travel as space-separated tokens. The methods share no state besides the
 * interface, so they may be called in any order.
 */
package com.zalratec.sdk;

import java.util.ArrayList;

public class Setup {
    /**
     * Every method sends through this one interface, and the string Command returns is the reply
     * that the getters parse.
     */
    private CLIInterface cliInterface;

    public Setup(CLIInterface cliInterface) {
        this.cliInterface = cliInterface;
    }

    public final void SetInstallType(InstallType installType) {
        // A constant named FOO_BAR would send "setup.install_type=foo_bar"; the reply to a set
        // command is not looked at.
        String cmd = String.format("setup.install_type=%1$s", installType.name().toLowerCase());
        cliInterface.Command(cmd);
    }

    public final InstallType GetInstallType()  {
        String cmd = "setup.install_type";
        String installType = cliInterface.Command(cmd);
        // Upper-casing the reply undoes the lower-casing in SetInstallType, so a reply of "foo"
        // maps back to the constant FOO.
        return InstallType.valueOf(installType.toUpperCase());
    }

    public final void SetOperatingMode(OperatingMode operatingMode) {
        String cmd = String.format("setup.operating_mode=%1$s", operatingMode.name().toLowerCase());
        cliInterface.Command(cmd);
    }

    public final OperatingMode GetOperatingMode() {
        String cmd = "setup.operating_mode";
        String mode = cliInterface.Command(cmd);
        return OperatingMode.valueOf(mode.toUpperCase());
    }

    public final void SetProtocols(ArrayList<Protocol> protocols) {
        // Only lists of one to six protocols are sent; an empty list or one with seven entries
        // raises ReaderException, whose error text carries the count.
        if (protocols.size() <= 6 && protocols.size() >= 1) {
            String cmd = "setup.protocols=";
            for (Protocol p : protocols)
                cmd += String.format("%1$s ", p.name().toLowerCase());
            cliInterface.Command(cmd);
        }
        else {
            ReaderException e = new ReaderException();
            e.error = String.format("Protocol count must be between 1 and 6, not %1$s.", protocols.size());
            throw e;
        }
    }

    public final ArrayList<Protocol> GetProtocols() {
        ArrayList<Protocol> protocolList = new ArrayList<Protocol>();
        String cmd = "setup.protocols";
        String protocols = cliInterface.Command(cmd);
        // Splitting on single spaces with limit -1 keeps empty tokens, so every token, empty ones
        // included, goes through Protocol.valueOf.
        String[] protocolArray = protocols.split("[ ]", -1);
        for (String p : protocolArray) {
            protocolList.add(Protocol.valueOf(p.toUpperCase()));
        }
        return protocolList;

    }

    public final ArrayList<Protocol> GetValidProtocols() {
        ArrayList<Protocol> protocolList = new ArrayList<Protocol>();
        String cmd = "setup.valid_protocols";
        String protocols = cliInterface.Command(cmd);
        String[] protocolArray = protocols.split("[ ]", -1);
        for (String p : protocolArray) {
            protocolList.add(Protocol.valueOf(p.toUpperCase()));
        }
        return protocolList;

    }

    public final void SetRegion(Region region) {
        String cmd = String.format("setup.region=%1$s", region.name().toLowerCase());
        cliInterface.Command(cmd);
    }

    public final Region GetRegion() {
        String cmd = "setup.region";
        String region = cliInterface.Command(cmd);
        return Region.valueOf(region.toUpperCase());
    }

    public final ArrayList<Region> GetValidRegions() {
        ArrayList<Region> regionList = new ArrayList<Region>();
        String cmd = "setup.valid_regions";
        String regions = cliInterface.Command(cmd);
        String[] regionArray = regions.split("[ ]", -1);
        for (String r : regionArray) {
            // Unlike the protocol getters, a token that matches no Region constant is caught and
            // dropped, so the list holds only recognised regions and may be empty.
            try {
                Region region = Region.valueOf(r.toUpperCase());
                regionList.add(region);
            }
            catch (Exception e) {}
        }
        return regionList;
    }

    public final void SetTagVolume(TagVolume tagVolume) {
        // strip the "TAG_VOLUME_" prefix from the enum name
        String cmd = String.format("setup.tag_volume=%1$s", tagVolume.name().substring(GlobalMembers.TAG_VOLUME_PREFIX_LENGTH).toLowerCase());
        cliInterface.Command(cmd);
    }

    public final TagVolume GetTagVolume() {
        String cmd = "setup.tag_volume";
        // SetTagVolume drops the prefix before sending, so it is added back before the lookup; a
        // reply "x" becomes TAG_VOLUME_X.
        String tagVolume = "TAG_VOLUME_" + cliInterface.Command(cmd);
        return TagVolume.valueOf(tagVolume.toUpperCase());
    }

    public final void SetIsocPhyMode(IsocPhyMode phyMode) {
        // Dropping the "PHY_" prefix means a constant PHY_X sends "x".
        String cmd = String.format("modem.protocol.isoc.physical.mode=%1$s", phyMode.name().substring(GlobalMembers.PHY_PREFIX_LENGTH).toLowerCase());
        cliInterface.Command(cmd);
    }

    public final void SetIsobPhyMode(IsobPhyMode phyMode) {
        // Same prefix stripping as SetIsocPhyMode, sent under the isob key.
        String cmd = String.format("modem.protocol.isob.physical.mode=%1$s", phyMode.name().substring(GlobalMembers.PHY_PREFIX_LENGTH).toLowerCase());
        cliInterface.Command(cmd);
    }
    
    public final IsocPhyMode GetIsocPhyMode() {
        String cmd = "modem.protocol.isoc.physical.mode";
        // The reply lacks the PHY_ prefix that SetIsocPhyMode strips, so the prefix is restored
        // before valueOf.
        String phyMode = "PHY_" + cliInterface.Command(cmd);
        return IsocPhyMode.valueOf(phyMode.toUpperCase());
    }

    public ArrayList<IsocPhyMode> GetIsocValidPhyModes() {
        ArrayList<IsocPhyMode> modeList = new ArrayList<IsocPhyMode>();
        String cmd = "modem.protocol.isoc.physical.valid_modes";
        String phy_modes = cliInterface.Command(cmd);
        String[] modeArray = phy_modes.split("[ ]", -1);
        for (String m : modeArray) {
            // Tokens containing "DRM", in any case, are skipped, so only modes without it are
            // mapped into IsocPhyMode.
            if (false == m.toUpperCase().contains("DRM")) {
                String phyMode = "PHY_" + m.toUpperCase();
                modeList.add(IsocPhyMode.valueOf(phyMode));
            }
        }
        return modeList;
    }

    public ArrayList<IsobPhyMode> GetIsobValidPhyModes() {
        ArrayList<IsobPhyMode> modeList = new ArrayList<IsobPhyMode>();
        String cmd = "modem.protocol.isob.physical.valid_modes";
        String phy_modes = cliInterface.Command(cmd);
        String[] modeArray = phy_modes.split("[ ]", -1);
        for (String m : modeArray) {
            // No token is skipped here, unlike in the isoc list, so every token must name an
            // IsobPhyMode constant.
            String phyMode = "PHY_" + m.toUpperCase();
            modeList.add(IsobPhyMode.valueOf(phyMode));
        }
        return modeList;
    }

    public final IsobPhyMode GetIsobPhyMode() {
        String cmd = "modem.protocol.isob.physical.mode";
        String phyMode = "PHY_" + cliInterface.Command(cmd);
        return IsobPhyMode.valueOf(phyMode.toUpperCase());
    }


    public final void SetPreferredFrequencies(ArrayList<Integer> frequencies) {
        // One to six frequencies are accepted, the same bounds as SetProtocols; any other size
        // throws ReaderException.
        if (frequencies.size() <= 6 && frequencies.size() >= 1) {
            String cmd = "setup.advanced.preferred_frequencies=";
            for (Integer f : frequencies)
                cmd += String.format("%d ", f);
            cliInterface.Command(cmd);
        }
        else {
            ReaderException e = new ReaderException();
            e.error = String.format("Frequency count must be between 1 and 6, not %1$s.", frequencies.size());
            throw e;
        }
    }

    public final ArrayList<Integer> GetPreferredFrequencies() {
        ArrayList<Integer> frequencyList = new ArrayList<Integer>();
        String cmd = "setup.advanced.preferred_frequencies";
        String frequencies = cliInterface.Command(cmd);
        String[] frequencyArray = frequencies.split("[ ]", -1);
        for (String f : frequencyArray) {
        	// Integer.valueOf throws NumberFormatException on any token that is not a decimal
        	// integer.
        	frequencyList.add(Integer.valueOf(f));       	
        }
        return frequencyList;
    }

    public final ArrayList<Integer> GetValidFrequencies() {
    	ArrayList<Integer> frequencyList = new ArrayList<Integer>();
    	// the first token of the reply is a label, not a frequency
    	boolean skipLabel = true;
        String cmd = "setup.advanced.valid_frequencies";
        String frequencies = cliInterface.Command(cmd);
        String[] frequencyArray = frequencies.split("[ ]", -1);
        // A reply of "Fixed: 100 200" yields [100, 200], because the flag consumes the first token
        // and the rest are parsed.
        for (String f : frequencyArray) {
        	if (skipLabel) {
        		skipLabel = false;
        	}
        	else {
        		frequencyList.add(Integer.valueOf(f));
        	}
        }
        return frequencyList;
    }
    
    /**
     * Sends the same query as GetValidFrequencies but looks only at the first token of the reply.
     */
    public final boolean IsFixedFreqencyRegion() {
    	String cmd = "setup.advanced.valid_frequencies";
        String frequencies = cliInterface.Command(cmd);
        String[] frequencyArray = frequencies.split("[ ]", -1);
        // The match is exact and case-sensitive; split always returns at least one element, so
        // index 0 exists even for an empty reply.
        if (frequencyArray[0].equals("Fixed:")) {
        	return true;
        }
        return false;
    }

    public final void SetDefaultLoginLevel(UserLevel user) {
        // Uses the same lower-case send and upper-case parse round trip as the other enum
        // settings.
        String cmd = String.format("setup.default_login_level=%1$s", user.name().toLowerCase());
        cliInterface.Command(cmd);
    }

    public final UserLevel GetDefaultLoginLevel() {
        String cmd = "setup.default_login_level";
        String level = cliInterface.Command(cmd);
        return UserLevel.valueOf(level.toUpperCase());
    }
}
