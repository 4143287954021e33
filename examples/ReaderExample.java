// README example: the SDK used as a caller would; prints identity, tag events and the tag database of a reader.
import java.util.ArrayList;

import com.zalratec.sdk.Events;
import com.zalratec.sdk.Info;
import com.zalratec.sdk.OperatingMode;
import com.zalratec.sdk.ReaderException;
import com.zalratec.sdk.ReaderInterface;
import com.zalratec.sdk.Setup;
import com.zalratec.sdk.Tag;
import com.zalratec.sdk.TagDb;

public class ReaderExample
{
	/**
	 * Arguments: the reader's address, user and password.
	 */
	public static void main(String[] args) throws Exception
	{
		// The constructor opens nothing, so Connect must succeed before reader.cliInterface is
		// handed to Info, Events, Setup or TagDb.
		ReaderInterface reader = new ReaderInterface();
		
		try
		{
			// Connect opens the channel, logs in with the user and password, and only then starts
			// the daemon event thread, so a rejected login throws here and leaves no thread
			// behind.
			reader.Connect(args[0], args[1], args[2]);
		}
		catch (ReaderException ex)
		{
			System.out.println("Cannot connect: " + ex.error);
			System.exit(1);
		}
		
		Info info = new Info(reader.cliInterface);
		System.out.println("Model: " + info.GetModel() + ", name: " + info.GetName() + ", software: " + info.GetSWVersion());
		
		// The handler is set before tag reports are enabled because events that arrive while no
		// handler is set are dropped; the lambda runs on the event thread, not on main.
		reader.SetTagEventHandler(tag -> System.out.println("Tag " + tag.GetEPC() + " on " + tag.GetReportAntenna()));
		Events events = new Events(reader.cliInterface);
		Setup setup = new Setup(reader.cliInterface);
		TagDb tagDb = new TagDb(reader.cliInterface);
		// The database and tag reports are switched on before ACTIVE, so tags read during the
		// three-second window are both printed and stored.
		tagDb.Enable(true);
		events.SetTagReportEnable(true);
		setup.SetOperatingMode(OperatingMode.ACTIVE);
		Thread.sleep(3000);
		// Reading stops before the database is fetched, so the record count no longer grows while
		// it is printed.
		setup.SetOperatingMode(OperatingMode.STANDBY);
		events.SetTagReportEnable(false);
		
		ArrayList<Tag> records = tagDb.Get();
		System.out.println("Tag database: " + records.size() + " records");
		for (Tag tag : records)
		{
			System.out.println("  " + tag.GetEPC() + " TID " + tag.GetTID() + " on " + tag.GetReportAntenna() + " at " + tag.GetReportTime());
		}
		// Closing the sockets ends the event thread's blocking read, so no event is printed after
		// this point.
		reader.close();
	}
}
