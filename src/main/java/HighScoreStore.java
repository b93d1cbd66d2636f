/*
 * Keeps three high-score slots, each a short score plus a name, in memory and in a record store
 * named HighScores, where slot n is record n+1 written as a short followed by a UTF string. Reads
 * load every slot once, lazily, on the first getScore or getName, and then close the store. An
 * empty store is first filled with three records of score 0 and name XXX. saveScore writes one
 * record and updates the in-memory slot, opening and closing the store itself if it is not already
 * open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HighScoreStore
{
	/**
	 * Index 0 to 2 matches record id 1 to 3; these arrays are the copies that getters read once
	 * loaded is set.
	 */
	private static short scores[] = new short[3];
	private static String names[] = new String[3];
	private static RecordStore store;
	private static boolean loaded;
	
	private HighScoreStore() {  }
	
	private static void initializeRecords()
	{		
		try
		{
			ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
			
			DataOutputStream  out = new DataOutputStream(outByteStream);

			//create the byte array
			byte[] byteArray;
			try
			{
				out.writeShort(0);		
				out.writeUTF("XXX");
				byteArray = outByteStream.toByteArray();
				out.close();				
			}
			catch(IOException e)
			{
				throw new RecordStoreException();
			}
			
			//put the byte array in the store
			for (int i = 0; i < 3; i++)
			{
				// The same bytes are added three times, so the new store gets record ids 1, 2 and
				// 3 in that order.
				store.addRecord(byteArray, 0, byteArray.length);
				
				System.out.println("here is the initialization");
			}
			
		    
		}
		catch(RecordStoreException e)
		{			
			closeStore();
		}
	}

	static void loadRecords()
	{
		try
		{
			//open the store
			store = RecordStore.openRecordStore( "HighScores", true );

			//if the scores have already been loaded in then return
			if( loaded )
			{
				// Returning here leaves the store just opened still open; callers such as getScore
				// close it afterwards.
				return;
			}

			
			
			if (store.getNumRecords() != 0)
			{
				//looks through the record store (record ids start at 1)

				byte[] byteArray;
				for( int i = 1; i <= 3; i++ )
				{
					//get the byte array
					byteArray = store.getRecord(i);

					if(byteArray != null)
					{
						try
						{
							ByteArrayInputStream inStream = new ByteArrayInputStream(byteArray);
							
							DataInputStream in = new DataInputStream(inStream);
							
							// Fields must be read in the order initializeRecords and saveScore
							// write them: short first, then UTF name.
							scores[ i-1 ] = in.readShort();
							
							names[ i-1 ] = in.readUTF();
							
							in.close();
						}
						catch(IOException e)
						{
						}
					}	
				}
			}
			else
				{
					initializeRecords();
				}			
	

			// This is also set after a fresh initialization, when the arrays still hold 0 and null
			// rather than the written values.
			loaded = true;

		}
		catch ( RecordStoreException e )
		{
			System.out.println(e);
		}
	}

	static void closeStore()
	{
		if( store != null )
		{
			try
			{
				store.closeRecordStore(); 
			}
			catch( RecordStoreException e ){  }
			store = null;
		}
	}

	/**
	 * A tie is not better: a score of 50 against a stored 50 returns false.
	 */
	static boolean isBetterScore( int score, int position )
	{
		//determine if this is a high score
		if( score > getScore( position ) )
		{
						
			return true;
		}
		else
		{
			return false;
		}
	}

	static void saveScore( int position, int score, String name )
	{
		try
		{
			//create the byte array
			//this will store the scores
			byte[] byteArray;
			try
			{
				ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();

				DataOutputStream	  out = new DataOutputStream( outByteStream );
				
				// The score is cut to 16 bits, so 40000 is stored as -25536.
				out.writeShort( (short)score );
				
				out.writeUTF( name );
				
				byteArray = outByteStream.toByteArray();
				
				out.close();
			}
			catch( IOException e )
			{
				System.out.println("1---"+e);
				throw new RecordStoreException();
			}
			
			// A closed store is reopened through loadRecords and closed again after the single
			// write.
			if (store == null)
			{
				loadRecords();
				if (store == null)
					throw new RecordStoreException();
				//put the byte array in the store
				store.setRecord(position+1, byteArray, 0, byteArray.length);
				closeStore();
			}
			else
				{
					//put the byte array in the store
					store.setRecord(position+1, byteArray, 0, byteArray.length);
				}		

		}
		catch( RecordStoreException e )
		{
			System.out.println("2---"+e);
			
		}
		
		// The memory copy is updated even when the store write failed and was only printed.
		scores[ position ] = (short)score;
		names[ position ] = name;
	}

	static short getScore( int position )
	{
		if( !loaded )
		{
			loadRecords();
			closeStore();
		}
		
		return scores[ position ];
	}

	static String getName( int position )
	{
		if( !loaded )
		{
			loadRecords();
			closeStore();
		}

		// A slot left null, as after a fresh initialization, is reported as XXX.
		if( names[ position ] == null )
		{
			names[ position ] = "XXX";
		}

		return names[ position ];
	}
}
