/*
 * Loads a class by its full name and returns its public method, inherited ones included, matching
 * the name and parameter types; failures are thrown to the caller.
 */
package com.dravavel.booster.utils;

import java.lang.reflect.Method;

public class ReflectUtils {

	public static Method getMethod2(String className, String methodName,
			Class<?>... parameterTypes) throws NoSuchMethodException,ClassNotFoundException {
		Class<?> clazz = Class.forName(className);
			Method method = null;
			method = clazz.getMethod(methodName, parameterTypes);
			return method;
	}
}
