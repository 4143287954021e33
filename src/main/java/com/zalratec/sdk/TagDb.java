package com.zalratec.sdk;

import java.util.ArrayList;

/**
 * This class allows you to manage the local tag reading database,
 * which Tags will retrieve when called.
 * 
 * 
 */
public class TagDb 
{
	
        private CLIInterface cliInterface;
        
 
	public TagDb(CLIInterface cliInterface)
	{
		this.cliInterface = cliInterface;		
	}
        
        /**
	* Get tags that have been read by the system
        * @param tag_id
        * The tag you are interested in searching for.
        * @param audit_record
        * The next database audit record where you want to begin searching.
        * @param acknowledged
        * Do you want to retrieve the tags that are acknowledged.
        * @param max
        * The max number of tags you want to retrieve.
        * @return
        * An ArrayList of Tags that this method found.
	*/  
        public final ArrayList<Tag> Get(String tag_id, Integer audit_record, 
            boolean acknowledged, Integer max)
        {
            ArrayList<String> tagList = new ArrayList<String>();
            // Null arguments are written as the text "null". The spaces around the commas are sent
            // exactly as written here.
            String cmd = "tag.db.get(tag_id=" + tag_id + 
                         " , audit_record=" + audit_record + 
                         " , acknowledged=" + acknowledged + 
                         " , max=" + max + " )";
            String tags = cliInterface.Command(cmd);
            // An empty reply produces no tags; the list is not filled with a single blank entry.
            if (tags.length() > 0)
            {
                String[] tagArray = tags.split("\r\n");
                // Added each line into the tagList ArrayList after trimming 
                // white spaces.
                for (String l : tagArray) { tagList.add(l.trim()); }
            }
            // This ArrayList will contain the strongly typed tag information 
            // of this call.
            ArrayList<Tag> returnList = new ArrayList<Tag>();   
            for (String line : tagList)
            {
                // Each line becomes a new Tag that shares this database's reader connection.
                Tag output = new Tag(this.cliInterface);
                int keyIndex = 0;
                String[] tagVals = line.split(",");
                for (String arg : tagVals)
                {
                    // The result of trim() is discarded, so arg keeps any surrounding spaces. The
                    // indexOf checks below do not need trimming.
                    arg.trim();
                    // Matching is by substring, not by exact key. "tag_id=" also contains "id=",
                    // and "tid=" is found inside any longer key that ends in "tid=".
                    if ((keyIndex = arg.indexOf("tag_id=")) >= 0)
                    {
                        // The prefix length skips "tag_id=". Each offset below is the length of its
                        // own key, for example 7 for "arrive=".
                        output.SetEPC(arg.substring(keyIndex + GlobalMembers.TAG_ID_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("tid=")) >= 0)
                    {
                        output.SetTID(arg.substring(keyIndex + GlobalMembers.TID_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("user_data=")) >= 0)
                    {
                        output.SetUserData(arg.substring(keyIndex + GlobalMembers.USER_DATA_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("type=")) >= 0)
                    {
                        // valueOf needs the exact Protocol constant name. An unknown type throws
                        // IllegalArgumentException and aborts the whole call.
                        output.SetType(Protocol.valueOf(arg.substring(keyIndex + GlobalMembers.TYPE_PREFIX_LENGTH)));
                    }                    
                    if ((keyIndex = arg.indexOf("arrive=")) >= 0)
                    {
                        // Arrive and depart times share ReportTime. If a line carries both,
                        // depart, which is checked later, wins.
                        output.SetReportTime(arg.substring(keyIndex + 7));
                    }
                    if ((keyIndex = arg.indexOf("depart=")) >= 0)
                    {
                        output.SetReportTime(arg.substring(keyIndex + 7));
                    }
                    if ((keyIndex = arg.indexOf("antenna=")) >= 0)
                    {
                        // The reader's antenna number is rebuilt into an enum name, for example
                        // "2" becomes ANTENNA_2.
                        output.SetReportAntenna(AntennaPort.valueOf("ANTENNA_" 
                                + arg.substring(keyIndex + GlobalMembers.ANTENNA_PREFIX_LENGTH)));
                    }
                }
                returnList.add(output);
            }
            return returnList;            
        }
        
        /**
	* Get tags that have been read by the system
        * @return
        * An ArrayList of Tags that this method found.
	*/  
        public final ArrayList<Tag> Get()
        {
            ArrayList<String> tagList = new ArrayList<String>();
            String cmd = "tag.db.get()";
            String tags = cliInterface.Command(cmd);
            if (tags.length() > 0)
            {
                String[] tagArray = tags.split("\r\n");
                // Added each line into the tagList ArrayList after trimming 
                // white spaces.
                for (String l : tagArray) { tagList.add(l.trim()); }
            }
            // This ArrayList will contain the strongly typed tag information 
            // of this call.
            ArrayList<Tag> returnList = new ArrayList<Tag>();   
            for (String line : tagList)
            {
                Tag output = new Tag(this.cliInterface);
                int keyIndex = 0;
                String[] tagVals = line.split(",");
                for (String arg : tagVals)
                {
                    arg.trim();
                    if ((keyIndex = arg.indexOf("tag_id=")) >= 0)
                    {
                        output.SetEPC(arg.substring(keyIndex + GlobalMembers.TAG_ID_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("tid=")) >= 0)
                    {
                        output.SetTID(arg.substring(keyIndex + GlobalMembers.TID_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("user_data=")) >= 0)
                    {
                        output.SetUserData(arg.substring(keyIndex + GlobalMembers.USER_DATA_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("type=")) >= 0)
                    {
                        output.SetType(Protocol.valueOf(arg.substring
                                (keyIndex + GlobalMembers.TYPE_PREFIX_LENGTH)));
                    }                    
                    if ((keyIndex = arg.indexOf("arrive=")) >= 0)
                    {
                        output.SetReportTime(arg.substring(keyIndex + 7));
                    }
                    if ((keyIndex = arg.indexOf("depart=")) >= 0)
                    {
                        output.SetReportTime(arg.substring(keyIndex + 7));
                    }
                    if ((keyIndex = arg.indexOf("antenna=")) >= 0)
                    {
                        output.SetReportAntenna(AntennaPort.valueOf("ANTENNA_" 
                                + arg.substring(keyIndex + GlobalMembers.ANTENNA_PREFIX_LENGTH)));
                    }
                }
                returnList.add(output);
            }
            return returnList;            
        }
        
        /**
	* Set the acknowledged status of a tag or tags.
        * @param acknowledged
        * The boolean value you wish to put the flag to.
        * @param audit_record
        * The next audit record you are working with.
	*/  
        public final void SetAcknowledged(boolean acknowledged, 
            Integer audit_record)
        {
            // Both values are passed by position, not as key=value arguments.
            String cmd = "tag.db.set_acknowledged(" + acknowledged + ", " + 
                         audit_record + ")";
            cliInterface.Command(cmd);
        }
        
        /**
	* Purge all of the tags in the tag database.
	*/  
        public final void Purge()
        {
            String cmd = "tag.db.purge()";
            cliInterface.Command(cmd);
        }
        
        /**
	* Get the tags that the reader has seen, and then purge the tags from the 
        * database.
        * @param tag_id
        * The tag you are interested in searching for.
        * @param audit_record
        * The next database audit record where you want to begin searching.
        * @param acknowledged
        * Do you want to retrieve the tags that are acknowledged.
        * @param max
        * The max number of tags you want to retrieve.
        * @return
        * An ArrayList of Tags that this method found.
	*/  
        public final ArrayList<Tag> GetandPurge(String tag_id, 
            Integer audit_record, boolean acknowledged, Integer max)
        {
            ArrayList<String> tagList = new ArrayList<String>();
            String cmd = "tag.db.get_and_purge(tag_id=" + tag_id + 
                         " , audit_record=" + audit_record + 
                         " , acknowledged=" + acknowledged + 
                         " , max=" + max + " )";
            // Tags are purged on the reader side by this single command. If the parsing below
            // throws, the records are already gone.
            String tags = cliInterface.Command(cmd);
            if (tags.length() > 0)
            {
                String[] tagArray = tags.split("\r\n");
                // Added each line into the tagList ArrayList after trimming 
                // white spaces.
                for (String l : tagArray) { tagList.add(l.trim()); }
            }
            // This ArrayList will contain the strongly typed tag information 
            // of this call.
            ArrayList<Tag> returnList = new ArrayList<Tag>();   
            for (String line : tagList)
            {
                Tag output = new Tag(this.cliInterface);
                int keyIndex = 0;
                String[] tagVals = line.split(",");
                for (String arg : tagVals)
                {
                    arg.trim();
                    if ((keyIndex = arg.indexOf("tag_id=")) >= 0)
                    {
                        output.SetEPC(arg.substring(keyIndex + GlobalMembers.TAG_ID_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("tid=")) >= 0)
                    {
                        output.SetTID(arg.substring(keyIndex + GlobalMembers.TID_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("user_data=")) >= 0)
                    {
                        output.SetUserData(arg.substring(keyIndex + GlobalMembers.USER_DATA_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("type=")) >= 0)
                    {
                        output.SetType(Protocol.valueOf(arg.substring(keyIndex + GlobalMembers.TYPE_PREFIX_LENGTH)));
                    }                    
                    if ((keyIndex = arg.indexOf("arrive=")) >= 0)
                    {
                        output.SetReportTime(arg.substring(keyIndex + 7));
                    }
                    if ((keyIndex = arg.indexOf("depart=")) >= 0)
                    {
                        output.SetReportTime(arg.substring(keyIndex + 7));
                    }
                    if ((keyIndex = arg.indexOf("antenna=")) >= 0)
                    {
                        output.SetReportAntenna(AntennaPort.valueOf("ANTENNA_" 
                                + arg.substring(keyIndex + GlobalMembers.ANTENNA_PREFIX_LENGTH)));
                    }
                }
                returnList.add(output);
            }
            return returnList;            
        }
        
        /**
	* Get the tags that the reader has seen, and then purge the tags from the 
        * database.
        * @return
        * An ArrayList of Tags that this method found.
	*/  
        public final ArrayList<Tag> GetandPurge()
        {
            ArrayList<String> tagList = new ArrayList<String>();
            String cmd = "tag.db.get_and_purge()";
            String tags = cliInterface.Command(cmd);
            if (tags.length() > 0)
            {
                String[] tagArray = tags.split("\r\n");
                // Added each line into the tagList ArrayList after trimming 
                // white spaces.
                for (String l : tagArray) { tagList.add(l.trim()); }
            }
            // This ArrayList will contain the strongly typed tag information 
            // of this call.
            ArrayList<Tag> returnList = new ArrayList<Tag>();   
            for (String line : tagList)
            {
                Tag output = new Tag(this.cliInterface);
                int keyIndex = 0;
                String[] tagVals = line.split(",");
                for (String arg : tagVals)
                {
                    arg.trim();
                    if ((keyIndex = arg.indexOf("tag_id=")) >= 0)
                    {
                        output.SetEPC(arg.substring(keyIndex + GlobalMembers.TAG_ID_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("tid=")) >= 0)
                    {
                        output.SetTID(arg.substring(keyIndex + GlobalMembers.TID_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("user_data=")) >= 0)
                    {
                        output.SetUserData(arg.substring(keyIndex + GlobalMembers.USER_DATA_PREFIX_LENGTH));
                    }
                    if ((keyIndex = arg.indexOf("type=")) >= 0)
                    {
                        output.SetType(Protocol.valueOf(arg.substring(keyIndex + GlobalMembers.TYPE_PREFIX_LENGTH)));
                    }                    
                    if ((keyIndex = arg.indexOf("arrive=")) >= 0)
                    {
                        output.SetReportTime(arg.substring(keyIndex + 7));
                    }
                    if ((keyIndex = arg.indexOf("depart=")) >= 0)
                    {
                        output.SetReportTime(arg.substring(keyIndex + 7));
                    }
                    if ((keyIndex = arg.indexOf("antenna=")) >= 0)
                    {
                        output.SetReportAntenna(AntennaPort.valueOf("ANTENNA_" 
                                + arg.substring(keyIndex + GlobalMembers.ANTENNA_PREFIX_LENGTH)));
                    }
                }
                returnList.add(output);
            }
            return returnList;            
        }

        /**
	* Enables/disables the tag database.
        * @param val
        * true to enable, false to disable
	*/  
        public final void Enable(boolean val)
        {
            // The flag is sent as 1 or 0, not as true or false.
            String cmd = "tag.db.enable=";
            if (val == true)
            {
                cmd += "1";
            }
            else if (val == false)
            {
               cmd += "0"; 
            }
            cliInterface.Command(cmd);            
        }
        
        /**
	* Returns the next audit record number that will be applied to 
        * the next entry in the tag database when it is inserted.
        * @return
        * The next audit record.
	*/  
        public final int NextAuditRecord()
        {
            String cmd = "tag.db.next_audit_record";
            String resp = cliInterface.Command(cmd);
            // A reply that is not a bare integer throws NumberFormatException.
            return Integer.parseInt(resp);
        }
}
