/*
 * Stores and loads a JSON string in the app's data folder through Java object serialization, so
 * the files hold a serialized String, not plain JSON text. A string saved with objectToFile is
 * read back with objectFromFile.
 */
package py.com.creadores.apps.libreta;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RetriveandSaveJSONdatafromfile {


    /**
     * filename must start with "/" because it is appended directly to the folder path; returns
     * that full path. An existing file is deleted and recreated before writing, and an IOException
     * is printed and rethrown.
     */
    public  static String objectToFile(String jsondata,String filename) throws IOException {

        ObjectOutputStream os;
        String newPath = "data/data/py.com.creadores.apps.libreta";
        File rootFolder = new File(newPath);
        try {
            if (!rootFolder.exists()) {
                rootFolder.mkdirs();
            }

            newPath = "data/data/py.com.creadores.apps.libreta" + filename;
            File jsonFile = new File(newPath);
            if (!jsonFile.createNewFile()) {
                jsonFile.delete();
                jsonFile.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(jsonFile)) {
                os = new ObjectOutputStream(out);
                os.writeObject(jsondata);
                os.close();
            }

        } catch (IOException ex) {
            System.out.println(ex);
            throw ex;
        }
        return newPath;
    }

    /**
     * Returns null when the file does not exist or an IOException occurs (only printed); a
     * ClassNotFoundException propagates, and a stored object that is not a String fails the cast.
     */
    public static String objectFromFile(String filetoload) throws IOException, ClassNotFoundException{

        String jsonObj = null;
        ObjectInputStream is;
        File file = new File(filetoload);

        try {

            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    is = new ObjectInputStream(in);
                    jsonObj = (String) is.readObject();
                    is.close();
                }
            }
        } catch (IOException ex) {
            System.out.println(ex);
        }
        return jsonObj;
}


}
