/*
 * Null-returning wrappers for class lookup, method lookup and reflective invocation. Each call
 * first asks CrashTracker whether ReflectionUtils is tracked and, if so, returns null without
 * using reflection. Expected misses (class or method not found, access or target failures on
 * invoke) give null silently, while any other Throwable goes to CrashTracker.reportCrash before
 * null is returned.
 */
package app.reflect

import crashguard.CrashTracker
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {

    @JvmStatic
    fun findClass(className: String): Class<*>? {
        if (CrashTracker.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                Class.forName(className)
            } catch (ignored: ClassNotFoundException) {
                null
            }
        } catch (e: Throwable) {
            CrashTracker.reportCrash(ReflectionUtils::class.java, e)
            null
        }
    }

    @JvmStatic
    fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashTracker.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                // Finds a method of any visibility declared on clazz itself; inherited methods are
                // not searched.
                clazz.getDeclaredMethod(methodName, *args)
            } catch (ignored: NoSuchMethodException) {
                null
            }
        } catch (e: Throwable) {
            CrashTracker.reportCrash(ReflectionUtils::class.java, e)
            null
        }
    }

    @JvmStatic
    fun findMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>): Method? {
        if (CrashTracker.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                // Finds only public methods, including inherited ones.
                clazz.getMethod(methodName, *args)
            } catch (ignored: NoSuchMethodException) {
                null
            }
        } catch (e: Throwable) {
            CrashTracker.reportCrash(ReflectionUtils::class.java, e)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, obj: Any?, vararg args: Any?): Any? {
        if (CrashTracker.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                // A non-instance obj makes cast throw ClassCastException, which is reported; a
                // null obj passes, as for a static method. A void method also yields null.
                method.invoke(clazz.cast(obj), *args)
            } catch (ignored: IllegalAccessException) {
                null
            } catch (ignored: InvocationTargetException) {
                null
            }
        } catch (e: Throwable) {
            CrashTracker.reportCrash(ReflectionUtils::class.java, e)
            null
        }
    }
}
