/*
 * Thin wrappers over java.io.File used by the backup code: make one folder, list a folder, write a
 * string to a file, read a file as lines, test existence. Reading and writing log I/O errors and
 * report them as false or null instead of throwing.
 */
package nornevik.app.todobox.etc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileManager {
	
	public boolean MakeDir(String strFolderPath){
		File folder = new File(strFolderPath);
		// mkdir creates only the last path segment and returns false if it already exists or the
		// parent is missing.
		return folder.mkdir();
	}
	
	public File [] GetFileList(String strFolderPath){
		File f = new File(strFolderPath);
		// listFiles returns null when the path is not a listable directory and an empty array for
		// an empty one.
		return f.listFiles();
	}
	
	public boolean WriteFile(String strPath, String strData){
		File f = new File(strPath);
		
		// FileOutputStream truncates an existing file; try-with-resources closes it on success and
		// failure.
		try (FileOutputStream fos = new FileOutputStream(f)) {
			// getBytes uses the platform default charset, as does the InputStreamReader in
			// ReadFilePerLine, so text written here reads back the same.
			fos.write(strData.getBytes());
			return true;
		} catch (FileNotFoundException e) {
			Log.e("error : file writing", e);
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("error : file writing", e);
			e.printStackTrace();
		}
			
		return false;
	}
	
	public ArrayList<String> ReadFilePerLine(String strPath){
		File f = new File(strPath);
		
		try (FileInputStream fis = new FileInputStream(f)) {
			
			InputStreamReader reader = new InputStreamReader(fis);
			BufferedReader in = new BufferedReader(reader);
			
			ArrayList<String> strlist = new ArrayList<String>();
			String str = "";
			// readLine strips the line ending, so a final newline adds no empty entry, and an
			// empty file gives an empty list rather than null.
			while(null != (str = in.readLine())){
				strlist.add(str);
			}
			return strlist;
			
		} catch (FileNotFoundException e) {
			Log.e("error : file reading", e);
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("error : file reading", e);
			e.printStackTrace();
		}
		
		return null;
	}
	
	public boolean FolderExists(String strPath){
		File folder = new File(strPath);
		// exists is also true for a plain file, not only a folder.
		return folder.exists();
	}
	
	// Codes for singleton pattern
	private static class SingletonHolder{
		private static final FileManager INSTANCE = new FileManager();
	}

	public static FileManager getInstance(){
		return SingletonHolder.INSTANCE;
	}

	private FileManager(){

	}
}
