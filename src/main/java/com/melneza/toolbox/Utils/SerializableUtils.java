package com.melneza.toolbox.Utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Two stores. The private one keeps Serializable objects in the app's own files (Java
 * serialization). The shared one keeps JSON files in a folder (the IBOX folder that all apps with
 * the SDK share). A read gives null when the file is missing or unreadable; nothing throws.
 */
public class SerializableUtils {
	private static final Gson GSON = new Gson();
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static Object readSerializableFile(String name, Context context) {
		try (ObjectInputStream in = new ObjectInputStream(
				context.openFileInput(name))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/** The private store's object named name in folder dir (the app's files folder). */
	public static Object readSerializableFile(String dir, String name) {
		try (ObjectInputStream in = new ObjectInputStream(
				new FileInputStream(new File(dir, name)))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static void inputSerializableFile(Object obj, String name,
			Context context) {
		try (ObjectOutputStream out = new ObjectOutputStream(
				context.openFileOutput(name, Context.MODE_PRIVATE))) {
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void delSerializableFile(String name, Context context) {
		context.deleteFile(name);
	}

	public static Object readSerializableFile(String dir, String name, Class<?> cls) {
		return readJson(dir, name, cls);
	}

	public static Object readListSerializableFile(String dir, String name, Type type) {
		return readJson(dir, name, type);
	}

	public static void inputSerializableFile(String dir, Object obj, String name) {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		File tmp = new File(dir, name + ".tmp");
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			out.write(GSON.toJson(obj).getBytes(UTF8));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		tmp.renameTo(file);
	}

	public static void delSerializableFile(String dir, String name) {
		new File(dir, name).delete();
	}

	private static Object readJson(String dir, String name, Type type) {
		File file = new File(dir, name);
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0;) {
				off += n;
			}
			return GSON.fromJson(new String(data, 0, off, UTF8), type);
		} catch (Exception e) {
			return null;
		}
	}
}
