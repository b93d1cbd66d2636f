/*
 * Keeps the settings string, which holds the difficulty, as record 1 of the GameSettings record
 * store and caches it in value. get loads the string once and then closes the store. load creates
 * the store with "Easy*On:On" when it is empty, and replaces an empty stored string with that
 * default. save encodes with writeUTF and overwrites record 1, opening and closing the store
 * itself when it is not already open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/*
 * The class that stores the game settings string, including the difficulty level of the game
 */

public class Settings {

    /**
     * Non-null only between load and close; save uses null to decide whether it must open and
     * close the store itself.
     */
    static RecordStore store = null;
    /**
     * Once true, load only reopens the store and returns, keeping the cached value.
     */
    static boolean loaded = false;
    static String value ;

    private Settings(){}

    private static void writeDefault(){
    	System.out.println("here1");
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(outputStream);
        try{
            byte[] data;
            try{
                dos.writeUTF("Easy*On:On");
                data = outputStream.toByteArray();
                dos.close();
            }catch(IOException e){
                System.out.println(e);
                // Converting the failure lets a single catch close the store and report the error.
                throw new RecordStoreException();
            }
            store.addRecord(data, 0, data.length);
            value = "Easy*On:On";
        }catch(RecordStoreException e){
            close();
            System.out.println(e);
        }
    }

    static void load(){
        int id = 1;
        try{
            store = RecordStore.openRecordStore("GameSettings", true);
            // The check comes after opening, so an early return leaves the store open for the
            // caller to close.
            if(loaded){
                return;
            }else if (store.getNumRecords() == 0){
                writeDefault();
            }
            else{
                byte[] data = store.getRecord(id);
                if(data != null){
                    try{
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(inputStream);
                        value = dis.readUTF();
                        dis.close();
                        if(value.equals("")){
                            value = ("Easy*On:On");
                            // The store is open here, so save rewrites record 1 in place; get
                            // closes the store afterwards.
                            save(value);
                        }
                    }catch(IOException ioex){
                    }
                }
            }
            loaded = true;
        }catch(RecordStoreException e){
            System.out.println(e);
        }
    }

    static void close(){
        if(store != null){
            try{
                store.closeRecordStore();
            }catch(RecordStoreException e){
                System.out.println(e);
            }
            store = null;
        }
    }

    static void save(String value){
        try{
            byte[] data;
            ByteArrayOutputStream outputStream;
            try{
                outputStream = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(outputStream);
                dos.writeUTF(value);
                data = outputStream.toByteArray();
                dos.close();
            }catch(IOException e){
                throw new RecordStoreException();
            }


            if(store == null){
                load();
                // setRecord needs record 1 to exist; on a fresh store, load has just added it
                // through writeDefault.
                store.setRecord(1, data, 0, data.length);
                close();
            }else{
                store.setRecord(1, data, 0, data.length);
            }
        }catch(RecordStoreException e){}

            // Updated even when the write failed, so later get calls return this value for the
            // rest of the run.
            Settings.value = value;

    }

    static String get(){
    	System.gc();
        if(!loaded){
            load();
            close();
        }
        System.out.println("herer "+value);
        System.gc();
        return value;
    }
	
}
