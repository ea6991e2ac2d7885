/*
 * Reflection shortcuts that look up a class by name, call a declared method by name, build an
 * object with a constructor chosen by argument count, and write an int field found anywhere in the
 * class hierarchy. Reflective errors are printed and turned into null or false instead of being
 * thrown.
 */
package com.mellenor.snakemerge.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionHelper {

    public static Class getClass(String name) {
        Class clz = null;
        try {
            clz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return clz;
    }

    public static Object invokeMethod(Object obj, Class objClass, String methodName, Object... params) {
        if(objClass == null || methodName == null) {
            return null;
        }

        // Only methods declared on objClass itself are searched, not inherited ones, and the first
        // with a matching name is invoked whatever its parameter types; obj may be null for a
        // static method. A null result can mean failure, a void method or a returned null.
        Method[] methods = objClass.getDeclaredMethods();
        for(Method method : methods) {
            if(methodName.equals(method.getName())) {
                method.setAccessible(true);
                try {
                    return method.invoke(obj, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        return null;
    }

    public static Object newInstance(Class clz, Object... params) {
        if(clz == null) {
            return null;
        }

        Constructor<?>[] constructors = clz.getDeclaredConstructors();
        Constructor<?> constructor = null;
        // A null params array counts as zero arguments.
        int paramCount = params == null ? 0 : params.length;
        // falls back to the last constructor when none has a matching parameter count
        for(Constructor<?> c : constructors) {
            constructor = c;
            if(c.getGenericParameterTypes().length == paramCount) {
                break;
            }
        }

        if(constructor == null) {
            return null;
        }

        constructor.setAccessible(true);
        try {
            return constructor.newInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean setFiledIntValue(Object obj, String fieldName, int value) {
        if(obj ==null) {
            return false;
        }

        Class<?> callSuperClass = obj.getClass();
        Field field = null;
        // Walks from the object's class up through its superclasses until one declares a field of
        // that name; if none does, the loop ends at null and false is returned.
        while (callSuperClass != null && field == null){
            try {
                field = callSuperClass.getDeclaredField(fieldName);
            }catch (NoSuchFieldException e){
                //向所有类的超类遍历 Object
                callSuperClass =  callSuperClass.getSuperclass();
            }
        }

        if(field == null) {
            return false;
        }

        try {
            field.setAccessible(true);
            // setInt accepts int fields and widening targets such as long or double; any other
            // type throws, and the method returns false.
            field.setInt(obj, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
