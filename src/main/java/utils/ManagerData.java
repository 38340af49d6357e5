/*
 * Stores the game's settings, saved episode, high-score text and player name in one MIDP record
 * store, each value in its own fixed record id. Every public getter or setter opens the store,
 * reads or writes that one record through the private load or save helpers, then closes it again,
 * so no open handle is kept between calls. Integers are kept as four-byte DataOutputStream ints
 * and strings in writeUTF form. Errors are swallowed: failed reads give 0 or an empty string, and
 * failed writes change nothing.
 */
package utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ManagerData
{
    /**
     * Passed to openRecordStore with createIfNecessary set, so the first access creates the store.
     */
    private final static String RECORD_STORE_NAME = "JellyBeings";
    private static ManagerData instance = null;
    /**
     * Record ids 1 to 8 are fixed per value; RecordStore hands out ids from 1 upward, which is
     * what lets the save helpers reach any of them by adding filler records.
     */
    private final static int SOUND_ID = 1;
    private final static int VIBRA_ID = 2;
    private final static int MUSIC_ID = 3;
    private final static int GAME_TYPE_ID = 4;
    private final static int GAME_FIGURE_ID = 5;
    private final static int EPIZOD_ID = 6;
    private final static int SCORES_ID = 7;
    private final static int PLAYER_NAME_ID = 8;
    /**
     * Static handle that each load or save reopens at its start and closes at its end.
     */
    private static RecordStore recordStore = null;

    /**
     * The public constructor also registers itself as the instance, so constructing directly
     * replaces what getInstance returns.
     */
    public ManagerData()
    {
        instance = this;
    }
    public static ManagerData getInstance()
    {
        if (instance == null)
            instance = new ManagerData();
        return instance;
    }

    public int getSound()
    {
        return loadInt(SOUND_ID);
    }
    public int getVibra()
    {
        return loadInt(VIBRA_ID);
    }
    public int getMusic()
    {
        return loadInt(MUSIC_ID);
    }
    public int getGameType()
    {
        return loadInt(GAME_TYPE_ID);
    }
    public int getGameFigure()
    {
        return loadInt(GAME_FIGURE_ID);
    }
    public int getEpizod()
    {
        return loadInt(EPIZOD_ID);
    }
    public String getHighScores()
    {
        return loadString(SCORES_ID);
    }
    public String getPlayer()
    {
        return loadString(PLAYER_NAME_ID);
    }
    public void setSound(int val)
    {
        saveInt(val, SOUND_ID);
    }
    public void setVibra(int val)
    {
        saveInt(val, VIBRA_ID);
    }
    public void setMusic(int val)
    {
        saveInt(val, MUSIC_ID);
    }
    public void setGameType(int val)
    {
        saveInt(val, GAME_TYPE_ID);
    }
    public void setGameFigure(int val)
    {
        saveInt(val, GAME_FIGURE_ID);
    }
    public void setEpizod(int val)
    {
        saveInt(val, EPIZOD_ID);
    }
    public void setHighScores(String val)
    {
        saveString(val, SCORES_ID);
    }
    public void setPlayer(String val)
    {
        saveString(val, PLAYER_NAME_ID);
    }

    /**
     * An open failure is swallowed, and recordStore keeps whatever value it held before.
     */
    private void openStore()
    {
        try
        {
    recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
        }
        catch(RecordStoreException rse)
        {
        }
        catch(Exception e){}

    }

    private void closeStore()
    {
        try
        {
            recordStore.closeRecordStore();
        }
        catch(RecordStoreException rse)
        {
        }
        catch(Exception e){}
    }

    /**
     * Reads the record and decodes its first four bytes as a big-endian int; a missing id
     * (InvalidRecordIDException, a RecordStoreException) or a one-byte filler record (too short
     * for readInt) leaves result at 0.
     */
    private int loadInt(int recId)
    {
        int result = 0;
        openStore();
        byte[] buffer;
        try
        {
            buffer = recordStore.getRecord(recId);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream dis = new DataInputStream(bais);
            result = dis.readInt();
        }
        catch(RecordStoreException rse){ }
        catch(IOException ioe){ }
        catch(Exception e){}
        // Closing here balances the openStore at the top of the method.
        closeStore();
        return result;
    }

    /**
     * Encodes the value into a four-byte array and overwrites the existing record; when the id
     * does not exist yet, the store is grown until it does.
     */
    private void saveInt(int value, int recordID)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        openStore();
        try
        {
            dos.writeInt(value);
            recordStore.setRecord(recordID, baos.toByteArray(), 0, baos.toByteArray().length);
        }
        catch(InvalidRecordIDException irie)
        {
            // Add placeholder records until the wanted record id exists
            int simpleCounter = 0;
            try
            {
                // addRecord returns the id it assigned, so filler records are added until the
                // returned id equals the target. Example: saving VIBRA_ID into an empty store adds
                // record 1, then record 2, stops, and overwrites record 2. Record 1 stays a single
                // zero byte, which loadInt reads back as 0.
                while(simpleCounter != recordID)
                    simpleCounter = recordStore.addRecord(new byte[1], 0, 1);
                recordStore.setRecord(recordID, baos.toByteArray(), 0, baos.toByteArray().length);
            }
            catch (Exception e) {}
        }
        catch(RecordStoreException rse){ }
        catch(IOException ioe){ }
        catch(Exception e){}
        closeStore();
    }

    /**
     * Reads the string as a two-byte length followed by modified UTF-8, as writeUTF wrote it;
     * missing records and one-byte fillers both yield "".
     */
    private String loadString(int recId)
    {
        String result = "";
        openStore();
        byte[] buffer;
        try
        {
            buffer = recordStore.getRecord(recId);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream dis = new DataInputStream(bais);
            result = dis.readUTF();
        }
        catch(RecordStoreException rse){ }
        catch(IOException ioe){ }
        catch(Exception e){}
        closeStore();
        return result;
    }

    /**
     * Same grow-then-overwrite scheme as saveInt, but with writeUTF encoding; a string whose
     * encoded form exceeds 65535 bytes makes writeUTF throw, so nothing is stored.
     */
    private void saveString(String value, int recordID)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        openStore();
        try
        {
            dos.writeUTF(value);
            recordStore.setRecord(recordID, baos.toByteArray(), 0, baos.toByteArray().length);
        }
        catch(InvalidRecordIDException irie)
        {
            // Add placeholder records until the wanted record id exists
            int simpleCounter = 0;
            try
            {
                while(simpleCounter != recordID)
                    simpleCounter = recordStore.addRecord(new byte[1], 0, 1);
                recordStore.setRecord(recordID, baos.toByteArray(), 0, baos.toByteArray().length);
            }
            catch (Exception e) {}
        }
        catch(RecordStoreException rse){ }
        catch(IOException ioe){ }
        catch(Exception e){}
        closeStore();
    }
}
