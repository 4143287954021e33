// Test base: a fresh stand-in reader on 127.0.0.1 for each test, and a ReaderInterface logged in to it.
package com.zalratec.sdk;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.ReaderStandIn;

abstract class StandInTest
{
	protected ReaderStandIn standIn;
	protected ReaderInterface reader;
	protected CLIInterface cli;
	
	@BeforeEach
	void StartStandIn() throws IOException
	{
		standIn = new ReaderStandIn("127.0.0.1", "stubs/standin/reader.properties", false);
		standIn.Start();
		reader = new ReaderInterface();
		reader.Connect("127.0.0.1", "admin", "readeradmin");
		cli = reader.cliInterface;
	}
	
	@AfterEach
	void StopStandIn() throws IOException
	{
		reader.close();
		standIn.close();
	}
}
