/*
 * Keeps the saved-game string as record 1 of the SavedGame record store and caches it in value,
 * with an empty string as the default. get loads the string once and then closes the store. load
 * creates the store and writes the empty default when it has no records. save encodes with
 * writeUTF and overwrites record 1, opening and closing the store itself when it is not already
 * open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/*
 * The class that stores the saved game string in a record store
 */

public class TextInput {

    /**
     * Non-null only between load and close; save uses null to decide whether it must open and
     * close the store itself.
     */
    static RecordStore store = null;
    /**
     * Once true, load only reopens the store and returns, keeping the cached value.
     */
    static boolean loaded = false;
    static String value;

    private TextInput(){}

    private static void writeDefault(){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(outputStream);
        try{
            byte[] data;
            try{
                dos.writeUTF("");
                data = outputStream.toByteArray();
                dos.close();
            }catch(IOException e){
                System.out.println(e);
                // Converting the failure lets a single catch close the store and report the error.
                throw new RecordStoreException();
            }
            store.addRecord(data, 0, data.length);
            value = "";
        }catch(RecordStoreException e){
            close();
            System.out.println(e);
        }
    }

    static void load(){
        int id = 1;
        try{
            store = RecordStore.openRecordStore("SavedGame", true);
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
                            value = ("");
                            // The store is open here, so save rewrites record 1 in place without
                            // closing it.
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
            TextInput.value = value;

    }

    static String get(){
        if(!loaded){
            load();
            close();
        }
        return value;
    }
}
