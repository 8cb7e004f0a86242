/*
 * Keeps a key/value store backed by one file. getInstance loads that file into a new object, and
 * every setProperty, String put and write call rewrites the whole file from this object's map.
 * Objects go in through write as Java-serialized, Base64-encoded text under a key and come back
 * through read, which rebuilds only classes on a fixed list. Each getInstance call builds a
 * separate object, so two objects on the same file each store their own full map, and the later
 * store replaces the earlier one.
 */
package com.lorvotor.monster.doll.utils;

import android.content.Context;
import android.util.Base64;

import com.lorvotor.monster.doll.data.PeopleInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class PropertiesConfig extends Properties {

    private static final long serialVersionUID = 1L;
    /**
     * Lists the only class names that read will resolve. "java.util.Arrays$ArrayList" is the list
     * type that Arrays.asList returns, and Number is needed because a serialized Integer also
     * names its superclass.
     */
    private static final List<String> OUTFIT_CLASSES = Arrays.asList(ArrayList.class.getName(),
            "java.util.Arrays$ArrayList", Integer.class.getName(), Number.class.getName(),
            Integer[].class.getName(), PeopleInfo.class.getName());
    /**
     * Names the file that every store rewrites, and is set once in the constructor.
     */
    String propertyPath = "";

    private PropertiesConfig(String path){
        propertyPath = path;
    }

    /**
     * 获取一对象操作“/sdcard/com_workshophk_t2rcmecy”
     *
     * @return
     */
    public static PropertiesConfig getInstance(){
        return PropertiesConfig.getInstance("/sdcard/com_workshophk_t2rcmecy");
    }

    /**
     * 获取一对象操作应用files目录下的“com_workshophk_t2rcmecy”
     *
     * @return
     */
    public static PropertiesConfig getInstance(Context context){
        String path = Utils.getFilesDirPath(context) + "/com_workshophk_t2rcmecy";
        return PropertiesConfig.getInstance(path);
    }

    /**
     * 获取一个操作给定的文件的对象
     *
     * @param path 可以给相对路径，也可以给绝对路径
     * @return
     */
    public static PropertiesConfig getInstance(String path){
        // A missing file is first created empty. If creating it fails, the error is only printed,
        // opening the file then throws, and the returned object starts with no entries.
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        PropertiesConfig properties = new PropertiesConfig(path);

        try{
            InputStream is = new FileInputStream(file);
            properties.load(is);
            is.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return properties;
    }

    /**
     * Stores the value and then rewrites the file. Write errors are printed, not thrown, and the
     * method returns the new value instead of the previous one that Properties would return.
     */
    @Override
    public Object setProperty(String key, String value){
        super.setProperty(key, value);
        try {
            storeFile();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * This overloads put and does not override it, so only calls whose arguments are both typed
     * String arrive here. Any other call goes to the inherited put and leaves the file unchanged
     * until the next store.
     */
    public Object put(String key, String value){
        super.put(key, value);
        try {
            storeFile();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /** Writes every property to the file and closes it. */
    private void storeFile() throws IOException {
        try (FileOutputStream out = new FileOutputStream(propertyPath)) {
            // The "utf-8" argument is written to the file as a comment header line, while
            // Properties.store writes keys and values in ISO 8859-1 with escapes.
            store(out, "utf-8");
        }
    }

    /**
     * Serializes obj, stores the Base64 text under key and rewrites the file. obj and everything
     * it references must be Serializable, otherwise writeObject throws before anything is stored.
     */
    public void write(String key, Object obj) throws IOException{
        ByteArrayOutputStream byte_out = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byte_out);

        out.writeObject(obj);

        // Stored here, not through setProperty, so a failed write reaches the caller.
        super.setProperty(key, new String(Base64.encode(byte_out.toByteArray(), Base64.DEFAULT)));
        storeFile();

        // Each element of a list is cast to PeopleInfo so that its sencePos and Filename can be
        // logged through L.e, which prints only when L.isDebug is true.
        if (obj instanceof ArrayList) {
            ArrayList<PeopleInfo> peopleInfoList = (ArrayList<PeopleInfo>) obj;
            for (int i = 0; i < peopleInfoList.size(); i++) {
                L.e(i + ",put: " + peopleInfoList.get(i).sencePos + "," + peopleInfoList.get(i).Filename);
            }
        }
    }

    /**
     * Reverses write by fetching the Base64 text for key, decoding it and deserializing it, so the
     * caller must cast the result back to the type that was written.
     */
    public Object read(String key) throws IOException, ClassNotFoundException
            , NullPointerException{
        String ret = (String) get(key);
        byte[] buf = Base64.decode(ret, Base64.DEFAULT);
        ByteArrayInputStream byte_in = new ByteArrayInputStream(buf);

        ObjectInputStream in = new ObjectInputStream(byte_in) {
            // The file may be written by others: only an outfit's own classes are read back.
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Runs for every class descriptor in the stream, including element and superclass
                // types, so an entry that holds any class outside the list fails with
                // InvalidClassException.
                if (!OUTFIT_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "not part of an outfit");
                }
                return super.resolveClass(desc);
            }
        };
        return in.readObject();
    }
}
