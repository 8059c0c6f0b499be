/*
 * Deep-copies an object by writing it with Java serialization into a byte array and reading it
 * back.
 */
package com.talnodex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化和反序列化工具类
 */
public class SerializationUtils {

	/**
	 * 深度复制对象。<br>
	 * <p/>
	 * 要拷贝的对象及其属性必须都是可序列化的（serializable）
	 *
	 * @param obj 要复制的对象
	 * @return 对象，失败时为null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T obj) {
		// Any object in the graph that is not serializable makes writeObject throw an IOException,
		// so the trace is printed and null returned. A null argument comes back as null.
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			new ObjectOutputStream(bo).writeObject(obj);
			ByteArrayInputStream byi = new ByteArrayInputStream(bo.toByteArray());
			return (T) new ObjectInputStream(byi).readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
