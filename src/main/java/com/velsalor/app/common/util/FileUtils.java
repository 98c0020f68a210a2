/*
 * Keeps a fixed folder tree under shared external storage and offers blocking helpers that write,
 * read, copy, delete and measure files. Each folder getter resolves the home folder first and
 * creates any missing folder on every call, then resolves its own subfolder. Most methods catch
 * exceptions and print the stack trace rather than throwing, so failure shows up as a false, null
 * or zero result. The save helpers and loadString(InputStream) close the stream passed in, so the
 * caller must not reuse it afterwards.
 */
package com.velsalor.app.common.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public final class FileUtils{
	/**
	 * Binary units: MB is 1024 * 1024 = 1,048,576 bytes.
	 */
	public static final long KB=1024;
	public static final long MB=KB*1024;
	public static final String HOME_DIRECTORY="15fen";
	private static final String DATABASE_DIRECTORY="database";
	private static final String DOWNLOAD_DIRECTORY="download";
	private static final String IMAGE_DIRECTORY="image";
	private static final String CACHE_DIRECTORY="cache";
	private static final String ERROR_DIRECTORY="error";
	public static final String JSON_SUFFIX=".json";
	public static final String CACHE_SUFFIX=".15fen";
	
	/** 获取文件夹 */
	public static File getHomeDirectory(){
		// The mkdirs result is not checked, so callers get this path even when the folder could
		// not be created.
		File directory=new File(Environment.getExternalStorageDirectory(),HOME_DIRECTORY);
		mkdirs(directory, true);
		return directory;
	}
	
	public static File getDatabaseDirectory(){
		// The home folder is made before its child, and the same create-if-missing step repeats
		// for the subfolder.
		File directory=new File(getHomeDirectory(),DATABASE_DIRECTORY);
		mkdirs(directory, true);
		return directory;
	}
	
	public static File getDownloadDirectory(){
		File directory=new File(getHomeDirectory(),DOWNLOAD_DIRECTORY);
		mkdirs(directory, true);
		return directory;
	}
	
	public static File getImageDirectory(){
		File directory=new File(getHomeDirectory(),IMAGE_DIRECTORY);
		mkdirs(directory, true);
		return directory;
	}
	
	public static File getCacheDirectory(){
		File directory=new File(getHomeDirectory(),CACHE_DIRECTORY);
		mkdirs(directory, true);
		return directory;
	}
	
	public static File getErrorDirectory(){
		File directory=new File(getHomeDirectory(),ERROR_DIRECTORY);
		mkdirs(directory, true);
		return directory;
	}
	
	/**
	 * 创建文件夹
	 * @param isDirectory true:把file当作文件夹的名字; false:把file当作文件的名字
	 */
	public static boolean mkdirs(File file,boolean isDirectory){
		// Starts as true, so a path that already exists counts as success and only a failed
		// File.mkdirs call returns false; an exception thrown before any assignment also leaves
		// true.
		boolean result=true;
		try {
			if(isDirectory){
				if(!file.exists()){
					result=file.mkdirs();
				}
			}else{
				// For a file path only the parent is created, so that a FileOutputStream can then
				// open the file; a bare name with no parent gives null here, and the resulting
				// exception is caught, returning true.
				File directory=file.getParentFile();
				if(!directory.exists()){
					result=directory.mkdirs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 删除文件夹及其包含的文件 */
	public static boolean delete(File file){
		boolean result=false;
		try {
			if(file.exists()){
				if(file.isDirectory()){
					File[] files=file.listFiles();
					// listFiles gives null for an unreadable folder, so that case and an empty
					// folder both go straight to deleting the folder itself.
					if(files!=null&&files.length>0){
						for(File f:files){
							// Children go first, depth-first, because File.delete refuses a folder
							// that still has entries.
							result=delete(f)||result;
						}
					}
				}
				// This overwrites the children's result, so the return value says only whether
				// this path itself was removed, e.g. a folder whose child could not be deleted
				// returns false here.
				result=file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean delete(String pathname){
		return delete(new File(pathname));
	}
	
	public static boolean saveFile(String pathname,InputStream is){
		return saveFile(new File(pathname), is);
	}
	
	/**
	 * 保存文件
	 * @param file 目标文件
	 * @param is 数据流
	 * @return boolean
	 */
	public static boolean saveFile(File file,InputStream is){
		FileOutputStream fos=null;
		boolean result=false;
		try{
			// Creates the parent first; FileOutputStream cannot open a file whose folder is
			// missing. The stream below truncates any existing file.
			mkdirs(file, false);
			fos=new FileOutputStream(file);
			byte[] bytes=new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; every byte read before that
			// is written through a 1024-byte buffer.
			while((length=is.read(bytes))>0){
				fos.write(bytes,0,length);
			}
			result=true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// The caller's stream is closed here even on failure.
			close(is);
			close(fos);
		}
		return result;
	}
	
	public static boolean saveFile(String pathname,Reader r){
		return saveFile(new File(pathname), r);
	}
	
	public static boolean saveFile(File file,Reader r){
		FileWriter fw=null;
		boolean result=false;
		try{
			mkdirs(file, false);
			// FileWriter encodes with the platform default charset, unlike saveString, which
			// always writes UTF-8.
			fw=new FileWriter(file);
			char[] chars=new char[1024];
			int length;
			while((length=r.read(chars))>0){
				fw.write(chars,0,length);
			}
			result=true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			close(r);
			close(fw);
		}
		return result;
	}
	
	/**
	 * 保存String内容到指定文件中
	 * @param file 目标文件
	 * @param string 目标文件内容
	 * @return boolean
	 */
	public static boolean saveString(File file,String string){
		FileOutputStream fos=null;
		boolean result=false;
		try{
			mkdirs(file, false);
			// The file is opened before the bytes are built, so a null string leaves an empty file
			// behind and returns false.
			fos=new FileOutputStream(file);
			byte[] bytes=string.getBytes(Charset.forName("UTF-8"));
			fos.write(bytes);
			result=true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			close(fos);
		}
		return result;
	}
	
	public static String loadString(String pathname){
		return loadString(new File(pathname));
	}
	
	public static String loadString(File file){
		BufferedReader br=null;
		String result=null;
		try{
			// A missing file throws, which is caught and gives null; an empty file gives "".
			// FileReader decodes with the platform default charset.
			br=new BufferedReader(new FileReader(file));
			StringBuilder sb=new StringBuilder();
			char[] chars=new char[1024];
			int length;
			while((length=br.read(chars))>0){
				sb.append(chars,0,length);
			}
			result=sb.toString();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			close(br);
		}
		return result;
	}
	
	/** 关闭输入流和输出流 */
	public static void close(Closeable closeable){
		// Close failures are printed, not thrown, so this can sit in finally blocks without hiding
		// the first error.
		try {
			if(closeable!=null){
				closeable.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean exists(String pathname){
		boolean result=false;
		try {
			// A null pathname makes the File constructor throw; that is caught and reported as
			// false.
			result=exists(new File(pathname));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean exists(File file){
		boolean result=false;
		try {
			result=file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The destination comes first. The source is opened first, so a missing source leaves the
	 * destination untouched; the destination's parent folder is not created here.
	 */
	public static void copy(String dst, String src){
		FileInputStream fis=null;
		FileOutputStream fos=null;
		try {
			fis=new FileInputStream(src);
			fos=new FileOutputStream(dst);
			byte[] bytes=new byte[1024];
			int length;
			while((length=fis.read(bytes))>0){
				fos.write(bytes,0,length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			FileUtils.close(fis);
			FileUtils.close(fos);
		}
	}
	
	/**
	 * Same as the String form, with the destination first.
	 */
	public static void copy(File dst, File src){
		FileInputStream fis=null;
		FileOutputStream fos=null;
		try {
			fis=new FileInputStream(src);
			fos=new FileOutputStream(dst);
			byte[] bytes=new byte[1024];
			int length;
			while((length=fis.read(bytes))>0){
				fos.write(bytes,0,length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			FileUtils.close(fis);
			FileUtils.close(fos);
		}
	}
	
	/**
	 * 解析流
	 * @param is  数据流
	 * @return String
	 */
	public static String loadString(InputStream is){
		BufferedReader br=null;
		String result=null;
		try{
			// InputStreamReader without a charset uses the platform default; closing the reader in
			// finally also closes the given stream.
			br=new BufferedReader(new InputStreamReader(is));
			StringBuilder sb=new StringBuilder();
			char[] chars=new char[1024];
			int length;
			while((length=br.read(chars))>0){
				sb.append(chars,0,length);
			}
			result=sb.toString();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			FileUtils.close(br);
			FileUtils.close(is);
		}
		return result;
	}
	
	public static long getFileSize(String pathname){
		return getFileSize(new File(pathname));
	}
	
	/**
	 * 计算文件或文件夹大小
	 */
	public static long getFileSize(File file){
		// Sums file lengths recursively; a missing path gives 0. Example: a folder holding files
		// of 3 KB and 5 KB plus a subfolder with a 2 KB file gives 10,240 bytes.
		long size=0l;
		try {
			if(file.exists()){
				if(file.isDirectory()){
					File[] files=file.listFiles();
					if(files!=null&&files.length>0){
						for(File temp:files){
							size+=getFileSize(temp);
						}
					}
				}else{
					size=file.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	public static File[] getFiles(File...files){
		// Returns the varargs array as passed: getFiles(a, b) gives [a, b], and no arguments gives
		// an empty array.
		return files;
	}
}
